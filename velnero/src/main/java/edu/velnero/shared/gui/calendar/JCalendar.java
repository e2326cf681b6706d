/*
 * Wraps a CalendarMonth under a bar whose buttons call shiftMonths with −12, −1, 1 or 12. The
 * label follows the month's shownMonths property change, which both shiftMonths and a model change
 * fire. The constructor sets the label once itself, since no change has been fired yet.
 */
package edu.velnero.shared.gui.calendar;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormatSymbols;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A CalendarMonth below a navigation bar: buttons that move the months
 * shown back a year or a month, or on a month or a year, around a label
 * that names them.  Each flag says whether its button is shown.
 */
public class JCalendar extends JComponent {

    private CalendarMonth _month;
    private JLabel _label = new JLabel("", SwingConstants.CENTER);

    public JCalendar(CalendarMonth month, boolean prevYear, boolean prevMonth,
                     boolean nextMonth, boolean nextYear) {
        _month = month;
        setLayout(new BorderLayout());
        JPanel nav = new JPanel(new BorderLayout());
        JPanel left = new JPanel();
        JPanel right = new JPanel();
        // The left panel holds "<<" then "<", the right ">" then ">>"; a false flag leaves its
        // button out, and the panel stays, possibly empty.
        if (prevYear) left.add(_button("<<", -12));
        if (prevMonth) left.add(_button("<", -1));
        if (nextMonth) right.add(_button(">", 1));
        if (nextYear) right.add(_button(">>", 12));
        nav.add(left, BorderLayout.WEST);
        nav.add(_label, BorderLayout.CENTER);
        nav.add(right, BorderLayout.EAST);
        add(nav, BorderLayout.NORTH);
        add(month, BorderLayout.CENTER);
        _updateLabel();
        month.addPropertyChangeListener(CalendarMonth.SHOWN_MONTHS_PROP, new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                _updateLabel();
            }
        });
    }

    /**
     * The months parameter is final so the anonymous listener can read it.
     */
    private JButton _button(String text, final int months) {
        JButton b = new JButton(text);
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _month.shiftMonths(months);
            }
        });
        return b;
    }

    /**
     * Months are year * 12 + month; shown values 25 and 27 give names[1] with year 2 and names[3]
     * with year 2, joined by " - ", using the short month names of the default locale.
     */
    private void _updateLabel() {
        String[] names = new DateFormatSymbols().getShortMonths();
        int[] shown = _month.getShownMonths();
        String first = names[shown[0] % 12] + " " + (shown[0] / 12);
        String last = names[shown[1] % 12] + " " + (shown[1] / 12);
        // A single month, as in SINGLE_MONTH mode, is named once.
        _label.setText(shown[0] == shown[1] ? first : first + " - " + last);
    }
}
