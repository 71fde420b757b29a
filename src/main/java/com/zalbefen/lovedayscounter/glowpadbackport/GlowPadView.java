/*
 * Draws itself and handles its own touches. onSizeChanged derives the centre and the ring and
 * handle radii from the smaller side. onDraw paints a dotted ring, the labelled target circles and
 * the handle, and onTouchEvent moves the handle while it is grabbed. On release the first target
 * whose circle holds the handle centre is reported through OnTriggerListener, and the handle is
 * recentred. The listener must be set before the first touch, since grab and release call it
 * without a null check.
 */
package com.zalbefen.lovedayscounter.glowpadbackport;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lock screen control: a handle in the middle and four targets on a ring (0 right "Unlock",
 * 1 top "Camera", 2 left "Call", 3 bottom "Unlock"). Dragging the handle onto a target and letting
 * go triggers it; the handle then returns to the centre.
 */
public class GlowPadView extends View {

    /**
     * Call order for one gesture: on touch down, onGrabbed and then onGrabbedStateChange(1). On
     * release, onTrigger if a target was hit, then onReleased, onGrabbedStateChange(0) and
     * onFinishFinalAnimation. The handle argument passed is always 0.
     */
    public interface OnTriggerListener {
        void onGrabbed(View v, int handle);

        void onReleased(View v, int handle);

        void onTrigger(View v, int target);

        void onGrabbedStateChange(View v, int handle);

        void onFinishFinalAnimation();
    }

    /**
     * Index i sits at i × 90° counter-clockwise from the right, which gives the right, top, left,
     * bottom order used by targetX and targetY.
     */
    private static final String[] LABELS = {"Unlock", "Camera", "Call", "Unlock"};

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint targetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnTriggerListener listener;
    private Drawable handleDrawable;
    /**
     * The ring gets 4 × this many dots, so 0 or a negative value draws none.
     */
    private int pointsMultiplier = 1;
    private float centerX, centerY, ringRadius, handleRadius;
    private float handleX, handleY;
    private boolean grabbed;

    public GlowPadView(Context context) {
        this(context, null);
    }

    public GlowPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.DKGRAY);
        dotPaint.setAlpha(160);
        targetPaint.setColor(Color.DKGRAY);
        targetPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        handlePaint.setColor(0xFF5C7BC0);
    }

    public void setOnTriggerListener(OnTriggerListener listener) {
        this.listener = listener;
    }

    public void setPointsMultiplier(int multiplier) {
        pointsMultiplier = multiplier;
        invalidate();
    }

    public void setHandleDrawable(Drawable drawable, Context context) {
        handleDrawable = drawable;
        invalidate();
    }

    // Puts the handle back in the centre; there is no animation either way.
    public void reset(boolean animate) {
        grabbed = false;
        handleX = centerX;
        handleY = centerY;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float min = Math.min(w, h);
        centerX = w / 2f;
        centerY = h / 2f;
        // Example: a 500×400 view gives centre (250, 200), ring radius 152 and handle radius 40.
        // The targets then fit, since 152 + 40 < 200.
        ringRadius = 0.38f * min;
        handleRadius = 0.1f * min;
        // With handle radius 40 the stroke is max(2, 2.4) = 2.4 and the text size is max(10, 12.8)
        // = 12.8.
        targetPaint.setStrokeWidth(Math.max(2f, handleRadius * 0.06f));
        textPaint.setTextSize(Math.max(10f, handleRadius * 0.32f));
        // Recentres the handle on the new centre; otherwise it would stay at the old coordinates
        // after a resize.
        reset(false);
    }

    private float targetX(int i) {
        // cos(i·π/2) is 1, 0, −1, 0 for i = 0..3, apart from float rounding.
        return centerX + ringRadius * (float) Math.cos(i * Math.PI / 2);
    }

    private float targetY(int i) {
        // Screen y grows downward, so the sine is subtracted; target 1 lands ringRadius above the
        // centre.
        return centerY - ringRadius * (float) Math.sin(i * Math.PI / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first layout the radii are zero, so nothing is drawn.
        if (handleRadius <= 0) {
            return;
        }
        int dots = 4 * pointsMultiplier;
        float dotRadius = Math.max(1.5f, handleRadius * 0.06f);
        for (int i = 0; i < dots; i++) {
            double a = 2 * Math.PI * i / dots;
            canvas.drawCircle(centerX + ringRadius * (float) Math.cos(a),
                    centerY - ringRadius * (float) Math.sin(a), dotRadius, dotPaint);
        }
        // Targets and labels go fully opaque while the handle is held.
        targetPaint.setAlpha(grabbed ? 255 : 140);
        textPaint.setAlpha(grabbed ? 255 : 170);
        // Half of (descent + ascent) is negative, so subtracting it lowers the baseline and
        // centres the label vertically on the target.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2f;
        for (int i = 0; i < LABELS.length; i++) {
            float x = targetX(i);
            float y = targetY(i);
            canvas.drawCircle(x, y, handleRadius, targetPaint);
            canvas.drawText(LABELS[i], x, y - textOffset, textPaint);
        }
        if (handleDrawable != null) {
            int r = (int) handleRadius;
            // The drawable is fitted to a square of side 2 × handleRadius around the handle, with
            // the coordinates cut to ints.
            handleDrawable.setBounds((int) handleX - r, (int) handleY - r,
                    (int) handleX + r, (int) handleY + r);
            handleDrawable.draw(canvas);
        } else {
            canvas.drawCircle(handleX, handleY, handleRadius, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch within handleRadius of the centre starts a grab. Returning false
                // means this view gets no further events from that gesture.
                if (handleRadius <= 0 || Math.hypot(x - centerX, y - centerY) > handleRadius) {
                    return false;
                }
                grabbed = true;
                listener.onGrabbed(this, 0);
                listener.onGrabbedStateChange(this, 1);
                moveHandle(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!grabbed) {
                    return false;
                }
                moveHandle(x, y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!grabbed) {
                    return false;
                }
                // Only a real lift can trigger a target: the final position is applied and
                // performClick runs. A cancel releases without triggering.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    moveHandle(x, y);
                    performClick();
                }
                release(event.getActionMasked() == MotionEvent.ACTION_UP);
                return true;
            default:
                // Any other action, such as a second pointer, is consumed only while a grab is
                // active.
                return grabbed;
        }
    }

    // Follows the finger, but not beyond the ring.
    private void moveHandle(float x, float y) {
        float dx = x - centerX;
        float dy = y - centerY;
        float dist = (float) Math.hypot(dx, dy);
        // Clamps the handle to the ring. With ring radius 152, a touch 304 px right of centre is
        // scaled by 152/304, which leaves the handle exactly on the right target.
        if (dist > ringRadius && dist > 0) {
            dx = dx * ringRadius / dist;
            dy = dy * ringRadius / dist;
        }
        handleX = centerX + dx;
        handleY = centerY + dy;
        invalidate();
    }

    private void release(boolean mayTrigger) {
        int target = -1;
        if (mayTrigger) {
            for (int i = 0; i < LABELS.length; i++) {
                // A hit needs the handle centre within handleRadius of a target centre; the lowest
                // matching index wins.
                if (Math.hypot(handleX - targetX(i), handleY - targetY(i)) <= handleRadius) {
                    target = i;
                    break;
                }
            }
        }
        if (target >= 0) {
            listener.onTrigger(this, target);
        }
        listener.onReleased(this, 0);
        listener.onGrabbedStateChange(this, 0);
        // reset clears grabbed and recentres before onFinishFinalAnimation, so the listener
        // already sees the idle state.
        reset(true);
        listener.onFinishFinalAnimation();
    }
}
