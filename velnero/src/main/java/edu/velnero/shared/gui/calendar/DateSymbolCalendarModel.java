package edu.velnero.shared.gui.calendar;

/**
 * A DefaultCalendarModel whose days may carry symbols, such as the moon's
 * phases.
 */
public class DateSymbolCalendarModel extends DefaultCalendarModel {
    private DateSymbolSupplier _supplier;

    public DateSymbolCalendarModel(int startYear, int startMonth, int endYear, int endMonth) {
        super(startYear, startMonth, endYear, endMonth);
    }

    public void setDateSymbolSupplier(DateSymbolSupplier supplier) {
        _supplier = supplier;
    }

    public DateSymbolSupplier getDateSymbolSupplier() {
        return _supplier;
    }
}
