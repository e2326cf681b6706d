package edu.velnero.shared.cat.assistant;

import edu.velnero.shared.cat.Catalog;
import edu.velnero.shared.cat.CatalogEntry;
import edu.velnero.shared.util.DDMMSS;
import edu.velnero.shared.util.HHMMSS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * A TableModel used to hold and display the results of a search for catalog
 * entries.
 */
final class SearchResultsTableModel extends AbstractTableModel {
    /**
     * The SHOW_WHOLE_CATALOG_MODE constant indicates that the whole catalog
     * is represented in the table and not just selected entries.
     */
    static final int SHOW_WHOLE_CATALOG_MODE = 0;

    /**
     * The SHOW_SELECTED_TARGETS_MODE constant indicates that only the
     * selected entries are represented in the table.
     */
    static final int SHOW_SELECTED_TARGETS_MODE = 1;

    /**
     * Must equal the "Included?" literal in SearchResultsDisplayerUI.showIncludedColumn, which
     * finds the column by this text.
     */
    static final String INCLUDED_COLUMN_HEADER = "Included?";
    static final String TYPE_COLUMN_HEADER     = "Type";
    static final int    INCLUDED_COLUMN        = 0;
    static final int    NAME_COLUMN            = 1;
    static final int    RA_COLUMN              = 2;
    static final int    DEC_COLUMN             = 3;
    static final int    TYPE_COLUMN            = 4;
    /**
     * The five fixed columns; higher indices show the entry's extra data.
     */
    static final int    MIN_COLUMN_COUNT       = 5;

    private SearchInstance _searchInstance;
    private Catalog _catalog;
    private String [] _header;
    private List _catEntryList;
    /**
     * The current display mode
     */
    private int _mode = SHOW_SELECTED_TARGETS_MODE;

    /** Prints the selected entries, for debugging. */
    private void _dumpSelectedEntries() {
        System.out.println("*** Selected Entries ***");
        Set set = _searchInstance.getSelectedEntries();
        if (set != null) {
            for (Iterator it = set.iterator(); it.hasNext(); ) {
                System.out.println(it.next());
            }
        }
        System.out.println("************************");
    }

    /** Called to build the internal collection of CatalogEntries. */
    private void _updateCatEntryList(int mode) {
        // A null catalog leaves a null list, giving zero rows and "???" values.
        if (_catalog == null) {
            _catEntryList = null;
            return;
        }

        switch (mode) {
            case SHOW_WHOLE_CATALOG_MODE:
                if (_catalog == null) System.out.println("Catalog null");
                // Arrays.asList gives a fixed-size view of the catalog's array, not a copy.
                _catEntryList = Arrays.asList(_catalog.getEntries());
                break;

            case SHOW_SELECTED_TARGETS_MODE:
                // make a copy of the set of selected targets
                _catEntryList = new ArrayList<CatalogEntry>(_searchInstance.getSelectedEntries());
                break;
        }
    }

    /**
     * A Boolean class makes JTable draw column 0 as a checkbox.
     */
    public Class getColumnClass(int col) {
        if (col == 0) {
            // class Boolean
            return Boolean.class;
        } else if (col == 4) {
            // type column
            return Object.class;
        } else {
            // class String
            return String.class;
        }
    }

    /**
     * The header supplies every column except included and type. A 5-field header gives 7 columns.
     */
    public int getColumnCount() {
        // If there's no catalog yet, return MIN_COLUMN_COUNT
        // If there is a catalog, add 2 to the number of header fields
        return (_header == null) ? MIN_COLUMN_COUNT : 2 + _header.length;
    }

    public String getColumnName(int col) {
        if (_header == null) {
            return defaultColumnName(col);
        } else if (col == 0) {
            // included/excluded checkbox
            return INCLUDED_COLUMN_HEADER;
        } else if (col == 4) {
            // star type column
            return TYPE_COLUMN_HEADER;
        } else {
            // the remaining columns come from the catalog header
            return _header[(col > 4 ? col - 1 : col) - 1];
        }
    }

    private String defaultColumnName(int col) {
        switch (col) {
            case  0: return INCLUDED_COLUMN_HEADER;
            case  1: return "ID";
            case  2: return "RA";
            case  3: return "Dec";
            case  4: return TYPE_COLUMN_HEADER;
            default: return "?";
        }
    }

    /**
     * List.get throws IndexOutOfBoundsException for a row outside the list.
     */
    public synchronized CatalogEntry getEntryAt(int row) {
        if (_catEntryList == null) {
            return null;
        } else {
            return (CatalogEntry) _catEntryList.get(row);
        }
    }

    public synchronized int getRowCount() {
        return (_catEntryList == null) ? 0 : _catEntryList.size();
    }

    public Object getValueAt(int row, int col) {
        CatalogEntry entry = getEntryAt(row);
        if (entry == null) return "???";
        switch (col) {
            case 0: return getSelectedValue(entry);
            case 1: return entry.getID();
            case 2: return HHMMSS.valStr(entry.getRA());
            case 3: return DDMMSS.valStr(entry.getDec());
            case 4: return entry.getType();
            default:
                // Columns past the type column hold the extra data from
                // the CatalogEntry.
                List lst = entry.getExtraData();
                // Column 5 reads extra data index 0, so header[3] onward must line up with the
                // extra data. A missing value shows "???".
                col = col - MIN_COLUMN_COUNT;
                return ((lst != null && col < lst.size()) ? lst.get(col) : "???");
        }
    }

    public boolean isCellEditable(int row, int column) {
        // Only the inclusion checkbox and the star type can be edited.
        return (column == 0 || column == 4);
    }

    private Object getSelectedValue(CatalogEntry entry) {
        Set set = _searchInstance.getSelectedEntries();
        return (set == null) ? Boolean.FALSE : (set.contains(entry) ? Boolean.TRUE : Boolean.FALSE);
    }

    synchronized void setData(SearchInstance searchInstance) {
        // Now set up the local data
        _searchInstance = searchInstance;
        _catalog = searchInstance.getResult();

        if (_catalog == null) {
            _header = null;
        } else {
            // Get the catalog data header
            _header = _catalog.getHeader();
        }

        _updateCatEntryList(_mode);
        // A structure change makes JTable rebuild its columns, dropping widths and editors set on
        // the old ones.
        fireTableStructureChanged();
    }

    /**
     * Set the mode of this TableModel.
     *
     * @param mode set to either SHOW_WHOLE_CATALOG_MODE
     * or SHOW_SELECTED_TARGETS_MODE.
     */
    synchronized void setMode(int mode) {
        // Unknown or unchanged modes are ignored. The list is rebuilt for the new mode before the
        // mode is recorded.
        if (mode == _mode) return;
        if (mode != SHOW_WHOLE_CATALOG_MODE && mode != SHOW_SELECTED_TARGETS_MODE) return;
        _updateCatEntryList(mode);
        _mode = mode;
        fireTableDataChanged();
    }

    public void setValueAt(Object aValue, int row, int col) {
        CatalogEntry entry = getEntryAt(row);
        switch (col) {
            case 0:
                // A value that is not a Boolean throws ClassCastException. Without a selected set
                // nothing changes and no event fires.
                if (!setSelectedEntryWithValue((Boolean) aValue, entry)) return;
                break;
            case 4:
                if (!setStarTypeWithValue((String) aValue, entry)) return;
                break;
            default:
                return;
        }
        fireTableCellUpdated(row, col);
    }

    // Returns false if there is no set of selected entries.
    private boolean setSelectedEntryWithValue(Boolean value, CatalogEntry entry) {
        Set set = _searchInstance.getSelectedEntries();
        if (set == null) {
            return false;
        }
        if (value.equals(Boolean.TRUE)) {
            set.add(entry);
        } else {
            set.remove(entry);
        }
        return true;
    }

    // Returns false if there is no set of selected entries.
    private boolean setStarTypeWithValue(String type, CatalogEntry entry) {
        Set set = _searchInstance.getSelectedEntries();
        if (set == null) return false;
        // The entry leaves the set before its type changes and rejoins afterwards, so a hashed set
        // still finds it if equality depends on the type. The type changes even for unselected
        // entries.
        boolean selected = set.remove(entry);
        entry.setType(type);
        if (selected) set.add(entry);
        return true;
    }

}
