/*
 * Exercises DiscreteRangeModel with date ranges in 2027, the sorting and stepping of YearMonthDay,
 * and LunarDateSymbolSupplier on dates in 2024. The helpers take months counted from 1 and pass
 * month minus one to YearMonthDay, so every date here reads as an ordinary calendar date. The
 * range test records listener callbacks in order and checks the whole sequence at the end.
 */
package edu.velnero.shared.gui.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.velnero.shared.util.DiscreteRangeModel;
import edu.velnero.shared.util.DiscreteRangeModelEvent;
import edu.velnero.shared.util.DiscreteRangeModelListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

/**
 * The range model merges the ranges it is given and tells its listeners;
 * days are ordered by date; the moon's phases fall on the days they are
 * known to.
 */
public class CalendarTest {

    private static YearMonthDay _day(int y, int m, int d) {
        // YearMonthDay takes a month counted from zero, so March is passed as 2.
        return new YearMonthDay(y, m - 1, d);
    }

    private static YearMonthDayRange _range(int m1, int d1, int m2, int d2) {
        return new YearMonthDayRange(_day(2027, m1, d1), _day(2027, m2, d2));
    }

    @Test
    public void rangeModelMergesAndTellsItsListeners() {
        DiscreteRangeModel model = new DiscreteRangeModel();
        final List events = new ArrayList();
        model.addDiscreteRangeModelListener(new DiscreteRangeModelListener() {
            public void addBegin(DiscreteRangeModelEvent e) {
                events.add("begin");
            }
            public void modelChanged(DiscreteRangeModelEvent e) {
                events.add("changed");
            }
        });

        // The range is given end first; the model stores it as the 1st to the 10th, as the next
        // assertion shows.
        model.addRange(_range(3, 10, 3, 1));
        model.addRange(_range(3, 20, 3, 25));
        assertEquals(Arrays.asList(_range(3, 1, 3, 10), _range(3, 20, 3, 25)),
                     new ArrayList(model.getDiscreteRanges()));

        // Touching the first range on the 11th and overlapping the second joins all three.
        model.addRange(_range(3, 11, 3, 21));
        assertEquals(Arrays.asList(_range(3, 1, 3, 25)), new ArrayList(model.getDiscreteRanges()));
        // Across a month's end the next day also touches.
        model.addRange(_range(3, 26, 4, 2));
        assertEquals(Arrays.asList(_range(3, 1, 4, 2)), new ArrayList(model.getDiscreteRanges()));

        // The two ranges share the 3rd, so setting them replaces everything held before with the
        // single range from the 1st to the 8th of May.
        model.setDiscreteRanges(new TreeSet(Arrays.asList(_range(5, 1, 5, 3), _range(5, 3, 5, 8))));
        assertEquals(Arrays.asList(_range(5, 1, 5, 8)), new ArrayList(model.getDiscreteRanges()));
        model.clear();
        assertTrue(model.getDiscreteRanges().isEmpty());
        // Each addRange gives a begin then a changed, four times; setDiscreteRanges and clear each
        // give only a changed.
        assertEquals(Arrays.asList("begin", "changed", "begin", "changed", "begin", "changed",
                                   "begin", "changed", "changed", "changed"), events);
    }

    @Test
    public void daysAreOrderedByDate() {
        List days = new ArrayList(Arrays.asList(_day(2027, 2, 1), _day(2026, 12, 31),
                                                _day(2027, 1, 31), _day(2027, 1, 5)));
        // Sorting uses the days' natural order, year first, so the last day of 2026 comes before
        // every 2027 date.
        java.util.Collections.sort(days);
        assertEquals(Arrays.asList(_day(2026, 12, 31), _day(2027, 1, 5), _day(2027, 1, 31),
                                   _day(2027, 2, 1)), days);
        // 2027 is not a leap year, so the day after 28 February is 1 March.
        assertEquals(_day(2027, 3, 1), _day(2027, 2, 28).nextDay());
    }

    @Test
    public void lunarPhasesFallOnKnownDays() {
        LunarDateSymbolSupplier moon = new LunarDateSymbolSupplier();
        // Each phase is checked on a date in 2024 when that phase occurs.
        assertEquals(LunarDateSymbolSupplier.FULL_MOON, moon.getDateSymbol(_day(2024, 1, 25)));
        assertEquals(LunarDateSymbolSupplier.NEW_MOON, moon.getDateSymbol(_day(2024, 4, 8)));
        assertEquals(LunarDateSymbolSupplier.FIRST_QUARTER, moon.getDateSymbol(_day(2024, 1, 18)));
        assertEquals(LunarDateSymbolSupplier.LAST_QUARTER, moon.getDateSymbol(_day(2024, 2, 2)));
        // The day after a full moon carries no symbol.
        assertNull(moon.getDateSymbol(_day(2024, 1, 26)));
    }
}
