// Stand-in for joda-time Days under another name: whole days between two b_2 values.
package org.a.a;

import org.joda.time.Days;

public final class g {
    private final int days;

    private g(int days) {
        this.days = days;
    }

    public static g a(b_2 start, b_2 end) {
        return new g(Days.daysBetween(start.dt, end.dt).getDays());
    }

    public int c() {
        return days;
    }
}
