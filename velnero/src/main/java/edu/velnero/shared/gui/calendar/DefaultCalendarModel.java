/*
 * Holds a range of months and tells its change listeners each time setRange replaces it. The
 * constructor sets the first range through setRange, before any listener can be added. A
 * CalendarMonth adds a listener here to move its first shown month to the new start.
 */
package edu.velnero.shared.gui.calendar;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * A CalendarModel whose range of months is set.
 */
public class DefaultCalendarModel implements CalendarModel {
    private int _startYear, _startMonth, _endYear, _endMonth;
    /**
     * Field initializers run before the constructor body, so the list already exists when the
     * constructor calls setRange.
     */
    private EventListenerList _listeners = new EventListenerList();

    public DefaultCalendarModel(int startYear, int startMonth, int endYear, int endMonth) {
        setRange(startYear, startMonth, endYear, endMonth);
    }

    /**
     * Sets the months shown, from startMonth of startYear to endMonth of
     * endYear, and tells the listeners.
     */
    public void setRange(int startYear, int startMonth, int endYear, int endMonth) {
        // The months are not checked; when the end comes before the start, CalendarMonth still
        // shows one month.
        _startYear = startYear;
        _startMonth = startMonth;
        _endYear = endYear;
        _endMonth = endMonth;
        ChangeEvent e = new ChangeEvent(this);
        Object[] l = _listeners.getListenerList();
        // The list holds class and listener in pairs, so stepping back by two from the end tells
        // the last added listener first.
        for (int i = l.length - 2; i >= 0; i -= 2) {
            ((ChangeListener) l[i + 1]).stateChanged(e);
        }
    }

    public int getStartYear() { return _startYear; }
    public int getStartMonth() { return _startMonth; }
    public int getEndYear() { return _endYear; }
    public int getEndMonth() { return _endMonth; }

    public void addChangeListener(ChangeListener l) {
        _listeners.add(ChangeListener.class, l);
    }
}
