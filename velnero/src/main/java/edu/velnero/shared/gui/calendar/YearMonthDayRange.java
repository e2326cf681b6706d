package edu.velnero.shared.gui.calendar;

/**
 * The days from a start day to an end day, both included.  Ranges are
 * ordered by their start, then their end.
 */
public final class YearMonthDayRange implements Comparable {
    private final YearMonthDay _start;
    private final YearMonthDay _end;

    /**
     * The two days may be given in either order.
     */
    public YearMonthDayRange(YearMonthDay start, YearMonthDay end) {
        if (start.compareTo(end) <= 0) {
            _start = start;
            _end = end;
        } else {
            _start = end;
            _end = start;
        }
    }

    public Object getStart() {
        return _start;
    }

    public Object getEnd() {
        return _end;
    }

    public YearMonthDay getStartYearMonthDay() {
        return _start;
    }

    public YearMonthDay getEndYearMonthDay() {
        return _end;
    }

    public boolean contains(YearMonthDay day) {
        return _start.compareTo(day) <= 0 && day.compareTo(_end) <= 0;
    }

    public int compareTo(Object o) {
        YearMonthDayRange that = (YearMonthDayRange) o;
        int c = _start.compareTo(that._start);
        return (c != 0) ? c : _end.compareTo(that._end);
    }

    public boolean equals(Object o) {
        return (o instanceof YearMonthDayRange) && compareTo(o) == 0;
    }

    public int hashCode() {
        return _start.hashCode() * 31 + _end.hashCode();
    }

    public String toString() {
        return _start + " - " + _end;
    }
}
