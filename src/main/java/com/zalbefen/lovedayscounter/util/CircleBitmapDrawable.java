/*
 * Paints the bitmap through a BitmapShader, so one drawCircle call yields the round image.
 * onBoundsChange rebuilds the shader matrix whenever the bounds change: it scales the bitmap so
 * its shorter side matches the shorter side of the bounds and centres it. draw then fills the
 * inscribed circle. Alpha and colour filter both go to the one paint.
 */
package com.zalbefen.lovedayscounter.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap as a circle that fits its bounds (centre-cropped). A null bitmap draws nothing.
 */
public class CircleBitmapDrawable extends Drawable {

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (bitmap == null || bounds.isEmpty()) {
            return;
        }
        float size = Math.min(bounds.width(), bounds.height());
        // Example: a 200×100 bitmap in 50×50 bounds gives scale 0.5, a 100×50 image centred on the
        // bounds, and a circle of radius 25 showing its middle.
        float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate(bounds.exactCenterX() - bitmap.getWidth() * scale / 2f,
                bounds.exactCenterY() - bitmap.getHeight() * scale / 2f);
        // Reached only with a non-null bitmap, so the shader set in the constructor exists.
        paint.getShader().setLocalMatrix(m);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (bitmap == null || b.isEmpty()) {
            return;
        }
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(),
                Math.min(b.width(), b.height()) / 2f, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 tells the framework the drawable has no intrinsic size.
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners outside the circle stay transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
