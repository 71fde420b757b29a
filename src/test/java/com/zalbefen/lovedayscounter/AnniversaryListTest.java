/*
 * Tests for the anniversary list on the home screen. The list mixes 100-day milestones, yearly
 * anniversaries counted from the start date, custom entries, and yearly repeats of "*" entries.
 * open stores the custom entries and the start date, starts HomeActivity, and keeps the list and
 * its adapter. The row helpers need those fields, so a test calls open first and may call it again
 * to start over. Rows are found by id through indexOfId and built detached with getView, so their
 * content does not depend on what is scrolled into view.
 */
package com.zalbefen.lovedayscounter;

import static com.zalbefen.lovedayscounter.HomeActivityTest.day;
import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalbefen.dayscountdown.R;
import com.zalbefen.lovedayscounter.adapters.AnniversaryAdapter;
import com.zalbefen.lovedayscounter.models.AddAnniversary;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.junit.Test;

import java.util.Arrays;

public class AnniversaryListTest extends AppTest {
    HomeActivity home;
    RecyclerView list;
    AnniversaryAdapter adapter;

    void open(int daysAgo, AddAnniversary... custom) {
        prefs.setCustomAnniversary(new Gson().toJson(Arrays.asList(custom)));
        prefs.setStartedAt(day(-daysAgo));
        home = start(HomeActivity.class, null);
        list = home.findViewById(R.id.recycler_view_days);
        adapter = (AnniversaryAdapter) list.getAdapter();
    }

    View row(String id) {
        int i = adapter.indexOfId(id);
        assertTrue(id, i >= 0);
        // A null convertView makes the adapter inflate a fresh row.
        return adapter.getView(i, null, list);
    }

    void assertRow(String id, String title, DateTime date, String dday) {
        View row = row(id);
        assertEquals(title, text(row, R.id.anniversary_title));
        assertEquals(date.toString("yyyy.MM.dd"), text(row, R.id.anniversary_date));
        assertEquals(dday, text(row, R.id.anniversary_dday));
    }

    /**
     * The nearest upcoming row is marked by a background in the theme colour and a bold title.
     * Both must hold.
     */
    boolean standsOut(String id) {
        View row = row(id);
        TextView title = row.findViewById(R.id.anniversary_title);
        return ((ColorDrawable) row.getBackground()).getColor() == Color.parseColor(prefs.getThemeColor())
                && title.getTypeface() != null && title.getTypeface().getStyle() == Typeface.BOLD;
    }

    /**
     * Custom row ids are "custom_" followed by the entry's DateTime.toString.
     */
    static String custom(DateTime date) {
        return "custom_" + date;
    }

    static int daysTo(DateTime date) {
        return Days.daysBetween(day(0), date).getDays();
    }

    @Test
    public void listHoldsMilestonesYearsCustomAndRepeatsAndScrollsToNearest() {
        DateTime trip = day(10), met = day(-400);
        open(250, new AddAnniversary("Trip", trip.toString()), new AddAnniversary("*Met", met.toString()));
        // The count breaks down as 182 day milestones (100 to 18200 in steps of 100), 100 yearly
        // rows, Trip, and 100 Met rows. The Met rows are the original date plus repeats 1 to 99.
        assertEquals(182 + 100 + 1 + 100, adapter.getItemCount());
        // The start day counts as day 1, so with a start 250 days ago, day 100 falls at -250 + 99
        // = -151. Day 300 falls at +49.
        assertRow("anniv_days_100", "100 Days", day(-151), "151 days ago");
        assertRow("anniv_days_300", "300 Days", day(49), "D-49");
        assertRow("anniv_days_18200", "18200 Days", day(18200 - 251), "D-" + (18200 - 251));
        DateTime year1 = day(-250).plusYears(1);
        assertRow("anniv_years_1", "1 Year Anniversary", year1, "D-" + daysTo(year1));
        assertRow("anniv_years_100", "100 Year Anniversary", day(-250).plusYears(100), "D-" + daysTo(day(-250).plusYears(100)));
        assertRow(custom(trip), "Trip", trip, "D-10");
        // Past dates read "N days ago", future dates read "D-N", and today reads "D-Day".
        assertRow(custom(met), "Met", met, "400 days ago");
        assertRow(custom(met.plusYears(2)), "Met", met.plusYears(2), "D-" + daysTo(met.plusYears(2)));
        assertRow(custom(met.plusYears(99)), "Met", met.plusYears(99), "D-" + daysTo(met.plusYears(99)));
        assertEquals(-1, adapter.indexOfId(custom(met.plusYears(100))));
        assertTrue(standsOut(custom(trip)));
        assertFalse(standsOut("anniv_days_300"));
        // The nearest row is Trip at D-10, ahead of 300 Days at D-49. The list scrolls so that
        // Trip sits one below the first visible row.
        assertEquals(adapter.indexOfId(custom(trip)) - 1, list.getFirstVisiblePosition());
    }

    @Test
    public void todaysEntryIsNearestAndPassedOnesNeverAre() {
        // With a start 95 days ago, 100 Days falls at +4. A party today still beats it, but an
        // entry from yesterday does not. Starting 99 days ago puts 100 Days on today.
        open(95, new AddAnniversary("Party", day(0).toString()));
        assertTrue(standsOut(custom(day(0))));
        assertRow(custom(day(0)), "Party", day(0), "D-Day");
        open(95, new AddAnniversary("Gone", day(-1).toString()));
        assertTrue(standsOut("anniv_days_100"));
        open(99);
        assertTrue(standsOut("anniv_days_100"));
        assertRow("anniv_days_100", "100 Days", day(0), "D-Day");
    }

    @Test
    public void hiddenMilestoneKindsAreLeftOut() {
        // With day milestones hidden, only the 100 yearly rows remain and "1 Year" comes first.
        // With yearly rows hidden, the 182 milestones remain.
        prefs.setShow100Days(false);
        open(250);
        assertEquals(100, adapter.getItemCount());
        assertEquals(0, adapter.indexOfId("anniv_years_1"));
        prefs.setShow100Days(true);
        prefs.setShowYearly(false);
        open(250);
        assertEquals(182, adapter.getItemCount());
        assertEquals(-1, adapter.indexOfId("anniv_years_1"));
    }

    @Test
    public void milestoneRowOpensNothing() {
        open(250);
        // A milestone row starts no activity, unlike a custom row, which opens the editor.
        row("anniv_days_300").performClick();
        assertNull(nextStarted(home));
    }
}
