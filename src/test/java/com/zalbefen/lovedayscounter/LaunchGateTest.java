/*
 * Tests the launch flow. SplashActivity asks for four permissions through the permission-request
 * intent and shows a retry dialog on any denial. Once the permissions are granted, it opens the
 * first-run AddAnniversaryActivity or HomeActivity, depending on whether an install time is
 * stored. The first-run tests check that confirming stores the picked date and that cancelling
 * stores yesterday, each moving on to HomeActivity. State is shared through the inherited app and
 * prefs fields.
 */
package com.zalbefen.lovedayscounter;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.zalbefen.dayscountdown.R;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LaunchGateTest extends AppTest {
    /**
     * Order matters: assertAsked compares this array element by element with the requested one,
     * and answer() pairs each entry with the result at the same index.
     */
    static final String[] PERMS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE};

    /**
     * Opens the picker from the date field, sets the date and confirms. Joda months run 1 to 12
     * while the dialog takes 0 to 11, so March (3) is passed as 2.
     */
    static void pickDate(Activity activity, LocalDate date) {
        activity.findViewById(R.id.layout_input_date).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // Checks that the screen asked for the four permissions and stays; returns the request.
    private static Intent assertAsked(Activity splash) {
        // The second nextStarted call below must return null, so this request is the only screen
        // started and the splash has not moved on.
        Intent request = nextStarted(splash);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        assertArrayEquals(PERMS, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        assertNull(nextStarted(splash));
        assertFalse(splash.isFinishing());
        return request;
    }

    // The user's answer, delivered as the system delivers it.
    private static void answer(Activity splash, Intent request, int... results) {
        // Delivers the answer through the activity-result path with the names and result extras a
        // permission result carries; results are matched to PERMS by index.
        shadowOf(splash).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle();
    }

    /**
     * The install time is stored as text in the currentDateFormat pattern, so formatting and
     * parsing with that same pattern and a fixed English locale lets the tests compare it.
     */
    private SimpleDateFormat installFormat() {
        return new SimpleDateFormat(app.getString(R.string.currentDateFormat), Locale.ENGLISH);
    }

    @Test
    public void denialShowsRetryDialogThatAsksAgain() {
        SplashActivity splash = start(SplashActivity.class, null);
        // Only the second permission is denied, and that one denial is enough to keep the splash
        // open and show the retry dialog.
        answer(splash, assertAsked(splash), PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_GRANTED, PERMISSION_GRANTED);
        assertNull(nextStarted(splash));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.perm_error), shadowOf(dialog).getMessage().toString());
        // Pressing retry must start a fresh request, which is checked by running assertAsked
        // again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertAsked(splash);
    }

    @Test
    public void grantOpensFirstRunAndRecordsInstallTime() throws Exception {
        SplashActivity splash = start(SplashActivity.class, null);
        // Permissions are granted on the application first, so the delivered result agrees with
        // the real permission state.
        shadowOf(app).grantPermissions(PERMS);
        // The lower bound is moved back one second, so a stored time cut to the format's precision
        // still falls inside the range.
        long before = System.currentTimeMillis() - 1000;
        answer(splash, nextStarted(splash), PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED);
        Intent next = nextStarted(splash);
        assertEquals(AddAnniversaryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_first", false));
        assertTrue(splash.isFinishing());
        long recorded = installFormat().parse(prefs.getInstallTime()).getTime();
        assertTrue(recorded >= before && recorded <= System.currentTimeMillis());
    }

    @Test
    public void laterLaunchOpensHomeAndKeepsInstallTime() {
        // An install time at the epoch marks a later launch, and the test then checks that the
        // splash leaves it untouched instead of overwriting it.
        String installed = installFormat().format(new Date(0));
        prefs.setInstallTime(installed);
        shadowOf(app).grantPermissions(PERMS);
        // Permissions are already granted when the splash starts, so it goes straight to
        // HomeActivity with no request.
        SplashActivity splash = start(SplashActivity.class, null);
        assertEquals(HomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(installed, prefs.getInstallTime());
    }

    private AddAnniversaryActivity firstRun() {
        // The is_first extra selects the first-run form of the screen; the grant test asserts the
        // same extra on the splash's intent.
        return start(AddAnniversaryActivity.class, new Intent(app, AddAnniversaryActivity.class).putExtra("is_first", true));
    }

    @Test
    public void firstRunConfirmStoresPickedStartDate() {
        AddAnniversaryActivity first = firstRun();
        // In first-run mode the title row is hidden.
        assertEquals(View.GONE, first.findViewById(R.id.ll_anniversary_title).getVisibility());
        LocalDate picked = LocalDate.now().minusDays(10);
        pickDate(first, picked);
        first.findViewById(R.id.layout_input_btn_save).performClick();
        assertEquals(picked.toString(), prefs.getStartedAt());
        // A start date ten days before today gives a stored count of 10, so the count is today
        // minus the start date with no extra day added.
        assertEquals(10, prefs.getDays());
        assertEquals(HomeActivity.class.getName(), nextStarted(first).getComponent().getClassName());
        assertTrue(first.isFinishing());
    }

    @Test
    public void firstRunLaterStoresYesterday() {
        AddAnniversaryActivity first = firstRun();
        first.findViewById(R.id.layout_input_btn_cancel).performClick();
        // Cancelling stores the day before today, which gives a count of 1.
        assertEquals(LocalDate.now().minusDays(1).toString(), prefs.getStartedAt());
        assertEquals(1, prefs.getDays());
        assertEquals(HomeActivity.class.getName(), nextStarted(first).getComponent().getClassName());
        assertTrue(first.isFinishing());
    }
}
