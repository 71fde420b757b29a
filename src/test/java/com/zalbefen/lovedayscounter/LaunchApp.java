/*
 * Drives the app end to end under Robolectric as a manual walkthrough. launch() builds the splash
 * activity, grants the four permissions and feeds a granted result back, then hands each activity
 * to follow(). follow() reads the next started intent, builds that activity and passes it to
 * show(). show() lays the window out at a fixed 720x1440 pixel size, draws it into a bitmap saved
 * as a PNG and prints every visible non-empty text that collectTexts() gathers. The main looper is
 * idled before each screen is read, so posted work and queued navigation have already run.
 */
package com.zalbefen.lovedayscounter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbefen.dayscountdown.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: plays the host and the user. It launches the launcher activity, grants the
 * permissions it asks for, follows each screen the app opens, writes a PNG of every screen under
 * target/screens/ and prints the texts shown. It asserts nothing: run it with
 * mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class LaunchApp {
    /**
     * The same four permissions are granted on the application and passed to the result callback;
     * their order must match the four results built in launch().
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE};

    @Test
    public void launch() throws Exception {
        // Makes AsyncTask work run inline on the calling thread, so background loads finish before
        // a screen is drawn instead of being left pending.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show("splash", splash);
        // The user grants what the launch gate asks for.
        Application app = RuntimeEnvironment.getApplication();
        // Granting on the shadow application comes before the callback, so any permission check
        // made inside the callback sees the permissions as held.
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Request code 0 with four GRANTED results, one for each entry of PERMISSIONS in the same
        // order.
        splash.onRequestPermissionsResult(0, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // follow() returns the previous activity when no new screen was started, so the later
        // steps still have an activity to act on.
        Activity first = follow(splash, "first-run");
        // The user confirms the preset start date.
        first.findViewById(R.id.layout_input_btn_save).performClick();
        Activity home = follow(first, "home");
        home.findViewById(R.id.add).performClick();
        idle();
        Activity add = follow(home, "add-anniversary");
        add.finish();
        // The remaining screens are built directly rather than reached through clicks.
        show("settings", Robolectric.buildActivity(SettingsActivity.class).setup().get());
        show("gallery", Robolectric.buildActivity(GalleryActivity.class).setup().get());
        show("lockscreen", Robolectric.buildActivity(LockscreenActivity.class).setup().get());
    }

    private Activity follow(Activity from, String name) throws Exception {
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            System.out.println("== " + name + ": no screen was opened");
            return from;
        }
        // The component class name of the started intent is loaded by reflection and narrowed to
        // Activity; asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // The intent itself goes to the controller, so the new activity sees the extras it was
        // started with, such as a first-run flag.
        Activity activity = Robolectric.buildActivity(cls, next).setup().get();
        show(name, activity);
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(String name, Activity activity) throws Exception {
        idle();
        View root = activity.getWindow().getDecorView();
        // 720x1440 pixels is the configured w360dp-h720dp at xhdpi, which is 2x density, so the
        // PNG covers the whole screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1440);
        Bitmap bitmap = Bitmap.createBitmap(720, 1440, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs() returns false when the directory already exists and the result is ignored; a
        // directory that can't be made shows up as an exception from FileOutputStream.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ") -> " + file);
        System.out.println(texts);
    }

    /**
     * Walks the view tree depth first in child order; a view that is not VISIBLE is skipped along
     * with its whole subtree, so texts inside a GONE or INVISIBLE container are never printed.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("   ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
