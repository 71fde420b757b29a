/*
 * Tests LockScreenService and LockscreenActivity under native graphics, reading pixels from drawn
 * views and bitmaps. The service tests start the service and inflate the content view of its
 * latest foreground notification. They then send phone-state and screen-off broadcasts, checking
 * that screen off opens LockscreenActivity only when the lock screen is on and no call is ringing
 * or active. The activity tests check the clock, date, day count and background. They then drive
 * the GlowPadView with synthetic touches, using its centre pixel to tell where the partner photo
 * handle is drawn. Each target must finish the screen, start the camera or call, or request the
 * missing permission.
 */
package com.zalbefen.lovedayscounter;

import static android.Manifest.permission.*;
import static android.telephony.TelephonyManager.*;
import static android.view.MotionEvent.*;
import static com.zalbefen.dayscountdown.R.id.*;
import static com.zalbefen.lovedayscounter.HomeActivityTest.day;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import com.zalbefen.lovedayscounter.glowpadbackport.GlowPadView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.text.SimpleDateFormat;
import java.util.*;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockScreenTest extends AppTest {
    /**
     * Creates the service and delivers one start command with start id 1.
     */
    private LockScreenService service() {
        return Robolectric.buildService(LockScreenService.class, new Intent()).create().startCommand(0, 1).get();
    }

    /**
     * Foreground id 2 is the one expected when the count notification is on; the RemoteViews are
     * applied into a throwaway FrameLayout so their views can be read like a normal layout.
     */
    private View sticky(LockScreenService s) {
        assertEquals(2, shadowOf(s).getLastForegroundNotificationId());
        return shadowOf(s).getLastForegroundNotification().contentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void notificationShowsCountNamesPhotosAndThemeHeart() throws Exception {
        prefs.setNotificationEnable(true);
        prefs.setStartedAt(day(-123));
        prefs.setYourName("Tom");
        prefs.setGirlName("Ann");
        prefs.setThemeColor("#FF0000");
        // The boy photo is a solid blue 90x90 file, so a pixel such as (20, 20) is blue only if
        // the file was decoded and set.
        prefs.setProfileBoy(Uri.fromFile(image(Color.BLUE, 90, 90)).toString());
        LockScreenService service = service();
        View v = sticky(service);
        // One joined string checks count, left name and right name together; day(-123) gives a
        // count of 123.
        assertEquals("123 Tom Ann", text(v, sticky_count) + " " + text(v, sticky_nickanme_l) + " " + text(v, sticky_nickanme_r));
        ImageView boy = v.findViewById(sticky_profile_l), heart = v.findViewById(sticky_heart_layout);
        assertEquals(Color.BLUE, ((BitmapDrawable) boy.getDrawable()).getBitmap().getPixel(20, 20));
        // The theme string #FF0000 must reach the heart as a PorterDuff colour filter equal to
        // Color.RED.
        assertEquals(Color.RED, ((PorterDuffColorFilter) heart.getColorFilter()).getColor());
        prefs.setNameInNotification(false);
        // A second start command rebuilds the notification from the changed preference, which now
        // hides the names.
        service.onStartCommand(new Intent(), 0, 2);
        assertEquals(View.GONE, sticky(service).findViewById(sticky_nickanme_l).getVisibility());
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        idle();
    }

    private void phone(String state) {
        broadcast(new Intent(ACTION_PHONE_STATE_CHANGED).putExtra(EXTRA_STATE, state));
    }

    /**
     * Sends screen off and reports whether the next started activity is LockscreenActivity; a null
     * next intent counts as not locked.
     */
    private boolean screenOffLocks() {
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Intent next = shadowOf(app).getNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(LockscreenActivity.class.getName());
    }

    @Test
    public void lockScreenAloneUsesDefaultNotificationScreenOffLocksUnlessInCall() {
        prefs.setLockScreenEnable(true);
        LockScreenService service = service();
        // With only the lock screen on, the service runs under foreground id 3 rather than the
        // count notification's id 2, and a screen off must not change it.
        assertEquals(3, shadowOf(service).getLastForegroundNotificationId());
        assertTrue(screenOffLocks());
        assertEquals(3, shadowOf(service).getLastForegroundNotificationId());
        // Ringing and off-hook both block locking; going back to idle between them resets the call
        // state, so each is tested on its own.
        phone(EXTRA_STATE_RINGING);
        assertFalse(screenOffLocks());
        phone(EXTRA_STATE_IDLE);
        phone(EXTRA_STATE_OFFHOOK);
        assertFalse(screenOffLocks());
        phone(EXTRA_STATE_IDLE);
        assertTrue(screenOffLocks());
        prefs.setLockScreenEnable(false);
        assertFalse(screenOffLocks());
        // After the lock screen is turned off, a new start command must take the service out of
        // the foreground.
        service.onStartCommand(new Intent(), 0, 2);
        assertTrue(shadowOf(service).isForegroundStopped());
        // A service created again, started with a null intent and then destroyed must leave the
        // same number of receivers registered as before.
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        ServiceController<LockScreenService> restarted = Robolectric.buildService(LockScreenService.class).create();
        restarted.get().onStartCommand(null, 0, 1); // as the system restarts a sticky service
        restarted.destroy();
        assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());
    }

    private ActivityController<LockscreenActivity> lock() {
        startHome();
        return Robolectric.buildActivity(LockscreenActivity.class).setup();
    }

    /**
     * A fixed US locale keeps the expected AM/PM marker and weekday name independent of the
     * machine's default locale.
     */
    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    @Test
    public void showsClockDateAndCountTicksAndCountOpensHome() throws Exception {
        prefs.setStartedAt(day(-42));
        // A resource number is set alongside the path, and the drawn background must still come
        // from the solid magenta file.
        prefs.setBackgroundRes(99);
        prefs.setBackgroundPath(image(Color.MAGENTA, 40, 40).getPath());
        String before = now("hh:mm");
        LockscreenActivity a = lock().get();
        View v = a.findViewById(android.R.id.content);
        // The minute may roll over between reading the time and building the activity, so either
        // the earlier or the current hh:mm is accepted.
        assertTrue(text(v, lockscreen_time).matches(before + "|" + now("hh:mm")));
        assertEquals(now("a"), text(v, lockscreen_time_ampm));
        assertEquals(now("yyyy.MM.dd EEEE"), text(v, lockscreen_date));
        assertEquals("42", text(v, lockscreen_dday));
        ImageView background = v.findViewById(lockscreen_background);
        assertEquals(Color.MAGENTA, ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(5, 5));
        Typeface font = ((TextView) v.findViewById(lockscreen_dday)).getTypeface();
        // The day count must use a typeface that is set and differs from the default.
        assertTrue(font != null && font != Typeface.DEFAULT);
        prefs.setStartedAt(day(-43));
        // The start date moves one day back and a time tick is broadcast, so the count must
        // refresh from preferences to 43 without reopening the screen.
        broadcast(new Intent(Intent.ACTION_TIME_TICK));
        assertEquals("43", text(v, lockscreen_dday));
        v.findViewById(lockscreen_dday).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /**
     * A fixed 600x600 layout puts the centre at (300, 300), which the touch coordinates in drag()
     * rely on.
     */
    private static GlowPadView pad(LockscreenActivity a) {
        GlowPadView p = a.findViewById(glowpad);
        int size = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY);
        p.measure(size, size);
        p.layout(0, 0, 600, 600);
        return p;
    }

    private static void touch(View v, int action, double x, double y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(obtain(t, t, action, (float) x, (float) y, 0));
    }

    private static void drag(GlowPadView p, int i, boolean release) {
        // Targets sit at quarter turns counter-clockwise from the right, so i = 0 is right, 1 top,
        // 2 left and 3 bottom, because screen y grows downward. For i = 1, x = 300 + 290 *
        // cos(90°) ≈ 300 and y = 300 - 290 = 10.
        double x = 300 + 290 * Math.cos(i * Math.PI / 2), y = 300 - 290 * Math.sin(i * Math.PI / 2); // past target i
        touch(p, ACTION_DOWN, 300, 300);
        touch(p, ACTION_MOVE, x, y);
        // Without the UP the drag stays in progress, which the photo test uses to see the handle
        // leave the centre.
        if (release) touch(p, ACTION_UP, x, y);
        idle();
    }

    /**
     * Draws the pad into a fresh bitmap and returns the centre pixel, which shows the handle when
     * it is at rest.
     */
    private static int centre(GlowPadView p) {
        Bitmap b = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        p.draw(new Canvas(b));
        return b.getPixel(300, 300);
    }

    // Robolectric's MediaStore shadow returns a blank bitmap; this one decodes the file.
    @Implements(MediaStore.Images.Media.class)
    public static class RealMediaBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri uri) throws IOException {
            try (InputStream in = cr.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Test
    @Config(shadows = RealMediaBitmap.class)
    public void partnerPhotoIsHandleResetReturnsItOthersUnlock() throws Exception {
        prefs.setProfileGirl(Uri.fromFile(image(Color.GREEN, 80, 80)).toString());
        ActivityController<LockscreenActivity> c = lock();
        GlowPadView p = pad(c.get());
        // The green photo drawn at the centre shows that the partner photo is the handle.
        assertEquals(Color.GREEN, centre(p));
        // Dragging toward target 0 without releasing moves the handle off the centre.
        drag(p, 0, false);
        assertNotEquals(Color.GREEN, centre(p));
        // Pausing and resuming resets the pad, which brings the photo back to the centre.
        c.pause().resume();
        assertEquals(Color.GREEN, centre(p));
        // An UP with no DOWN before it, at the right-hand target, must not unlock.
        touch(p, ACTION_UP, 590, 300);
        assertFalse(c.get().isFinishing());
        // A full drag to target 3 finishes the activity.
        drag(p, 3, true);
        assertTrue(c.get().isFinishing());
    }

    private static void assertAsked(LockscreenActivity a, int code, String permission) {
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        // Request code and first permission are joined so one assertion checks both; for example,
        // 1 and CAMERA give "1android.permission.CAMERA".
        assertEquals(code + permission, r.requestCode + r.requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(a).getAction());
    }

    @Test
    public void cameraTargetOpensCameraOrAsks() {
        LockscreenActivity a = lock().get();
        GlowPadView p = pad(a);
        drag(p, 1, true);
        // The camera uses request code 1, and once it is granted the same drag starts the secure
        // still-image camera intent.
        assertAsked(a, 1, CAMERA);
        shadowOf(app).grantPermissions(CAMERA);
        drag(p, 1, true);
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE, nextStarted(a).getAction());
    }

    @Test
    public void callTargetCallsPartnerOrAsks() {
        LockscreenActivity a = lock().get();
        GlowPadView p = pad(a);
        drag(p, 2, true);
        // With no partner number stored, the call target only shows a toast and asks for no
        // permission.
        assertEquals("Enter Your Partner Number", ShadowToast.getTextOfLatestToast());
        prefs.setPartnerNumber("0101234567");
        drag(p, 2, true);
        // The call uses request code 0 for CALL_PHONE.
        assertAsked(a, 0, CALL_PHONE);
        shadowOf(app).grantPermissions(CALL_PHONE);
        drag(p, 2, true);
        Intent call = nextStarted(a);
        assertEquals(Intent.ACTION_CALL + " tel:0101234567", call.getAction() + " " + call.getDataString());
    }
}
