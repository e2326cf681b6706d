package edu.velnero.shared.gui.calendar;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Paints the day cells of a CalendarMonth.  Months shown together take
 * turns between two backgrounds, so their days can be told apart.
 */
public abstract class AbstractCalendarRenderer extends JComponent {

    public static final Color DEFAULT_MULTI_MONTH_BACKGROUND1 = new Color(0xf2, 0xf2, 0xff);
    public static final Color DEFAULT_MULTI_MONTH_BACKGROUND2 = new Color(0xff, 0xf6, 0xe4);

    private Color _background1 = DEFAULT_MULTI_MONTH_BACKGROUND1;
    private Color _background2 = DEFAULT_MULTI_MONTH_BACKGROUND2;
    private int _fontStyle = Font.BOLD;

    public AbstractCalendarRenderer() {
        setBackground(Color.white);
        setForeground(Color.black);
    }

    public void setBackground1(Color c) {
        _background1 = c;
    }

    public void setBackground2(Color c) {
        _background2 = c;
    }

    /**
     * The style, as Font.PLAIN or Font.BOLD, of the day numbers.
     */
    public void setFontStyle(int style) {
        _fontStyle = style;
    }

    /**
     * Returns the background of the month with the given place among those
     * shown.
     */
    protected Color getMonthBackground(int monthIndex) {
        return (monthIndex % 2 == 0) ? _background1 : _background2;
    }

    protected int getFontStyle() {
        return _fontStyle;
    }

    /**
     * Paints the cell of day within r; monthIndex is the day's month's place
     * among the months shown.
     */
    public abstract void paintCell(Graphics g, Rectangle r, CalendarMonth cal,
                                   YearMonthDay day, int monthIndex);
}
