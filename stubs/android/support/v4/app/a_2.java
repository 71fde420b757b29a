// Stand-in for the support library's ActivityCompat under its other name: a(..) requests permissions.
package android.support.v4.app;

import android.app.Activity;

public class a_2 extends ActivityCompat {
    public static void a(Activity activity, String[] permissions, int requestCode) {
        requestPermissions(activity, permissions, requestCode);
    }
}
