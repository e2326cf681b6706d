/*
 * Paints one day cell of a CalendarMonth. It fills the month's background; for a RangeCalendar it
 * splits the cell into equal bands, one per range model holding the day, and outlines days in a
 * selected range. Then it draws the day number and, when a supplier gives one, a smaller symbol at
 * the top right. A supplier set here comes before one from a DateSymbolCalendarModel. Range colors
 * come from a list seeded with the five defaults.
 */
package edu.velnero.shared.gui.calendar;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Paints a day with its number, its date symbol if any, and a band in the
 * color of each of the calendar's ranges that holds it; a selected range is
 * outlined.
 */
public class DefaultRangeCellRenderer extends AbstractCalendarRenderer {

    private static final Color[] _DEFAULT_RANGE_COLORS = {
        new Color(0xee, 0x44, 0x44), new Color(0x44, 0x99, 0x44), new Color(0x44, 0x66, 0xee),
        new Color(0xdd, 0x99, 0x22), new Color(0x99, 0x44, 0xbb)
    };

    /**
     * One color per range model index; getRangeColor wraps an index past the end of the list.
     */
    private List _rangeColors = new ArrayList();
    private DateSymbolSupplier _supplier;

    public DefaultRangeCellRenderer() {
        for (int i = 0; i < _DEFAULT_RANGE_COLORS.length; ++i) {
            _rangeColors.add(_DEFAULT_RANGE_COLORS[i]);
        }
    }

    public Color getRangeColor(int index) {
        // With the five defaults, index 7 gives 7 % 5 = 2, the third color.
        return (Color) _rangeColors.get(index % _rangeColors.size());
    }

    public void setRangeColor(int index, Color c) {
        while (_rangeColors.size() <= index) {
            // Setting index 7 on the five defaults first fills indexes 5 and 6 with default colors
            // 0 and 1, so those indexes keep the colors getRangeColor gave them before.
            _rangeColors.add(_DEFAULT_RANGE_COLORS[_rangeColors.size() % _DEFAULT_RANGE_COLORS.length]);
        }
        _rangeColors.set(index, c);
    }

    public void setDateSymbolSupplier(DateSymbolSupplier supplier) {
        _supplier = supplier;
    }

    public void paintCell(Graphics g, Rectangle r, CalendarMonth cal, YearMonthDay day, int monthIndex) {
        g.setColor(getMonthBackground(monthIndex));
        g.fillRect(r.x, r.y, r.width, r.height);

        if (cal instanceof RangeCalendar) {
            RangeCalendar rc = (RangeCalendar) cal;
            List in = new ArrayList();
            for (int i = 0; i < rc.getRangeCount(); ++i) {
                // Only models holding the day are kept, so the bands split the cell among those
                // alone.
                if (rc.getRange(i, day) != null) {
                    in.add(Integer.valueOf(i));
                }
            }
            for (int j = 0; j < in.size(); ++j) {
                int i = ((Integer) in.get(j)).intValue();
                // With height 20 and three ranges the bands run 0–6, 6–13 and 13–20; integer
                // division spreads the remainder, and each band ends where the next begins.
                int top = r.y + r.height * j / in.size();
                int bottom = r.y + r.height * (j + 1) / in.size();
                g.setColor(getRangeColor(i));
                g.fillRect(r.x, top, r.width, bottom - top);
            }
            if (rc.isSelected(day)) {
                g.setColor(Color.black);
                // The second rectangle, one pixel in, doubles the outline; the widths less 1 and 3
                // keep both inside the cell.
                g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
                g.drawRect(r.x + 1, r.y + 1, r.width - 3, r.height - 3);
            }
        }

        Font font = cal.getFont().deriveFont(getFontStyle());
        g.setFont(font);
        g.setColor(getForeground());
        FontMetrics fm = g.getFontMetrics();
        String text = String.valueOf(day.day);
        // The baseline is set so the ascent sits centered in the cell, 3 pixels from its left
        // edge.
        g.drawString(text, r.x + 3, r.y + (r.height + fm.getAscent()) / 2 - 1);

        DateSymbolSupplier supplier = _supplier;
        // Only when no supplier was set here does the model's supplier apply.
        if (supplier == null && cal.getModel() instanceof DateSymbolCalendarModel) {
            supplier = ((DateSymbolCalendarModel) cal.getModel()).getDateSymbolSupplier();
        }
        String symbol = (supplier == null) ? null : supplier.getDateSymbol(day);
        if (symbol != null) {
            // The symbol is plain at 80% of the size, right-aligned 2 pixels from the edge, with
            // its baseline at the ascent so it touches the cell's top.
            g.setFont(font.deriveFont(Font.PLAIN, font.getSize2D() * 0.8f));
            FontMetrics sfm = g.getFontMetrics();
            g.drawString(symbol, r.x + r.width - sfm.stringWidth(symbol) - 2, r.y + sfm.getAscent());
        }
    }
}
