// Stand-in for Picasso's RequestCreator: decodes its source now (on the calling thread), scales
// it to the target size (optionally centre-cropped), applies transformations and shows it.
package com.squareup.picasso;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RequestCreator {
    private final Object source;
    private final List<Transformation> transformations = new ArrayList<>();
    private int width;
    private int height;
    private boolean centerCrop;

    RequestCreator(Object source) {
        this.source = source;
    }

    public RequestCreator resize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public RequestCreator centerCrop() {
        centerCrop = true;
        return this;
    }

    public RequestCreator transform(Transformation transformation) {
        transformations.add(transformation);
        return this;
    }

    // The request takes over the view: a failed one leaves it empty (no placeholder or error image).
    public void into(ImageView view) {
        // Decodes afresh on every call with no memory cache, unlike Picasso, which caches decoded
        // images.
        Bitmap bitmap = bitmap(Picasso.context(view.getContext()));
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageDrawable(null);
        }
    }

    // Sets the image on a notification's view and posts the notification again.
    public void into(RemoteViews views, int viewId, int notificationId, Notification notification) {
        Context context = Picasso.context(null);
        Bitmap bitmap = context == null ? null : bitmap(context);
        if (bitmap != null) {
            views.setImageViewBitmap(viewId, bitmap);
            context.getSystemService(NotificationManager.class).notify(notificationId, notification);
        }
    }

    private Bitmap bitmap(Context context) {
        try {
            Bitmap bitmap = decode(context);
            if (bitmap == null) {
                return null;
            }
            bitmap = scale(bitmap);
            for (Transformation transformation : transformations) {
                // The result goes unchecked here, unlike Picasso, which fails the request when a
                // transformation returns null or returns a new bitmap without recycling the
                // source.
                bitmap = transformation.transform(bitmap);
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    private Bitmap decode(Context context) throws Exception {
        if (source instanceof File) {
            return decodeFile(((File) source).getPath());
        }
        if (source instanceof Uri) {
            Uri uri = (Uri) source;
            if ("file".equals(uri.getScheme())) {
                return decodeFile(uri.getPath());
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
        return BitmapFactory.decodeResource(context.getResources(), (Integer) source);
    }

    // (decodeStream rather than decodeFile, which needs deep reflection under Robolectric)
    private static Bitmap decodeFile(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private Bitmap scale(Bitmap bitmap) {
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        if (centerCrop) {
            // the centred part of the source that has the target's shape
            float s = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            int w = Math.min(bitmap.getWidth(), Math.max(1, Math.round(width / s)));
            int h = Math.min(bitmap.getHeight(), Math.max(1, Math.round(height / s)));
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
        }
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
