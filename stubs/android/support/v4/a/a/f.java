// Stand-in for the support library's ResourcesCompat: a(..) loads a font resource.
package android.support.v4.a.a;

import android.content.Context;
import android.graphics.Typeface;

public class f {
    public static Typeface a(Context context, int fontRes) {
        return context.getResources().getFont(fontRes);
    }
}
