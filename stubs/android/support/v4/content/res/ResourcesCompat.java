// Stand-in for the support library's ResourcesCompat: loads a font resource.
package android.support.v4.content.res;

import android.content.Context;
import android.graphics.Typeface;

public class ResourcesCompat {
    public static Typeface getFont(Context context, int fontRes) {
        return context.getResources().getFont(fontRes);
    }
}
