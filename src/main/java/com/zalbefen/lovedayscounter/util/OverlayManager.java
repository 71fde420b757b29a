package com.zalbefen.lovedayscounter.util;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Puts a tiny focusable window over the activity that swallows the back, menu, home and recent
 * keys, so the lock screen cannot be left with a hardware key. Touches pass through to the screen.
 */
public class OverlayManager {

    private WindowManager windowManager;
    private View overlay;

    public void show(Activity activity) {
        if (overlay != null) {
            return;
        }
        View view = new View(activity) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                    case KeyEvent.KEYCODE_MENU:
                    case KeyEvent.KEYCODE_HOME:
                    case KeyEvent.KEYCODE_APP_SWITCH:
                        return true;
                    default:
                        return super.dispatchKeyEvent(event);
                }
            }
        };
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        // An application window: the activity's window manager fills in its token.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(1, 1,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;

        WindowManager wm = activity.getWindowManager();
        wm.addView(view, params);
        windowManager = wm;
        overlay = view;
    }

    public void hide() {
        if (overlay == null) {
            return;
        }
        windowManager.removeView(overlay);
        overlay = null;
        windowManager = null;
    }
}
