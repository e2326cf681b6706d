package edu.velnero.shared.cat.assistant;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This class is responsible for rendering the state of the search being
 * processed.
 */
final class SearchTargetsStateRenderer extends DefaultTableCellRenderer {
    private static Color DEFAULT_FG = Color.blue;
    private static Color DEFAULT_BG = Color.white;
    
    private static Color WARNING_FG = Color.black;
    private static Color WARNING_BG = Color.yellow;

    // Colors indexed by query state code
    private static Color [] _fgA = new Color[7];
    /**
     * Indexed by query state code, so only codes 0 to 6 are valid; larger codes throw
     * ArrayIndexOutOfBoundsException. Codes 1 to 3 start empty and are filled with the defaults on
     * first use.
     */
    private static Color [] _bgA = new Color[7];

    static {
        _fgA[0] = Color.black;
        _bgA[0] = Color.white;

        _fgA[4] = Color.white;
        _bgA[4] = new Color(102, 153, 102);

        _fgA[5] = Color.red;
        _bgA[5] = Color.white;

        _fgA[6] = Color.white;
        _bgA[6] = Color.red;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // This assumes the table's model is a SearchTargetsTableModel.
        SearchInstance search = ((SearchTargetsTableModel) table.getModel()).getSearchInstanceAt(row);
        if (search.getQuery().isFinished()) {
            Color fg, bg;
            // Matching the "Algorithm Failed" status text, the warning colours override the state
            // colours.
            if (search.isSearchSuccess() && !search.isAlgorithmSuccess()) {
                // Here, The query was successful but the algorithm was not.
                fg = WARNING_FG;
                bg = WARNING_BG;
            } else {
                // Either every thing worked fine, or the state indicates
                // a problem.  

                int stateCode = search.getQuery().getState().getStateCode();

                // get special case color if defined
                fg = _fgA[stateCode];
                if (fg == null) {
                    fg = DEFAULT_FG;
                    _fgA[stateCode] = fg;
                }
                bg = _bgA[stateCode];
                if (bg == null) {
                    bg = DEFAULT_BG;
                    _bgA[stateCode] = bg;
                }
            }
            super.setForeground(fg);
            super.setBackground(bg);
        } else {
            // Null colours make the renderer fall back to the table's own colours while the query
            // runs.
            super.setForeground(null);
            super.setBackground(null);
        }
        
        // Colours are set before the superclass call, which applies them to unselected cells;
        // selected cells use the selection colours instead.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        return this;
    }

}
