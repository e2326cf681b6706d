package edu.velnero.shared.util;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Calendar helpers for dates without a time of day, kept in GMT as the
 * tool's dates are.
 */
public final class CalendarUtil {

  private CalendarUtil() {
  }

  /**
   * Returns a GMT calendar at the start of the given day; month counts from
   * 0, as in Calendar.
   */
  public static GregorianCalendar newGregorianCalendarInstance(int year, int month, int day) {
    GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
    cal.clear();
    cal.set(year, month, day);
    return cal;
  }

  /**
   * Returns the calendar's date in the default locale's medium form, such as
   * "Feb 1, 2027".
   */
  public static String toDateString(Calendar cal) {
    DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
    format.setTimeZone(cal.getTimeZone());
    return format.format(cal.getTime());
  }

}
