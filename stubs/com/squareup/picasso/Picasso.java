// Stand-in for Square's Picasso image loader: one instance whose load(..)/a(..) start a request
// for a Uri, a drawable resource or a File (see RequestCreator).
package com.squareup.picasso;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class Picasso {
    private static final Picasso INSTANCE = new Picasso();
    private static Context context;

    Picasso() {
    }

    public static Picasso get() {
        return INSTANCE;
    }

    public static Picasso b() {
        return INSTANCE;
    }

    public RequestCreator load(Uri uri) { return new RequestCreator(uri); }
    public RequestCreator load(int resId) { return new RequestCreator(resId); }
    public RequestCreator load(File file) { return new RequestCreator(file); }
    public RequestCreator a(Uri uri) { return load(uri); }
    public RequestCreator a(int resId) { return load(resId); }
    public RequestCreator a(File file) { return load(file); }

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
