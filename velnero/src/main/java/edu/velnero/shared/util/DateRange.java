/*
 * Holds two Dates, kept in the order given, and copies them on the way in and out so the range
 * cannot change. Equality and hash code both use the start and end together.
 */
package edu.velnero.shared.util;

import java.io.Serializable;
import java.util.Date;

/**
 * An immutable range of dates, from a start date to an end date.
 */
public final class DateRange implements Serializable {

  private final Date _start;
  private final Date _end;

  public DateRange(Date start, Date end) {
    // Cloning keeps a caller's later changes to its own Date out of this range.
    _start = (Date) start.clone();
    _end   = (Date) end.clone();
  }

  public Date getStartDate() {
    return (Date) _start.clone();
  }

  public Date getEndDate() {
    return (Date) _end.clone();
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof DateRange)) {
      return false;
    }
    DateRange that = (DateRange) obj;
    return _start.equals(that._start) && _end.equals(that._end);
  }

  public int hashCode() {
    return _start.hashCode() * 31 + _end.hashCode();
  }

  public String toString() {
    return _start + " - " + _end;
  }

}
