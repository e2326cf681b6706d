/*
 * Table model for the list of searches, with one row per SearchInstance and five columns: name,
 * RA, Dec, status and override. setData swaps in a new array of searches. It moves one shared
 * query listener off the old queries and onto the new ones, and it resets every override flag.
 * When a query reports progress or finishes, the listener finds that query's row and schedules a
 * repaint of the status cell on the Swing event thread. The override checkbox can only be edited
 * on rows whose search succeeded.
 */
package edu.velnero.shared.cat.assistant;

import edu.velnero.shared.util.DDMMSS;
import edu.velnero.shared.util.HHMMSS;
import edu.velnero.shared.util.astroServer.IQuery;
import edu.velnero.shared.util.astroServer.IQueryListener;
import edu.velnero.shared.util.astroServer.QueryEvent;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * A TableModel class to be used with the SearchTargetsTable.
 */
final class SearchTargetsTableModel extends AbstractTableModel {
    static final int NAME_COLUMN     = 0;
    static final int RA_COLUMN       = 1;
    static final int DEC_COLUMN      = 2;
    static final int STATUS_COLUMN   = 3;
    static final int OVERRIDE_COLUMN = 4;
    /**
     * The count comes from the last index, so 4 + 1 gives 5 columns. A column added after
     * OVERRIDE_COLUMN must also change this line.
     */
    static final int COLUMN_COUNT    = OVERRIDE_COLUMN + 1;

    /**
     * Stays null until setData runs. getRowCount copes with null, but the other row accessors
     * expect setData to have been called.
     */
    private SearchInstance [] _searchA;
    private QueryStatusListener _queryStatusListener;
    /**
     * Runs parallel to _searchA and has the same length. setData replaces it with a new array that
     * is all false.
     */
    private boolean [] _override;

    /**
     * Created lazily and shared by every query, so setData can detach the old queries with the
     * same instance it attached.
     */
    private QueryStatusListener _getQueryStatusListener() {
        if (_queryStatusListener == null) {
            _queryStatusListener = new QueryStatusListener();
        }
        return _queryStatusListener;
    }

    /**
     * Matches queries by identity in a linear scan. It returns -1 when the query is not in the
     * current array, for example after setData has replaced the data.
     */
    private synchronized int _getRowFromQuery(IQuery query) {
        int len = _searchA.length;
        for (int i=0; i<len; ++i) {
            if (_searchA[i].getQuery() == query) {
                return i;
            }
        }
        return -1;
    }

    private String _getStatusString(SearchInstance si) {
        // When the query succeeded but the algorithm failed, that message takes the place of the
        // query's own state text.
        if (si.isSearchSuccess() && !si.isAlgorithmSuccess()) {
            return "Algorithm Failed";
        } else {
            return si.getQuery().getState().stateCodeToString();
        }
    }

    public Class getColumnClass(int column) {
        return (column == OVERRIDE_COLUMN) ?
            Boolean.class :
            String.class;
    }

    public int getColumnCount() {
        return COLUMN_COUNT;
    }

    public String getColumnName(int column) {
        switch (column) {
            case NAME_COLUMN    : return "Name";
            case RA_COLUMN      : return "RA";
            case DEC_COLUMN     : return "Dec";
            case STATUS_COLUMN  : return "Status";
            case OVERRIDE_COLUMN: return "Override?";
            default: return "?";
        }
    }

    public synchronized int getRowCount() {
        return (_searchA == null) ? 0 : _searchA.length;
    }

    public synchronized SearchInstance getSearchInstanceAt(int row) {
        return _searchA[row];
    }

    public synchronized Object getValueAt(int row, int column) {
        final SearchInstance search = getSearchInstanceAt(row);
        switch (column) {
            case NAME_COLUMN    : return search.getTarget().getName();
            case RA_COLUMN      : return HHMMSS.valStr(search.getTarget().getRA());
            case DEC_COLUMN     : return DDMMSS.valStr(search.getTarget().getDec());
            case STATUS_COLUMN  : return _getStatusString(search);
            case OVERRIDE_COLUMN: return _override[row] ? Boolean.TRUE : Boolean.FALSE;
        }
        // Reached only for a column index outside 0 to 4.
        return null;
    }

    public boolean isCellEditable(int row, int column) {
        return (column == OVERRIDE_COLUMN) && getSearchInstanceAt(row).isSearchSuccess();
    }

    public synchronized boolean isOverriden(int row) {
        return _override[row];
    }

    /**
     * searchA must not be null, because its length is read without a check.
     */
    synchronized void setData(SearchInstance [] searchA) {
        QueryStatusListener l = _getQueryStatusListener();
        // The old queries are detached first, so their later events no longer reach this model.
        if (_searchA != null) {
            final int len1 = _searchA.length;
            for (int i=0; i<len1; ++i) {
                _searchA[i].getQuery().removeListener(l);
            }
        }

        _searchA = searchA;
        final int len2 = searchA.length;
        for (int i=0; i<len2; ++i) {
            searchA[i].getQuery().addListener(l);
        }

        _override = new boolean[len2];
        fireTableDataChanged();
    }

    public synchronized void setValueAt(Object aValue, int row, int column) {
        if (column != OVERRIDE_COLUMN) return;
        // aValue must be a Boolean here, or the cast throws.
        _override[row] = ((Boolean) aValue).booleanValue();
        fireTableCellUpdated(row, column);
    }

    class QueryStatusListener implements IQueryListener {
        private void _rmListener(QueryEvent evt) {
            // get the query
            IQuery query = (IQuery) evt.getSource();
            // Detaching on terminal events stops a finished query from keeping a reference to this
            // model.
            query.removeListener(this);
        }

        private void _showUpdate(QueryEvent evt) {
            // get the query
            IQuery query = (IQuery) evt.getSource();

            // find the row showing this query
            int row = _getRowFromQuery(query);
            // Events from queries that are no longer shown are dropped.
            if (row == -1) return;                

            // fire a table update (go through the swing event queue)
            final int _r = row;
            // The cell update is posted to the Swing event thread, whatever thread delivered the
            // query event.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fireTableCellUpdated(_r, STATUS_COLUMN);
                }
            });
        }

        /** Called when the query completes. */
        public void queryComplete(QueryEvent evt) {
            // The update is scheduled before the listener is removed, so the final state still
            // gets repainted.
            _showUpdate(evt);
            _rmListener(evt);
        }

        /** Called when the query encounters an error. */
        public void queryError(QueryEvent evt) {
            _showUpdate(evt);
            _rmListener(evt);
        }
        
        /** Called to indicate progress in a query. */
        public void queryProgress(QueryEvent evt) {
            // The listener stays attached here, because more events are expected before the query
            // ends.
            _showUpdate(evt);
        }

        /** Called if the query stops due to request. */
        public void queryStopped(QueryEvent evt) {
            _showUpdate(evt);
            _rmListener(evt);
        }
    }

}
