/*
 * Immutable day value with public fields and no range check. compareTo orders by year, then month,
 * then day, and equals and hashCode follow that order, so days can serve as map keys and in sorted
 * sets. nextDay goes over month and year ends through a GMT GregorianCalendar.
 */
package edu.velnero.shared.gui.calendar;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A day of the calendar.  The month counts from 0, as in Calendar.  Days are
 * ordered by date.
 */
public final class YearMonthDay implements Comparable {
    public final int year;
    public final int month;
    public final int day;

    public YearMonthDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Returns the day after this one.
     */
    public YearMonthDay nextDay() {
        // GMT keeps daylight-saving shifts out of the day arithmetic.
        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        cal.clear();
        cal.set(year, month, day);
        // The add rolls over, so month 11, day 31 gives month 0, day 1 of the next year.
        cal.add(Calendar.DATE, 1);
        return new YearMonthDay(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                                cal.get(Calendar.DATE));
    }

    public int compareTo(Object o) {
        YearMonthDay that = (YearMonthDay) o;
        if (year != that.year) return (year < that.year) ? -1 : 1;
        if (month != that.month) return (month < that.month) ? -1 : 1;
        if (day != that.day) return (day < that.day) ? -1 : 1;
        return 0;
    }

    public boolean equals(Object o) {
        return (o instanceof YearMonthDay) && compareTo(o) == 0;
    }

    public int hashCode() {
        // Equal days give equal hashes, as equals needs; year * 12 + month differs for each month.
        return (year * 12 + month) * 31 + day;
    }

    public String toString() {
        // The month is shown counting from 1.
        return year + "-" + (month + 1) + "-" + day;
    }
}
