/*
 * Robolectric tests for adding and editing custom anniversaries, and for the reminders and
 * notifications built from them. The entries are kept as one JSON list in UserPreferences. seed
 * writes that list in a given order and stored reads it back in the same shape. entry builds an
 * expected entry a number of days from today. assertStored compares the list position by position,
 * checking the name and the calendar day only. Other tests cover the alarm scheduled by
 * HomeActivity, the broadcast receiver that posts the notification, and the background shown on
 * the add screen.
 */
package com.zalbefen.lovedayscounter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalbefen.dayscountdown.R;
import com.zalbefen.lovedayscounter.models.AddAnniversary;
import com.zalbefen.lovedayscounter.models.Anniversary;
import com.zalbefen.lovedayscounter.util.CommonUtils;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AnniversaryEditTest extends AppTest {
    /**
     * Action the reminder broadcast must carry. pushPostsNotificationOpeningHome shows that the
     * receiver ignores intents with any other action.
     */
    static final String ACTION = "com.zalbefen.lovedayscounter.ANNIVERSARY";
    /**
     * Read once per test instance, so the dates built by entry and the dates in the assertions
     * share one base day.
     */
    final LocalDate today = LocalDate.now();

    /**
     * An empty Intent opens the screen in add mode. Edit mode is opened with the "edit", "anniv"
     * and "repeat" extras, as in uncheckingRepeatDropsMarker.
     */
    private AddAnniversaryActivity open(Intent extras) {
        return start(AddAnniversaryActivity.class, new Intent(app, AddAnniversaryActivity.class).putExtras(extras));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private void seed(AddAnniversary... entries) {
        prefs.setCustomAnniversary(new Gson().toJson(Arrays.asList(entries)));
    }

    private AddAnniversary entry(String name, int inDays) {
        // The date is midnight at the start of the day in the default zone, as an ISO string. For
        // example, entry("Trip", 20) is today plus 20 days at 00:00.
        return new AddAnniversary(name, today.plusDays(inDays).toDateTimeAtStartOfDay().toString());
    }

    private List<AddAnniversary> stored() {
        return new Gson().fromJson(prefs.getCustomAnniversary(), new TypeToken<ArrayList<AddAnniversary>>() {}.getType());
    }

    /**
     * Order matters because entries are matched by index. The time of day and the zone offset are
     * ignored because both sides are reduced to LocalDate.
     */
    private void assertStored(AddAnniversary... expected) {
        List<AddAnniversary> saved = stored();
        assertEquals(expected.length, saved.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i].name, saved.get(i).name);
            assertEquals(new DateTime(expected[i].dateTime).toLocalDate(), new DateTime(saved.get(i).dateTime).toLocalDate());
        }
    }

    @Test
    public void addStoresEntriesInOrder() {
        start(HomeActivity.class, null);
        AddAnniversaryActivity add = open(new Intent());
        ((TextView) add.findViewById(R.id.layout_input_text)).setText("Trip");
        LaunchGateTest.pickDate(add, today.plusDays(20));
        assertEquals(CommonUtils.getFullDateFormatter().print(today.plusDays(20)), text(add, R.id.layout_input_date));
        click(add, R.id.check_repeat);
        click(add, R.id.layout_input_btn_save);
        assertTrue(add.isFinishing());
        assertStored(entry("*Trip", 20));
        AddAnniversaryActivity second = open(new Intent());
        ((TextView) second.findViewById(R.id.layout_input_text)).setText("Wedding");
        click(second, R.id.layout_input_btn_save);
        assertStored(entry("*Trip", 20), entry("Wedding", 0));
    }

    /**
     * Saving with an emptied title keeps the screen open. Cancel finishes even with text typed,
     * and the stored list stays "", so nothing was written.
     */
    @Test
    public void emptyTitleKeepsScreenAndCancelStoresNothing() {
        start(HomeActivity.class, null);
        AddAnniversaryActivity add = open(new Intent());
        TextView title = add.findViewById(R.id.layout_input_text);
        title.setText("Trip");
        click(add, R.id.layout_input_text_clear);
        assertEquals("", title.getText().toString());
        click(add, R.id.layout_input_btn_save);
        assertFalse(add.isFinishing());
        title.setText("Trip");
        click(add, R.id.layout_input_btn_cancel);
        assertTrue(add.isFinishing());
        assertEquals("", prefs.getCustomAnniversary());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void tappedRowIsEditedInPlace() {
        prefs.setShow100Days(false);
        prefs.setShowYearly(false);
        seed(entry("A", 5), entry("*B", 10), entry("C", 15));
        HomeActivity home = start(HomeActivity.class, null);
        ((RecyclerView) home.findViewById(R.id.recycler_view_days)).getChildAt(1).performClick();
        // The row click launched an intent, and that intent opens the editor.
        AddAnniversaryActivity edit = start(AddAnniversaryActivity.class, nextStarted(home));
        // The editor shows the title without its "*" and ticks the repeat box instead. Saving then
        // writes the "*" back and keeps the entry in its original position.
        assertEquals("B", text(edit, R.id.layout_input_text));
        assertEquals(CommonUtils.getFullDateFormatter().print(today.plusDays(10)), text(edit, R.id.layout_input_date));
        assertTrue(((CheckBox) edit.findViewById(R.id.check_repeat)).isChecked());
        ((TextView) edit.findViewById(R.id.layout_input_text)).setText("B2");
        click(edit, R.id.layout_input_btn_save);
        assertTrue(edit.isFinishing());
        assertStored(entry("A", 5), entry("*B2", 10), entry("C", 15));
    }

    @Test
    public void uncheckingRepeatDropsMarker() {
        seed(entry("A", 5), entry("*B", 10));
        // The edit extra is built directly instead of tapping a row. The title keeps its "*" and
        // repeat is passed as true, so the box starts checked.
        Anniversary b = new Anniversary();
        b.title = "*B";
        b.date = new DateTime(entry("*B", 10).dateTime);
        AddAnniversaryActivity edit = open(new Intent().putExtra("edit", true).putExtra("anniv", b).putExtra("repeat", true));
        // This click unchecks the box, so the saved name loses the "*" while A stays untouched.
        click(edit, R.id.check_repeat);
        click(edit, R.id.layout_input_btn_save);
        assertStored(entry("A", 5), entry("B", 10));
    }

    @Test
    public void remindersFollowTheSetting() {
        // One entry is 10 days ahead, one 60 days ahead and one already past. The assertions
        // expect a single alarm, for "Soon" only, at midnight of its day.
        seed(entry("Soon", 10), entry("Far", 60), entry("Gone", -5));
        // The controller is kept so pause and resume can run the activity's scheduling again after
        // the setting changes.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        ShadowAlarmManager alarms = shadowOf(home.get().getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(today.plusDays(10).toDateTimeAtStartOfDay().getMillis(), alarm.triggerAtTime);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
        assertEquals(ACTION, fired.getAction());
        assertEquals(ScheduledPushBroadcastReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("Soon", fired.getStringExtra("title"));
        // With reminders turned off, the next resume leaves no scheduled alarm.
        prefs.setAnniversaryReminder(false);
        home.pause().resume();
        idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void pushPostsNotificationOpeningHome() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // A broadcast with a different action posts nothing.
        new ScheduledPushBroadcastReceiver().onReceive(app, new Intent("other").putExtra("title", "Trip"));
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        new ScheduledPushBroadcastReceiver().onReceive(app, new Intent(ACTION).putExtra("title", "Trip"));
        // The notification is posted under id 98. Its text is days_push formatted with the title,
        // and tapping it opens HomeActivity.
        Notification n = shadowOf(nm).getNotification(98);
        assertEquals(String.format(app.getString(R.string.days_push), "Trip"), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), opens.getComponent().getClassName());
    }

    /**
     * Reads the centre pixel of the background ImageView's bitmap.
     */
    private static int shownPixel(Activity a) {
        Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.background)).getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chosenBackgroundIsShown() throws Exception {
        prefs.setBackgroundRes(R.drawable.bg3);
        assertEquals(BitmapFactory.decodeResource(app.getResources(), R.drawable.bg3).getPixel(0, 0), shownPixel(open(new Intent())));
        // With the resource set to 99 and a file path stored, the screen shows the file, so the
        // centre is magenta.
        prefs.setBackgroundRes(99);
        prefs.setBackgroundPath(image(Color.MAGENTA, 8, 8).getPath());
        assertEquals(Color.MAGENTA, shownPixel(open(new Intent())));
    }
}
