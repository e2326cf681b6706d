package edu.velnero.shared.gui.calendar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Shows the days of one or more months, each month as a title, a row of
 * weekday initials and six weeks of day cells, which the cell renderer
 * paints.  In MULTI_MONTH mode it shows all the months of its model, three
 * to a row; in SINGLE_MONTH mode one month, which {@link #shiftMonths}
 * moves.  A click on a day tells the calendar selection listeners.
 */
public class CalendarMonth extends JComponent {

    public static final int MULTI_MONTH = 0;
    public static final int SINGLE_MONTH = 1;
    /** The property that changes with the months shown. */
    public static final String SHOWN_MONTHS_PROP = "shownMonths";

    protected static final int CELL_WIDTH = 28;
    protected static final int CELL_HEIGHT = 20;
    private static final int MONTHS_PER_ROW = 3;
    private static final int MONTH_GAP = 8;

    private CalendarModel _model;
    private AbstractCalendarRenderer _renderer = new DefaultRangeCellRenderer();
    private int _displayMode = MULTI_MONTH;
    // the first month shown, as year * 12 + month
    private int _first;
    private EventListenerList _listeners = new EventListenerList();

    public CalendarMonth(CalendarModel model) {
        _model = model;
        _first = model.getStartYear() * 12 + model.getStartMonth();
        model.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                _setFirst(_model.getStartYear() * 12 + _model.getStartMonth());
            }
        });
        setFont(new Font("Dialog", Font.PLAIN, 11));
        setBackground(Color.white);
        setOpaque(true);
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                YearMonthDay day = getDayAt(e.getPoint());
                if (day != null) {
                    fireDateSelected(day);
                }
            }
        });
    }

    public CalendarModel getModel() {
        return _model;
    }

    public AbstractCalendarRenderer getCellRenderer() {
        return _renderer;
    }

    public void setCellRenderer(AbstractCalendarRenderer renderer) {
        _renderer = renderer;
        repaint();
    }

    public void setDisplayMode(int mode) {
        _displayMode = mode;
        revalidate();
        repaint();
    }

    /**
     * Moves the months shown by the given number of months.
     */
    public void shiftMonths(int months) {
        _setFirst(_first + months);
    }

    /**
     * Shows the months from first on, and tells the "shownMonths" listeners,
     * even when only the model's last month changed.
     */
    private void _setFirst(int first) {
        _first = first;
        revalidate();
        repaint();
        firePropertyChange(SHOWN_MONTHS_PROP, null, getShownMonths());
    }

    /**
     * Returns the first and the last month shown, as year * 12 + month.
     */
    public int[] getShownMonths() {
        int count = 1;
        if (_displayMode == MULTI_MONTH) {
            count = Math.max(1, _model.getEndYear() * 12 + _model.getEndMonth()
                                - (_model.getStartYear() * 12 + _model.getStartMonth()) + 1);
        }
        return new int[] { _first, _first + count - 1 };
    }

    public void addCalendarSelectionListener(CalendarSelectionListener l) {
        _listeners.add(CalendarSelectionListener.class, l);
    }

    public void removeCalendarSelectionListener(CalendarSelectionListener l) {
        _listeners.remove(CalendarSelectionListener.class, l);
    }

    protected void fireDateSelected(YearMonthDay day) {
        CalendarSelectionEvent e = new CalendarSelectionEvent(this, day);
        Object[] l = _listeners.getListenerList();
        for (int i = l.length - 2; i >= 0; i -= 2) {
            ((CalendarSelectionListener) l[i + 1]).dateSelected(e);
        }
    }

    private int _monthCount() {
        int[] shown = getShownMonths();
        return shown[1] - shown[0] + 1;
    }

    private int _titleHeight() {
        return getFontMetrics(getFont()).getHeight() + 4;
    }

    private Dimension _monthSize() {
        return new Dimension(7 * CELL_WIDTH, _titleHeight() + 7 * CELL_HEIGHT);
    }

    /**
     * The months in a row: as many as the width holds, MONTHS_PER_ROW before
     * the component has a size.
     */
    private int _columns() {
        if (getWidth() <= 0) return MONTHS_PER_ROW;
        return Math.max(1, (getWidth() - MONTH_GAP) / (_monthSize().width + MONTH_GAP));
    }

    private Point _monthOrigin(int index) {
        Dimension m = _monthSize();
        int cols = _columns();
        return new Point(MONTH_GAP + (index % cols) * (m.width + MONTH_GAP),
                         MONTH_GAP + (index / cols) * (m.height + MONTH_GAP));
    }

    public Dimension getPreferredSize() {
        int n = _monthCount();
        int cols = Math.min(n, MONTHS_PER_ROW);
        int rows = (n + MONTHS_PER_ROW - 1) / MONTHS_PER_ROW;
        Dimension m = _monthSize();
        return new Dimension(MONTH_GAP + cols * (m.width + MONTH_GAP),
                             MONTH_GAP + rows * (m.height + MONTH_GAP));
    }

    private static GregorianCalendar _calendar(int month) {
        GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        cal.clear();
        cal.set(month / 12, month % 12, 1);
        return cal;
    }

    /**
     * Returns the bounds of the day's cell, given the month's place among
     * those shown, or null when the day is not in that month.
     */
    private Rectangle _cellBounds(int index, int day) {
        GregorianCalendar cal = _calendar(_first + index);
        if (day < 1 || day > cal.getActualMaximum(Calendar.DAY_OF_MONTH)) return null;
        int offset = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        Point o = _monthOrigin(index);
        return new Rectangle(o.x + (offset % 7) * CELL_WIDTH,
                             o.y + _titleHeight() + (offset / 7 + 1) * CELL_HEIGHT,
                             CELL_WIDTH, CELL_HEIGHT);
    }

    /**
     * Returns the day whose cell holds the point, or null.
     */
    public YearMonthDay getDayAt(Point p) {
        for (int index = 0; index < _monthCount(); ++index) {
            for (int day = 1; day <= 31; ++day) {
                Rectangle r = _cellBounds(index, day);
                if (r != null && r.contains(p)) {
                    int month = _first + index;
                    return new YearMonthDay(month / 12, month % 12, day);
                }
            }
        }
        return null;
    }

    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        String[] monthNames = new DateFormatSymbols().getMonths();
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        FontMetrics fm = getFontMetrics(getFont());
        for (int index = 0; index < _monthCount(); ++index) {
            int month = _first + index;
            Point o = _monthOrigin(index);
            g.setFont(getFont().deriveFont(Font.BOLD));
            g.setColor(Color.black);
            String title = monthNames[month % 12] + " " + (month / 12);
            g.drawString(title, o.x + (7 * CELL_WIDTH - g.getFontMetrics().stringWidth(title)) / 2,
                         o.y + fm.getAscent() + 1);
            g.setFont(getFont());
            for (int d = 0; d < 7; ++d) {
                String w = weekdays[Calendar.SUNDAY + d].substring(0, 1);
                g.drawString(w, o.x + d * CELL_WIDTH + (CELL_WIDTH - fm.stringWidth(w)) / 2,
                             o.y + _titleHeight() + fm.getAscent() + 2);
            }
            for (int day = 1; day <= 31; ++day) {
                Rectangle r = _cellBounds(index, day);
                if (r == null) break;
                _renderer.paintCell(g, r, this, new YearMonthDay(month / 12, month % 12, day), index);
                g.setColor(Color.lightGray);
                g.drawRect(r.x, r.y, r.width, r.height);
            }
        }
    }
}
