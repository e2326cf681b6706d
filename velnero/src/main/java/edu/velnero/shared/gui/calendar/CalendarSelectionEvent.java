package edu.velnero.shared.gui.calendar;

import java.util.EventObject;

/**
 * Tells that a day was chosen on a calendar, which is the event's source.
 */
public class CalendarSelectionEvent extends EventObject {
    private YearMonthDay _day;

    public CalendarSelectionEvent(Object source, YearMonthDay day) {
        super(source);
        _day = day;
    }

    public YearMonthDay getYearMonthDay() {
        return _day;
    }
}
