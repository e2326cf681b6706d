package edu.velnero.shared.gui.calendar;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;

/**
 * A date field with a button that pops up a month to choose the day from.
 * The date is a day, which getDate gives as its first instant in the time
 * zone of the popup.  Choosing a day tells the calendar selection
 * listeners; setDate does not.
 */
public class JCalendarPopup extends JComponent {

    private JTextField _field = new JTextField(12);
    private JButton _button = new JButton("...");
    private TimeZone _timeZone = TimeZone.getDefault();
    private DateFormat _format = DateFormat.getDateInstance(DateFormat.MEDIUM);
    private YearMonthDay _day;
    private EventListenerList _listeners = new EventListenerList();

    public JCalendarPopup() {
        setLayout(new BorderLayout());
        _field.setEditable(false);
        add(_field, BorderLayout.CENTER);
        add(_button, BorderLayout.EAST);
        _button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _popUp();
            }
        });
        setDate(new Date());
    }

    private void _popUp() {
        DefaultCalendarModel model =
            new DefaultCalendarModel(_day.year, _day.month, _day.year, _day.month);
        CalendarMonth month = new CalendarMonth(model);
        month.setDisplayMode(CalendarMonth.SINGLE_MONTH);
        final JPopupMenu popup = new JPopupMenu();
        month.addCalendarSelectionListener(new CalendarSelectionListener() {
            public void dateSelected(CalendarSelectionEvent e) {
                popup.setVisible(false);
                _setDay(e.getYearMonthDay());
                CalendarSelectionEvent evt = new CalendarSelectionEvent(JCalendarPopup.this, _day);
                Object[] l = _listeners.getListenerList();
                for (int i = l.length - 2; i >= 0; i -= 2) {
                    ((CalendarSelectionListener) l[i + 1]).dateSelected(evt);
                }
            }
        });
        popup.add(new JCalendar(month, true, true, true, true));
        popup.show(this, 0, getHeight());
    }

    private Calendar _calendar() {
        Calendar cal = new GregorianCalendar(_timeZone);
        cal.clear();
        return cal;
    }

    private void _setDay(YearMonthDay day) {
        _day = day;
        _format.setTimeZone(_timeZone);
        _field.setText(_format.format(getDate()));
    }

    /**
     * Returns the first instant of the day shown, in the popup's time zone.
     */
    public Date getDate() {
        Calendar cal = _calendar();
        cal.set(_day.year, _day.month, _day.day);
        return cal.getTime();
    }

    /**
     * Shows the day of the date in the popup's time zone.
     */
    public void setDate(Date date) {
        Calendar cal = _calendar();
        cal.setTime(date);
        _setDay(new YearMonthDay(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                                 cal.get(Calendar.DATE)));
    }

    /**
     * Sets the zone of the days; the day shown stays the same.
     */
    public void setTimeZone(TimeZone tz) {
        _timeZone = tz;
        _setDay(_day);
    }

    public void setDateFormat(DateFormat format) {
        _format = format;
        _setDay(_day);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        _button.setEnabled(enabled);
        _field.setEnabled(enabled);
    }

    public void addCalendarSelectionListener(CalendarSelectionListener l) {
        _listeners.add(CalendarSelectionListener.class, l);
    }

    public void removeCalendarSelectionListener(CalendarSelectionListener l) {
        _listeners.remove(CalendarSelectionListener.class, l);
    }
}
