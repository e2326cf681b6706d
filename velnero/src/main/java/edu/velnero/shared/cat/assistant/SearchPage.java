package edu.velnero.shared.cat.assistant;

import edu.velnero.shared.cat.Catalog;
import edu.velnero.shared.cat.CatalogEntry;
import edu.velnero.shared.cat.CatalogSearchParameters;
import edu.velnero.shared.cat.ICatalogAlgorithm;
import edu.velnero.shared.gui.AbstractAssistantPage;
import edu.velnero.shared.gui.Assistant;
import edu.velnero.shared.util.astroServer.IMultiQueryRunnerListener;
import edu.velnero.shared.util.astroServer.IQuery;
import edu.velnero.shared.util.astroServer.ISearchTarget;
import edu.velnero.shared.util.astroServer.IServer;
import edu.velnero.shared.util.astroServer.MultiQueryRunner;
import edu.velnero.shared.util.astroServer.MultiQueryRunnerEvent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * The Assistant page that performs the search for the user.  This is
 * intimately tied to the SearchTargetsTableModel and the SearchTargetsStateRenderer.
 */
final class SearchPage extends AbstractAssistantPage {

    private Assistant _assistant;

    private SearchPageUI _ui;

    /**
     * SearchSetup with which we operate.
     */
    private SearchSetup _searchSetup;

    /**
     * One SearchInstance for each target.
     */
    private SearchInstance[] _searchA;

    /**
     * The selected entries from the search.
     */
    private AssistantSearchResult[] _searchResultA;

    /**
     * The instances of the last search that completed, whose selected entries the user may still
     * change.
     */
    private SearchInstance[] _doneSearchA;

    // Multi query runner instance for this page's query instances.
    private MultiQueryRunner _multiQuery;

    private CompletionListener _compListener;

    private SearchTargetsTableModel _searchTargetsTableModel;

    private SearchResultsDisplayer _searchResultsDisplayer;

    private int _selectedRow = -1;

    /**
     * Constructor.
     */
    SearchPage(final Assistant assistant, SearchSetup ss) {
        super("Perform Search");
        _assistant = assistant;
        _searchSetup = ss;

        _ui = new SearchPageUI(getAssistantContent());
        SearchResultsDisplayerUI ui = _ui.getSearchResultsDisplayerUI();
        _searchResultsDisplayer = new SearchResultsDisplayer(ui);

        _ui.getStartButton().addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        _startSearch();
                    }
                }
        );

        _ui.getStopButton().addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        _endSearch();
                    }
                }
        );

        // The cast relies on SearchPageUI installing a SearchTargetsTableModel on this table.
        _searchTargetsTableModel =
                (SearchTargetsTableModel) _ui.getSearchTargetsTable().getModel();

        // Single selection is fine for this page.
        _initSelectionModel();

        // Both this listener and the selection listener call _updateTargetResultsDisplay, so a row
        // change or an override toggle redraws the results panel.
        _addOverrideListener();
    }

    /**
     * Locks the assistant while queries run; _preStartUpdate unlocks it when the search ends.
     */
    private void _activityUpdate() {
        _ui.setActive(true);
        _assistant.setEnabled(false);
    }

    /**
     * Listens to the model table model so that we know when a user hits the
     * override box.
     */
    private void _addOverrideListener() {

        TableModelListener tml =
                new TableModelListener() {
                    public void tableChanged(TableModelEvent e) {
                        // Column 4 is the override column
                        if (e.getColumn() != 4) {
                            return;
                        }

                        // A negative first row, such as a header or structure change, carries no
                        // row to show and is ignored.
                        int row = e.getFirstRow();
                        if (row < 0) {
                            return;
                        }

                        if (row != e.getLastRow()) {
                            // Not aware that this is possible -- single row
                            // select configured for the JTable.
                            return;
                        }

                        _updateTargetResultsDisplay(row);
                    }
                };

        _searchTargetsTableModel.addTableModelListener(tml);
    }

    /**
     * Only asks the runner to stop; the cleanup runs in _endSearchUpdate, from
     * CompletionListener.queryComplete.
     */
    private void _endSearch() {
        if (_multiQuery == null) {
            return;
        }

        _multiQuery.stopSearch();
    }

    /**
     * Nulling _multiQuery below makes a repeated completion event return early and lets
     * _startSearch launch a new search.
     */
    private void _endSearchUpdate() {
        if (_multiQuery == null) {
            // No search to end.
            return;
        }

        _preStartUpdate();

        // The search is over, so remove the listener that provides activity
        // feedback
        _multiQuery.removeListener(_getCompletionListener());
        _multiQuery = null;

        // Must run before _searchA is cleared, since the results are built from it; clearing it
        // makes the next search create fresh queries.
        _setSearchResults(_searchA);
        _doneSearchA = _searchA;
        _searchA = null;
    }

    private CompletionListener _getCompletionListener() {
        if (_compListener == null) {
            _compListener = new CompletionListener();
        }
        return _compListener;
    }

    /**
     * Lazily creates one query per target, all sharing the setup's server, algorithm and
     * parameters.
     */
    private SearchInstance[] _getInstances() {
        if (_searchA == null) {
            IServer server = _searchSetup.getServer();

            ICatalogAlgorithm algorithm = _searchSetup.getAlgorithm();

            ISearchTarget[] targets = _searchSetup.getTargets();
            CatalogSearchParameters p = algorithm.getParameters();

            _searchA = new SearchInstance[targets.length];
            for (int i = 0; i < targets.length; i++) {

                ISearchTarget t = targets[i];

                IQuery qI = server.createQuery(t, p);

                _searchA[i] = new SearchInstance(algorithm, qI, server, t);
            }
        }

        return _searchA;
    }

    private MultiQueryRunner _getMultiQueryRunner() {
        if (_multiQuery == null) {
            SearchInstance[] si = _getInstances();

            // Queries are collected in the same order as the instances.
            IQuery[] qa = new IQuery[si.length];
            for (int i = 0; i < si.length; i++) {
                qa[i] = si[i].getQuery();
            }

            _multiQuery = new MultiQueryRunner(qa, 2);
        }
        return _multiQuery;
    }

    /**
     * The row number of the selected row or -1 if one cannot be retrieved.
     *
     * @return the selected row or -1
     */
    private int _getSelectedRow() {
        return _ui.getSearchTargetsTable().getSelectedRow();
    }

    /**
     * Clamps the current row into the range 0 to targets - 1: no selection becomes row 0, and row
     * 7 with 5 targets becomes row 4. Requires at least one target; with none, row ends as -1.
     */
    private void _initSelection() {
        ISearchTarget[] ta = _searchSetup.getTargets();

        int row = _getSelectedRow();
        if (row < 0) {
            row = 0;
        }
        if (row >= ta.length) {
            row = ta.length - 1;
        }

        _ui.getSearchTargetsTable().setRowSelectionInterval(row, row);
    }

    /**
     * Resets the selection model so that it is single selection.
     */
    private void _initSelectionModel() {
        ListSelectionModel m = _ui.getSearchTargetsTable().getSelectionModel();

        m.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        m.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent lse) {
                // Deselecting yields -1, which _updateTargetResultsDisplay ignores, so the last
                // instance stays shown.
                _updateTargetResultsDisplay(_getSelectedRow());
            }
        });
    }

    /**
     * Page changes before the search begins.
     */
    private void _preStartUpdate() {
        _ui.setActive(false);
        _assistant.setEnabled(true);
    }


    /**
     * Only targets whose search completed and whose algorithm selected at least one entry produce
     * a result, kept in target order. Each result gets a new Catalog holding just the selected
     * entries, in set iteration order, with the original's target, parameters and header.
     */
    private void _setSearchResults(SearchInstance[] sia) {
        List results = new ArrayList();
        for (int i = 0; i < sia.length; i++) {
            SearchInstance si = sia[i];

            Catalog result = si.getResult();
            if (result == null) {
                continue;
            }

            Set entries = si.getSelectedEntries();
            if ((entries == null) || (entries.size() == 0)) {
                continue;
            }

            // Some entries were selected, so capture the qualifying entries
            CatalogEntry[] aentries = new CatalogEntry[entries.size()];
            aentries = (CatalogEntry[]) entries.toArray(aentries);

            // Create a new Catalog with the "pruned" entries
            Catalog trunc = new Catalog(result.getTarget(),
                    result.getParameters(),
                    result.getHeader(),
                    aentries);
            AssistantSearchResult asc = new AssistantSearchResult(si.getTarget(), trunc);
            results.add(asc);
        }

        _searchResultA = new AssistantSearchResult[results.size()];
        _searchResultA = (AssistantSearchResult[]) results.toArray(_searchResultA);
    }

    private void _startSearch() {
        // A live runner means a search is in progress, so a second Start press is ignored.
        if (_multiQuery != null) {
            return;
        }

        // getSearchResults returns null until this search completes.
        _searchResultA = null;
        // Instances are fresh here, because both initDisplay and the end of the previous search
        // clear _searchA.
        _searchTargetsTableModel.setData(_getInstances());

        _initSelection();

        int selectedRow = _getSelectedRow();
        SearchInstance si = _searchTargetsTableModel.getSearchInstanceAt(selectedRow);

        boolean over = _searchTargetsTableModel.isOverriden(selectedRow);

        // The selected instance is shown right away; the completion listener is then added before
        // startSearch so no runner event is missed.
        _searchResultsDisplayer.showInstance(si, over);

        // Add the listener
        _getMultiQueryRunner().addListener(_getCompletionListener());

        // Launch the search
        _getMultiQueryRunner().startSearch();
    }

    /**
     * Shows the search results for the given row.  This method should be
     * invoked after any activity that might affect the results display.
     *
     * @param row row number for which to show the target's results
     */
    private void _updateTargetResultsDisplay(int row) {
        // -1 means no row is selected.
        if (row < 0) {
            return;
        }

        SearchInstance si = _searchTargetsTableModel.getSearchInstanceAt(row);

        boolean over = _searchTargetsTableModel.isOverriden(row);

        _searchResultsDisplayer.showInstance(si, over);
    }

    /**
     * Use to retrieve the search results.
     */
    AssistantSearchResult[] getSearchResults() {
        // Null before any search completes, and again after initDisplay or a new Start; otherwise
        // an array, possibly empty, of the entries selected now.
        if (_searchResultA != null) {
            _setSearchResults(_doneSearchA);
        }
        return _searchResultA;
    }

    /**
     * See parent definition.
     */
    public void initDisplay() {
        // Discards earlier instances and results, so each visit to the page starts from fresh
        // queries.
        _searchA = null;
        _searchResultA = null;
        _searchTargetsTableModel.setData(_getInstances());
        _ui.getSearchResultsDisplayerUI().setStarTypeOptions(
                _searchSetup.getAlgorithm().getStarTypeOptions());

        _initSelection();
    }

    /**
     * Manages the controls depending upon whether the task is stopped or not.
     * Turns the flashing LED on or off.
     */
    class CompletionListener implements IMultiQueryRunnerListener {
        /**
         * Captures when the task completes.
         */
        public void queryComplete(MultiQueryRunnerEvent ev) {
            _endSearchUpdate();
        }

        /**
         * Shows activity while the search runs.
         */
        public void queryRunning(MultiQueryRunnerEvent ev) {
            // May fire many times during a search; repeating the update has the same effect.
            _activityUpdate();
        }
    }
}
