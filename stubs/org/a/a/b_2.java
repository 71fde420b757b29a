// Stand-in for a joda-time DateTime under another name: an immutable wrapper over org.joda.time.DateTime.
package org.a.a;

import java.io.Serializable;
import java.util.Locale;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

public final class b_2 implements Serializable {
    private static final long serialVersionUID = 1L;
    final DateTime dt;

    public b_2() {
        dt = new DateTime();
    }

    public b_2(Object o) {
        dt = o instanceof b_2 ? ((b_2) o).dt : new DateTime(o);
    }

    private b_2(DateTime d) {
        dt = d;
    }

    /** withTime */
    public b_2 a(int hour, int minute, int second, int millis) {
        return new b_2(dt.withTime(hour, minute, second, millis));
    }

    public String a(String pattern) {
        return dt.toString(pattern);
    }

    public String a(DateTimeFormatter formatter) {
        return dt.toString(formatter);
    }

    /** plusYears */
    public b_2 a(int years) {
        return new b_2(dt.plusYears(years));
    }

    /** plusDays */
    public b_2 b(int days) {
        return new b_2(dt.plusDays(days));
    }

    /** day-of-week property */
    public Property b() {
        return new Property(dt.dayOfWeek());
    }

    public long c() {
        return dt.getMillis();
    }

    public boolean c(b_2 other) {
        return dt.isAfter(other.dt);
    }

    public b_2 c(int year) {
        return new b_2(dt.withYear(year));
    }

    /** withMonthOfYear; joda clamps the day of month (Jan 31 -> Feb 28/29). */
    public b_2 d(int month) {
        return new b_2(dt.withMonthOfYear(month));
    }

    public b_2 e(int day) {
        return new b_2(dt.withDayOfMonth(day));
    }

    public int f() {
        return dt.getYear();
    }

    public int h() {
        return dt.getMonthOfYear();
    }

    public int i() {
        return dt.getDayOfYear();
    }

    public int j() {
        return dt.getDayOfMonth();
    }

    public int k() {
        return dt.getHourOfDay();
    }

    public boolean m() {
        return dt.isBeforeNow();
    }

    @Override
    public String toString() {
        return dt.toString();
    }

    /** A date-time field property (here the day of week). */
    public static final class Property {
        private final DateTime.Property p;

        Property(DateTime.Property p) {
            this.p = p;
        }

        public String a(Locale locale) {
            return p.getAsText(locale);
        }

        public String g() {
            return p.getAsText();
        }
    }
}
