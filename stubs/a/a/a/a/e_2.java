// Stand-in for an HTTP header (name and value).
package a.a.a.a;

public class e_2 {
    private final String name;
    private final String value;

    public e_2(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
