package edu.velnero.shared.gui.calendar;

import java.util.EventListener;

/**
 * Is told when a day is chosen on a calendar.
 */
public interface CalendarSelectionListener extends EventListener {
    public void dateSelected(CalendarSelectionEvent e);
}
