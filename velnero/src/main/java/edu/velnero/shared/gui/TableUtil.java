package edu.velnero.shared.gui;

import java.awt.Rectangle;

import javax.swing.JTable;

/**
 * JTable helpers.
 */
public final class TableUtil {

    private TableUtil() {
    }

    /**
     * Scrolls the table so that the row is visible; a row out of range is
     * ignored.
     */
    public static void scrollToRow(JTable table, int row) {
        if (row < 0 || row >= table.getRowCount()) return;
        Rectangle r = table.getCellRect(row, 0, true);
        table.scrollRectToVisible(r);
    }
}
