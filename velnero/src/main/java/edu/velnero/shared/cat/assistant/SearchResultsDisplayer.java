package edu.velnero.shared.cat.assistant;

import edu.velnero.shared.util.astroServer.IQuery;
import edu.velnero.shared.util.astroServer.IQueryListener;
import edu.velnero.shared.util.astroServer.QueryEvent;

import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * Shows the state of a query's return.  As such it shows the query's
 * status, error message or catalog query table.
 */
final class SearchResultsDisplayer {

    private SearchResultsDisplayerUI _ui;

    private SearchResultsTableModel _tableModel;

    /**
     * The SearchInstance in which this instance is currently interested.
     */
    private SearchInstance _searchInstance;

    /**
     * Whether or not the instance is currently showing overriden search
     * results.
     */
    private boolean _override;

    /**
     * Listener for _searchInstance's query.
     */
    private IQueryListener _queryListener;

    /**
     * Constructor.
     */
    SearchResultsDisplayer(SearchResultsDisplayerUI ui) {
        _ui = ui;
        _tableModel = (SearchResultsTableModel) _ui.getTable().getModel();
    }

    /**
     * One listener instance is kept, so the object passed to removeListener is the same one that
     * was added.
     */
    private IQueryListener _getQueryListener() {
        if (_queryListener == null) {
            _queryListener = new IQueryListener() {
                private void _update() {
                    // Every query event defers the refresh to the Swing event thread instead of
                    // updating in the caller's thread.
                    SwingUtilities.invokeLater(
                            new Runnable() {
                                public void run() {
                                    _updateStatus();
                                }
                            }
            );
                }

                public void queryComplete(QueryEvent qe) {
                    _update();
                }

                public void queryError(QueryEvent qe) {
                    _update();
                }

                public void queryProgress(QueryEvent qe) {
                    _update();
                }

                public void queryStopped(QueryEvent qe) {
                    _update();
                }

            };
        }
        return _queryListener;
    }

    /**
     * Refresh the results display appropriately.
     */
    final void _updateStatus() {

        // With no instance, the panel is cleared.
        if (_searchInstance == null) {
            _ui.showText("");
            return;
        }

        IQuery q = _searchInstance.getQuery();
        // msg stays null only when the table should be shown: the query completed and the
        // algorithm succeeded, override is on, or some entries were selected.
        String msg = null;

        // 4 is the query's completed state
        if (q.isState(4)) {
            // If we have an error that is not overridden, and no selected
            // targets (which the user could set through override), then
            // report that the algorithm failed.
            if (!(_searchInstance.isAlgorithmSuccess() || _override)) {
                Set s = _searchInstance.getSelectedEntries();
                if ((s == null) || (s.size() == 0)) {
                    msg = _searchInstance.getAlgorithmResult().getMessage();
                    if (msg == null) {
                        msg = "Algorithm failed.";
                    }
                }
            }
        } else {
            // Before completion, the query state's message, or an empty text, replaces the table.
            msg = q.getState().getMessage();
            if (msg == null) {
                msg = "";
            }
        }

        if (msg != null) {
            // Show error messages, etc.
            _ui.showText(msg);
        } else {
            // Table mode 0 when overridden, 1 otherwise
            int mode = _override ? 0 : 1;
            _tableModel.setMode(mode);
            _tableModel.setData(_searchInstance);
            _ui.showTable(_override);
        }

        // A finished query sends no more events, so the listener detaches itself.
        if (q.isFinished()) {
            q.removeListener(_getQueryListener());
        }
    }

    /**
     * Shows data for the given search instance, either in the override
     * state (when available targets can be chosen and deselected), or not.
     *
     * @param obj SearchInstance to display
     * @param override whether or not to show the results as overriden
     */
    public void showInstance(SearchInstance obj, boolean override) {
        // Same instance and mode is a no-op, so the listener is not registered twice.
        if (_searchInstance == obj && _override == override) {
            return;
        }

        // Detach from the previous query first, so its events no longer refresh this display.
        if (_searchInstance != null) {
            _searchInstance.getQuery().removeListener(_getQueryListener());
        }

        _searchInstance = obj;
        _override = override;
        // obj must not be null. A finished query gets no listener; _updateStatus below draws its
        // final state directly.
        if (!_searchInstance.getQuery().isFinished()) {
            _searchInstance.getQuery().addListener(_getQueryListener());
        }
        _updateStatus();
    }
}
