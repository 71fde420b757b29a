// Stand-in for Square's Picasso image loader: one instance whose load(..) starts a request
// for a Uri, a drawable resource or a File (see RequestCreator).
package com.squareup.picasso;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class Picasso {
    private static final Picasso INSTANCE = new Picasso();
    private static Context context;

    private Picasso() {
    }

    public static Picasso get() {
        return INSTANCE;
    }

    public RequestCreator load(Uri uri) { return new RequestCreator(uri); }
    public RequestCreator load(int resId) { return new RequestCreator(resId); }
    public RequestCreator load(File file) { return new RequestCreator(file); }

    // The application context: the one seen last, else the running application.
    static Context context(Context seen) {
        if (seen != null) {
            context = seen.getApplicationContext();
        } else if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return context;
    }
}
