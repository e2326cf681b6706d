package edu.velnero.shared.gui.calendar;

/**
 * Gives a short symbol to mark a day on a calendar, or null for none.
 */
public interface DateSymbolSupplier {
    public String getDateSymbol(YearMonthDay day);
}
