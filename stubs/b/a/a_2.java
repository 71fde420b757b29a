// Stand-in for a JSON value reader, over the framework's org.json.
package b.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
    private final Object v;

    /** Parses JSON object or array text; malformed text throws. */
    public a_2(String json) {
        v = parse(json);
    }

    /** Another a_2 gives its value; anything else is kept (a string holding JSON is parsed when read into). */
    public a_2(Object o) {
        v = o instanceof a_2 ? ((a_2) o).v : o;
    }

    private static Object parse(String s) {
        try {
            return s.trim().startsWith("[") ? new JSONArray(s) : new JSONObject(s);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private Object node() {
        if (v instanceof String) {
            String s = ((String) v).trim();
            if (s.startsWith("{") || s.startsWith("[")) {
                try {
                    return parse(s);
                } catch (IllegalArgumentException e) {
                    return v;
                }
            }
        }
        return v;
    }

    public a_2 a(String key) {
        Object n = node();
        return new a_2(n instanceof JSONObject ? ((JSONObject) n).opt(key) : null);
    }

    public a_2 a(int index) {
        Object n = node();
        return new a_2(n instanceof JSONArray ? ((JSONArray) n).opt(index) : null);
    }

    /** Count of array elements. */
    public int a() {
        Object n = node();
        return n instanceof JSONArray ? ((JSONArray) n).length() : 0;
    }

    public String b() {
        return v == null || v == JSONObject.NULL ? "" : String.valueOf(v);
    }

    public int c() {
        if (v instanceof Number) return ((Number) v).intValue();
        if (v instanceof String) {
            try {
                return Integer.parseInt(((String) v).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public boolean d() {
        if (v instanceof Boolean) return (Boolean) v;
        return v instanceof String && ((String) v).trim().equalsIgnoreCase("true");
    }
}
