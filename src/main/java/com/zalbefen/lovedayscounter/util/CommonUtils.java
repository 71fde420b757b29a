/*
 * Stateless static helpers used across screens. They parse and format date text with
 * SimpleDateFormat using English names, give Joda formatters and a day count for anniversaries,
 * and wrap device services: connectivity, dp conversion, the app folder on external storage, the
 * soft keyboard and view margins. Every SimpleDateFormat is created per call and never shared.
 */
package com.zalbefen.lovedayscounter.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.zalbefen.dayscountdown.R;
import com.zalbefen.lovedayscounter.models.Anniversary;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {

    /**
     * Rewrites a date text from one pattern to another (English names). Unparsable input throws
     * an IllegalArgumentException.
     */
    public static String reformatDate(String date, String from, String to) {
        try {
            // Locale.ENGLISH keeps month and day names the same whatever the device language.
            Date parsed = new SimpleDateFormat(from, Locale.ENGLISH).parse(date);
            return new SimpleDateFormat(to, Locale.ENGLISH).format(parsed);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Unparsable date: " + date, e);
        }
    }

    // Now, in the currentDateFormat pattern.
    public static String getCurrentDate(Context context) {
        String format = context.getResources().getString(R.string.currentDateFormat);
        return new SimpleDateFormat(format, Locale.ENGLISH).format(new Date());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that is present but not connected counts as unavailable.
        return info != null && info.isConnected();
    }

    public static DateTimeFormatter getFullDateFormatter() {
        // A four-digit year, then a two-digit month and day, separated by dots.
        return DateTimeFormat.forPattern("yyyy.MM.dd");
    }

    // Month followed by '@', day followed by '#', e.g. "3@14#".
    public static DateTimeFormatter getMonthDayFormatter() {
        return DateTimeFormat.forPattern("M'@'d'#'");
    }

    // Whole days from the start of today to the anniversary's date.
    public static int daysUntil(Anniversary anniversary) {
        // Counting from today's midnight in the default zone truncates partial days. Any time
        // later today gives 0, tomorrow at 09:00 gives 1, and yesterday at 00:00 gives -1.
        return Days.daysBetween(new DateTime().withTime(0, 0, 0, 0), anniversary.date).getDays();
    }

    public static int dpToPx(int dp) {
        // Uses the system display density, so 10 dp at density 2.75 gives round(27.5) = 28.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    // Makes <external storage>/lovecounter/ when missing.
    public static void createAppFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "lovecounter/");
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // With no focused view, a new detached View is used, whose window token is null.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Views whose layout params carry no margins are left as they are, with no error.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    // Null when the text does not match the pattern.
    public static Date parseDate(String date, String format) {
        // A null text gives null before any formatter is built. parse reads from the start of the
        // text and ignores anything after the match.
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.ENGLISH).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    // Now when the text does not match the pattern.
    public static Date parseDateOrNow(String date, String format) {
        Date parsed = parseDate(date, format);
        return parsed != null ? parsed : new Date();
    }
}
