package edu.velnero.shared.cat.assistant;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

/**
 * Contains the UI for the SearchResultsDisplayer.
 */
final class SearchResultsDisplayerUI {
    private static final String TABLE_CARD = "tableCard";
    private static final String TEXT_CARD  = "textCard";
    private static final Insets MARGIN_INSETS = new Insets(5, 5, 5, 5);

    private JPanel           _panel         = new JPanel();
    private JTextComponent   _textComponent;

    private JTable           _table;
    private TableColumn      _incColumn;
    
    private String []        _starTypeOptions;

    /**
     * The layout must run first because it creates the text component that showText writes to, so
     * the panel opens on the empty text card.
     */
    SearchResultsDisplayerUI() {
        _layoutPanel(_panel);
        showText("");
    }

    /**
     * Lay out the components of the panel.
     */
    private void _layoutPanel(JPanel panel) {
        panel.setLayout(new CardLayout());
        panel.setOpaque(false);

        // Add the text component for a text display of the search results
        // on the first card
        JTextArea ta = new JTextArea();
        ta.setLineWrap(true);
        ta.setWrapStyleWord(true);
        ta.setHighlighter(null);
        ta.setEditable(false);
        ta.setMargin(MARGIN_INSETS);
        _textComponent = ta;
        panel.add(new JScrollPane(ta), TEXT_CARD);

        // Add the table component for a table display of the search results
        // on the second card. 
        
        JPanel tablePanel = new JPanel(new BorderLayout(5, 5));
        tablePanel.setOpaque(false);

        // Create the results table, which will display catalog entries.
        _table = new JTable();
        // Auto-resize is off so the fixed widths set in updateTableColumnSizes hold and the scroll
        // pane scrolls sideways instead of squeezing columns.
        _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        _table.setColumnSelectionAllowed(false);

        // Don't allow table columns to be reordered.
        _table.getTableHeader().setReorderingAllowed(false);
        
        // Create the table model that will hold the data.
        SearchResultsTableModel model = new SearchResultsTableModel();
        _table.setModel(model);
        // A reference to the included column is kept so showIncludedColumn can put it back after
        // removing it. Lookup by header works before any data because defaultColumnName also
        // returns "Included?" for column 0.
        _incColumn = _table.getColumn(SearchResultsTableModel.INCLUDED_COLUMN_HEADER);
        
        tablePanel.add(new JScrollPane(_table), BorderLayout.CENTER);
        
        panel.add(tablePanel, TABLE_CARD);
    }

    /**
     * Gets the full set of UI components inside of one `root' component.
     */
    JComponent getComponent() {
        return _panel;
    }

    /**
     * Gets the table
     */
    JTable getTable() {
        return _table;
    }

    /**
     * Gets the text component
     */
    JTextComponent getTextComponent() {
        return _textComponent;
    }
    
    /**
     * Moves MAG, then D', to sit right after the type column. Headers are compared in upper case,
     * so "Mag" also matches. If there is no type column, indexOf gives -1, start becomes 0, and
     * the columns move to the front.
     */
    void reorderMagAndDistance() {
        // Position the MAG and D' columns directly after the type column,
        // in that order.

        TableColumnModel cc = _table.getColumnModel();
        Enumeration e = cc.getColumns();
        List<String> colNameList = new ArrayList<String>();

        while (e.hasMoreElements()) {
            TableColumn tc = (TableColumn) e.nextElement();
            colNameList.add(((String)tc.getHeaderValue()).toUpperCase());
        }

        int start = colNameList.indexOf(SearchResultsTableModel.TYPE_COLUMN_HEADER.toUpperCase()) + 1;

        int magIndex = colNameList.indexOf("MAG");
        if (magIndex != -1) {
            if (magIndex < start) {
                --start;
            }
            cc.moveColumn(magIndex, start);
            // The name list is kept in step with the view so the D' index found next is a current
            // view index. For example, with [.., TYPE, D', MAG], start is 5 and MAG moves from 6
            // to 5. The list becomes [.., TYPE, MAG, D'], so D' is at 6 and its move to start 6
            // changes nothing.
            colNameList.remove(magIndex);
            colNameList.add(start, "MAG");
            ++start;
        }

        int distIndex = colNameList.indexOf("D'");
        if (distIndex != -1) {
            if (distIndex < start) {
                --start;
            }
            cc.moveColumn(distIndex, start);
        }
    }

    void setStarTypeOptions(String [] starTypeOptions) {
        _starTypeOptions = starTypeOptions;
    }
    
    /**
     * Show or hide the `included' column.
     */
    void showIncludedColumn(boolean flag) {
        TableColumnModel cc = _table.getColumnModel();
        // Only view position 0 is checked, so the included column must always be first while
        // shown. The cast assumes the header value is a String.
        TableColumn first = cc.getColumn(0);
        final String headerName = "Included?";

        String h = (String) first.getHeaderValue();
        if (flag) {
            if (h.equals(headerName)) {
                // Already showing
                return;
            } else {
                // Add the saved `included' column at the end of the
                // ColumnModel and move it to the beginning of the table.
                int col = cc.getColumnCount();
                cc.addColumn(_incColumn);
                // The added column lands at index col, the count before the add, and is then moved
                // to the front.
                cc.moveColumn(col, 0);
            }
        } else {
            if (!h.equals(headerName)) {
                // Already not showing
                return;
            } else {
                // Remove the `included' column from the column model
                _incColumn = first;
                cc.removeColumn(first);
            }
        }
    }

    void showTable(boolean singleTarget) {
        // Update the table state and column sizes.
        updateTableDisplay(singleTarget);

        // Show the table card.
        ((CardLayout) _panel.getLayout()).show(_panel, TABLE_CARD);
    }    
    
    void showText(String text) {
        // Put the text into the text component and show it.
        _textComponent.setText(text);
        ((CardLayout) _panel.getLayout()).show(_panel, TEXT_CARD);
    }

    /**
     * Indices 1 to 3 assume the included column is still at position 0. That is why
     * updateTableDisplay runs this before showIncludedColumn.
     */
    void updateTableColumnSizes() {
        // Set a reasonable initial size for the columns.
        FontMetrics fm = _table.getFontMetrics(_table.getFont());
        TableColumnModel cc = _table.getColumnModel();

        // Name column.
        TableColumn name = cc.getColumn(1);
        // Name width is 15 widths of 'X'; at 7 pixels per character that is 105 pixels. Equal min,
        // max and preferred widths fix the size.
        int nameWidth = fm.charWidth('X') * 15;
        name.setMinWidth(nameWidth);
        name.setMaxWidth(nameWidth);
        name.setPreferredWidth(nameWidth);

        // Both the RA and Dec columns have a fixed size.
        int raWidth = fm.stringWidth("+88:88:88.888");
        TableColumn ra = cc.getColumn(2);
        ra.setMinWidth(raWidth);
        ra.setMaxWidth(raWidth);
        ra.setPreferredWidth(raWidth);

        TableColumn dec = cc.getColumn(3);
        dec.setMinWidth(raWidth);
        dec.setMaxWidth(raWidth);
        dec.setPreferredWidth(raWidth);
    }

    /**
     * Update the way the table is displayed.
     */
    void updateTableDisplay(boolean singleTarget) {
        // Create the editor for the `star type' column
        if (_starTypeOptions != null) {
            // JTable.getColumn throws IllegalArgumentException if no column has the header "Type".
            // A new combo editor is installed on every call.
            TableColumn starTypeColumn = getTable().getColumn("Type");
            JComboBox cb = new JComboBox(_starTypeOptions);
            starTypeColumn.setCellEditor(new DefaultCellEditor(cb));
        }

        updateTableColumnSizes();
        showIncludedColumn(singleTarget);
        reorderMagAndDistance();
    }   
}
