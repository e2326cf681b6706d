package edu.velnero.shared.gui.calendar;

import javax.swing.event.ChangeListener;

/**
 * The months a calendar shows, from a start month to an end month, both
 * included; months count from 0.  Listeners are told when they change.
 */
public interface CalendarModel {
    public int getStartYear();
    public int getStartMonth();
    public int getEndYear();
    public int getEndMonth();
    public void addChangeListener(ChangeListener l);
}
