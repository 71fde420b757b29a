/*
 * Tests for the main screen of HomeActivity. The counter, the next-hundred label and the progress
 * marker come from the stored start date. The box opens a date picker that changes that date, and
 * tapping a name or the tag opens a dialog that edits and stores it. Profile photos go through an
 * image pick and a uCrop crop. The stored background and theme colour apply on start, and the back
 * button needs two presses to exit. home stores a start date n days back and then starts the
 * activity. day is shared with AnniversaryListTest.
 */
package com.zalbefen.lovedayscounter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zalbefen.dayscountdown.R;
import com.zalbefen.lovedayscounter.adapters.AnniversaryAdapter;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest extends AppTest {

    /**
     * Midnight today in the default zone, shifted by the given number of days. Negative values
     * give past days.
     */
    static DateTime day(int fromToday) {
        return new DateTime().withTime(0, 0, 0, 0).plusDays(fromToday);
    }

    HomeActivity home(int daysAgo) {
        prefs.setStartedAt(day(-daysAgo));
        return start(HomeActivity.class, null);
    }

    /**
     * Reads the image's top-left pixel.
     */
    static int pixel(Activity a, int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap().getPixel(0, 0);
    }

    static int leftMargin(Activity a, int id) {
        return ((ViewGroup.MarginLayoutParams) a.findViewById(id).getLayoutParams()).leftMargin;
    }

    @Test
    public void counterShowsDaysNextHundredAndMovesMarker() {
        HomeActivity home = home(250);
        assertEquals("250", text(home, R.id.txt_day_count));
        assertEquals("250 Days", text(home, R.id.text_totaldaytogether));
        assertEquals("300 Days", text(home, R.id.text_lovedays));
        // The expected margin scales with the progress bar's height. Checking that it is positive
        // keeps the comparison from passing trivially with a zero-height bar.
        int margin = 50 * home.findViewById(R.id.horizontal_progress).getLayoutParams().height / 6;
        assertTrue(margin > 0);
        assertEquals(margin, leftMargin(home, R.id.ll_ic_box));
        assertEquals(margin, leftMargin(home, R.id.ic_progress_button));
        // With Joda's clock fixed at noon tomorrow, the counter moves to 251. finally restores the
        // system clock so later tests see real time.
        DateTimeUtils.setCurrentMillisFixed(day(1).withTime(12, 0, 0, 0).getMillis());
        try {
            assertEquals("251", text(start(HomeActivity.class, null), R.id.txt_day_count));
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    @Test
    public void boxOpensPickerAtStartDateAndSettingItUpdatesCounter() {
        HomeActivity home = home(40);
        home.findViewById(R.id.ll_ic_box).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker picker = dialog.getDatePicker();
        DateTime start = day(-40), next = day(-250);
        assertEquals(start.getYear(), picker.getYear());
        // DatePicker months start at 0 and Joda months at 1, hence the -1.
        assertEquals(start.getMonthOfYear() - 1, picker.getMonth());
        assertEquals(start.getDayOfMonth(), picker.getDayOfMonth());
        dialog.updateDate(next.getYear(), next.getMonthOfYear() - 1, next.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The new date is stored as yyyy-MM-dd. The counter and the list update without
        // restarting, and 100 Days moves to the new start plus 99.
        assertEquals(next.toString("yyyy-MM-dd"), prefs.getStartedAt());
        assertEquals("250", text(home, R.id.txt_day_count));
        assertEquals("300 Days", text(home, R.id.text_lovedays));
        RecyclerView list = home.findViewById(R.id.recycler_view_days);
        AnniversaryAdapter adapter = (AnniversaryAdapter) list.getAdapter();
        View row = adapter.getView(adapter.indexOfId("anniv_days_100"), null, list);
        assertEquals(next.plusDays(99).toString("yyyy.MM.dd"), text(row, R.id.anniversary_date));
    }

    /**
     * The dialog's input starts with the label's current text. The helper sets the value,
     * confirms, and idles so the label refreshes.
     */
    void edit(Activity home, int id, String value) {
        home.findViewById(id).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals(text(home, id), input.getText().toString());
        input.setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void namesAndTagAreEditedStoredAndShownButEmptyKeepsLabel() {
        HomeActivity home = home(1);
        edit(home, R.id.name_boy, "Tom");
        edit(home, R.id.name_girl, "Ann");
        edit(home, R.id.text_lovetag, "Forever");
        assertEquals("Tom", prefs.getYourName());
        assertEquals("Ann", prefs.getGirlName());
        assertEquals("Forever", prefs.getLoveTag());
        assertEquals("Tom", text(home, R.id.name_boy));
        assertEquals("Ann", text(home, R.id.name_girl));
        assertEquals("Forever", text(home, R.id.text_lovetag));
        // Confirming an empty value leaves the shown name as "Ann".
        edit(home, R.id.name_girl, "");
        assertEquals("Ann", text(home, R.id.name_girl));
    }

    /**
     * Checks the pick request, answers it with a 200x100 image of one colour, runs a real
     * UCropActivity on the crop request, and feeds its successful result back. It returns the
     * crop's output Uri so the caller can match it with the stored value.
     */
    Uri pickAndCrop(HomeActivity home, int id, int color) throws Exception {
        home.findViewById(id).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(118, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        Uri src = Uri.fromFile(image(color, 200, 100));
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(src));
        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get());
        assertEquals(Activity.RESULT_OK, cropper.getResultCode());
        Uri out = UCrop.getOutput(cropper.getResultIntent());
        shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, cropper.getResultIntent());
        return out;
    }

    /**
     * Compares the red, green and blue channels, which must each differ by less than 8, and
     * ignores alpha.
     */
    static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 8 && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8;
    }

    @Test
    public void croppedPhotosAreShownStoredAndRestored() throws Exception {
        HomeActivity home = home(1);
        Uri boy = pickAndCrop(home, R.id.profile_boy, Color.RED);
        Uri girl = pickAndCrop(home, R.id.profile_girl, Color.BLUE);
        assertEquals(boy.toString(), prefs.getProfileBoy());
        assertEquals(girl.toString(), prefs.getProfileGirl());
        assertTrue(near(Color.RED, pixel(home, R.id.profile_boy)));
        assertTrue(near(Color.BLUE, pixel(home, R.id.profile_girl)));
        // A fresh instance reloads both photos from the stored Uris.
        HomeActivity again = start(HomeActivity.class, null);
        assertTrue(near(Color.RED, pixel(again, R.id.profile_boy)));
        assertTrue(near(Color.BLUE, pixel(again, R.id.profile_girl)));
    }

    @Test
    public void failedCropShowsItsErrorAndStoresNothing() {
        HomeActivity home = home(1);
        // The crop is started directly on a missing file, so it fails. The toast shows the error
        // and the boy's profile stays "".
        UCrop.of(Uri.fromFile(new File("/missing.png")), Uri.fromFile(new File(home.getFilesDir(), "c.jpg"))).start(home);
        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get());
        shadowOf(home).receiveResult(crop.intent, cropper.getResultCode(), cropper.getResultIntent());
        assertEquals(UCrop.getError(cropper.getResultIntent()).toString(), ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getProfileBoy());
    }

    @Test
    public void storedBackgroundAndThemeColourApplyOnStart() throws Exception {
        prefs.setBackgroundRes(R.drawable.bg3);
        prefs.setThemeColor("#123456");
        HomeActivity home = home(1);
        int bg3 = BitmapFactory.decodeResource(app.getResources(), R.drawable.bg3).getPixel(0, 0);
        assertTrue(near(bg3, pixel(home, R.id.background)));
        // "#123456" becomes 0xFF123456 with full alpha. It colours the event text and tints the
        // heart through SRC_IN.
        assertEquals(0xFF123456, ((TextView) home.findViewById(R.id.txt_event)).getCurrentTextColor());
        assertEquals(new PorterDuffColorFilter(0xFF123456, PorterDuff.Mode.SRC_IN),
                ((ImageView) home.findViewById(R.id.img_heart)).getColorFilter());
        prefs.setBackgroundRes(99);
        prefs.setBackgroundPath(image(Color.GREEN, 40, 40).getPath());
        assertTrue(near(Color.GREEN, pixel(start(HomeActivity.class, null), R.id.background)));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        HomeActivity home = home(1);
        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Waiting 2100 ms passes the two-second window, so the next press only shows the toast
        // again. The third press, inside the window, finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
