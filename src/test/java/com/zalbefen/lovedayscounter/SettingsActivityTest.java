/*
 * Tests the rows of SettingsActivity. Each row click flips a stored preference and its checkbox,
 * and the notification and lock-screen rows also start LockScreenService. open() starts home,
 * clears any services that start may have begun, then opens settings, so each test sees only the
 * services that settings starts. The dialog tests act on the latest AlertDialog. They type a
 * partner number, confirm the store pages, reset all data and pick a theme colour with three seek
 * bars found by content description.
 */
package com.zalbefen.lovedayscounter;

import static android.content.DialogInterface.*;
import static com.zalbefen.dayscountdown.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.graphics.Color;
import android.view.View;
import android.widget.*;

import org.junit.*;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

public class SettingsActivityTest extends AppTest {
    /**
     * Reassigned by tests that change preferences before opening the screen, so the fresh activity
     * reads them.
     */
    private SettingsActivity s;

    @Before
    public void open() {
        startHome();
        shadowOf(app).clearStartedServices();
        s = start(SettingsActivity.class, null);
    }

    private void click(int id) {
        s.findViewById(id).performClick();
        // Idles after each click, so posted work and dialogs are in place before the test reads
        // them.
        idle();
    }

    private boolean box(int id) {
        return ((CheckBox) s.findViewById(id)).isChecked();
    }

    private int shown(int id) {
        return s.findViewById(id).getVisibility();
    }

    private void assertStarted(Class<?> cls) {
        assertEquals(cls.getName(), nextStarted(s).getComponent().getClassName());
    }

    private void assertService() {
        // Takes the next started service from the activity shadow; each row that restarts the
        // service must add one.
        assertEquals(LockScreenService.class.getName(), shadowOf(s).getNextStartedService().getComponent().getClassName());
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void boxesShowStoredValuesAndRowsFlipThem() {
        // Preferences are set before a fresh activity starts, so the boxes show stored values
        // instead of defaults.
        prefs.setShow100Days(false);
        prefs.setNotificationEnable(true);
        prefs.setNameInNotification(false);
        prefs.setLockScreenEnable(true);
        s = start(SettingsActivity.class, null);
        assertFalse(box(day100_checkbox) || box(sub_noti_checkbox));
        assertTrue(box(annual_checkbox) && box(anni_reminder_checkbox) && box(noti_enable_checkbox)
                && box(lockscreen_enable_checkbox) && box(r_lockscreen_sticky_onoff_checkbox));
        assertEquals(View.VISIBLE, shown(r_sub_noti_enable));
        for (int row : new int[]{r_100day_anniversary, r_annual_anniversary, r_anni_reminder, r_lockscreen_sticky_onoff}) {
            click(row);
        }
        // Each of the four row clicks inverts its value: 100-day goes from off to on, and the
        // three that started on become off.
        assertTrue(prefs.isShow100Days() && !prefs.isShowYearly() && !prefs.isAnniversaryReminder() && !prefs.isLockScreenSticky());
        assertTrue(box(day100_checkbox) && !box(annual_checkbox) && !box(anni_reminder_checkbox)
                && !box(r_lockscreen_sticky_onoff_checkbox));
        // Clearing services first means the service asserted after the click comes from that click
        // alone.
        shadowOf(app).clearStartedServices();
        // Clicking the checkbox itself, not its row, turns the sticky setting back on and restarts
        // the service.
        click(r_lockscreen_sticky_onoff_checkbox);
        assertTrue(prefs.isLockScreenSticky() && box(r_lockscreen_sticky_onoff_checkbox));
        assertService();
    }

    @Test
    public void notificationRowsToggleNamesRowAndRestartService() {
        click(r_noti_bar);
        assertTrue(prefs.isNotificationEnable() && box(noti_enable_checkbox));
        assertEquals(View.VISIBLE, shown(r_sub_noti_enable));
        assertService();
        click(r_sub_noti_enable);
        assertFalse(prefs.isNameInNotification() || box(sub_noti_checkbox));
        assertService();
        click(r_noti_bar);
        assertFalse(prefs.isNotificationEnable() || box(noti_enable_checkbox));
        // With notifications off, the names row is hidden.
        assertEquals(View.GONE, shown(r_sub_noti_enable));
    }

    @Test
    public void lockScreenRowOpensLockScreenOnlyWhenTurnedOn() {
        click(r_lockscreen_enable);
        assertTrue(prefs.isLockScreenEnable() && box(lockscreen_enable_checkbox));
        assertService();
        // Turning the lock screen on opens it at once; turning it off restarts the service but
        // opens no screen.
        assertStarted(LockscreenActivity.class);
        click(r_lockscreen_enable);
        assertFalse(prefs.isLockScreenEnable() || box(lockscreen_enable_checkbox));
        assertService();
        assertNull(nextStarted(s));
    }

    @Test
    public void dialogsStorePartnerNumberAndOpenStorePages() {
        click(r_partner_number);
        ((EditText) shadowOf(dialog()).getView()).setText("0101234567");
        press(BUTTON_POSITIVE);
        assertEquals("0101234567", prefs.getPartnerNumber());
        click(r_rate_us);
        press(BUTTON_POSITIVE);
        // The rate dialog opens the store page for the package of the imported R class.
        assertEquals("market://details?id=com.zalbefen.dayscountdown", nextStarted(s).getDataString());
        click(r_more_apps);
        press(BUTTON_POSITIVE);
        assertEquals(prefs.getPlayStoreHomepage(), nextStarted(s).getDataString());
    }

    @Test
    public void resetClearsAllDataAndReopensHome() {
        prefs.setPartnerNumber("1");
        click(r_reset_alldata);
        press(BUTTON_POSITIVE);
        // Reset leaves the underlying SharedPreferences with no keys at all.
        assertTrue(prefs.prefs.getAll().isEmpty());
        assertStarted(HomeActivity.class);
        assertTrue(s.isFinishing());
    }

    @Test
    public void wallpaperRowBackAndBackButtonNavigate() {
        click(r_wallpaper);
        assertStarted(GalleryActivity.class);
        click(img_back);
        assertStarted(HomeActivity.class);
        assertTrue(s.isFinishing());
        s = start(SettingsActivity.class, null);
        // The system back key must act like the back button: it opens home and finishes.
        s.onBackPressed();
        assertStarted(HomeActivity.class);
        assertTrue(s.isFinishing());
    }

    private static SeekBar bar(String name) {
        ArrayList<View> found = new ArrayList<>();
        // The seek bars are found by their content descriptions red, green and blue; get(0) throws
        // if no view matches.
        dialog().getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return (SeekBar) found.get(0);
    }

    @Test
    public void themePickerChooseStoresAndRecolours() {
        click(r_theam);
        bar("red").setProgress(255);
        bar("green").setProgress(0);
        bar("blue").setProgress(128);
        press(BUTTON_POSITIVE);
        // 255, 0 and 128 give #FF0080 in upper-case hex, and the same colour must reach all four
        // section headers.
        assertEquals("#FF0080", prefs.getThemeColor());
        for (int id : new int[]{add_settings, theam_settings, anni_settings, lovedays_settings}) {
            assertEquals(Color.rgb(255, 0, 128), ((TextView) s.findViewById(id)).getCurrentTextColor());
        }
    }
}
