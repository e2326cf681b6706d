package edu.velnero.shared.cat.assistant;

import edu.velnero.shared.cat.Catalog;
import edu.velnero.shared.cat.CatalogEntry;
import edu.velnero.shared.cat.ICatalogAlgorithm;
import edu.velnero.shared.util.astroServer.IQuery;
import edu.velnero.shared.util.astroServer.ISearchTarget;
import edu.velnero.shared.util.astroServer.IServer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Aggregates information for the total contents of a search target row.
 */
final class SearchInstance {

    private ICatalogAlgorithm _algorithm;

    private IQuery _query;

    private IServer _server;

    private ISearchTarget _target;

    /**
     * Cached algorithm result.
     */
    private ICatalogAlgorithm.Result _algorithmResult;

    /**
     * Cached catalog entries selected by the algorithm.
     */
    private Set _selectedEntries;

    private boolean _haveSetDefaultType;

    /**
     * Constructor.
     *
     * @param algorithm
     *            The ICatalogAlgorithm used
     * @param query
     *            The IQuery used
     */
    SearchInstance(ICatalogAlgorithm algorithm,
                           IQuery query,
                           IServer server,
                           ISearchTarget target) {
        _algorithm = algorithm;
        _query = query;
        _server = server;
        _target = target;
    }

    void dump() {
        System.out.println(this.toString());
    }

    ICatalogAlgorithm getAlgorithm() {
        return _algorithm;
    }

    /**
     * Runs the catalog algorithm on the result of search and returns the
     * result of the filtering.  The result is cached so this method is
     * idempotent.
     *
     * @return the result of the catalog algorithm's filtering or null if
     * the search failed in the first place and so there's nothing to process
     */
    ICatalogAlgorithm.Result getAlgorithmResult() {
        // A null cache means not yet computed or the search had not succeeded; the latter is
        // retried on each call, so the algorithm runs on the first call after the query completes.
        if (_algorithmResult == null) {
            Catalog q = getResult();
            if (q == null) {
                // Run the algorithm only on a successful query task.
                return null;
            }
            // Cached even when the result reports failure, so select runs at most once per
            // instance.
            _algorithmResult = _algorithm.select(_server, q);
        }
        return _algorithmResult;
    }

    /**
     * Gets the query used to perform the catalog search.
     *
     * @return IQuery instance
     */
    IQuery getQuery() {
        return _query;
    }

    /**
     * Returns the query result obtained from the IQuery.
     *
     * @return possibly null Catalog
     */
    Catalog getResult() {
        if (!isSearchSuccess()) {
            // Should not have any Catalog yet.
            return null;
        }

        // Only reached in the completed state, where the query's result must be a Catalog; any
        // other type throws ClassCastException.
        Object obj = _query.getState().getResult();
        return (Catalog) obj;
    }

    /**
     * Runs the catalog algorithm on the result of search and returns the
     * catalog entries that passed the filter.  The actual filtering is
     * delegated to the algorithm.
     *
     * This data is thus used as the default, preselected entries.
     *
     * <strong>Warning:</strong> if the search failed, the return value is null.
     * You must check for that too.
     *
     * @return Set of CatalogEntry objects that have been selected through
     * the catalog algorithm; this will be null if the search failed
     */
    Set getSelectedEntries() {
        // As with the algorithm result, a null set is never cached, so a call made after the
        // search completes still builds it.
        if (_selectedEntries == null) {
            ICatalogAlgorithm.Result res = getAlgorithmResult();
            if (res == null) {
                return null;
            }

            CatalogEntry[] ce = res.getSelectedEntries();
            // A null array from the algorithm becomes an empty set, so a null return from this
            // method means only that the search did not succeed.
            if (ce == null) {
                _selectedEntries = new HashSet();
            } else {
                // Duplicate entries in the array collapse into one set element.
                _selectedEntries = new HashSet(Arrays.asList(ce));
            }
        }
        return _selectedEntries;
    }

    /**
     * Gets the server used to perform the catalog search.
     *
     * @return IServer instance
     */
    IServer getServer() {
        return _server;
    }

    /**
     * Gets the target.
     */
    ISearchTarget getTarget() {
        return _target;
    }

    /**
     * Whether or not the catalog algorithm succeeded.  Note that this may
     * return true even if no catalog entries were selected through the
     * algorithm.
     *
     * @return true if the algorithm succeeded, false otherwise
     */
    boolean isAlgorithmSuccess() {
        ICatalogAlgorithm.Result r = getAlgorithmResult();
        return (r != null) && r.isSuccess();
    }

    /**
     * Whether or not the search returned a successful query.
     *
     * @return true if the search succeeded, false otherwise
     */
    boolean isSearchSuccess() {
        // 4 is the query's completed state
        return _query.isState(4);
    }

    /**
     * Overrides Object.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(this.getClass().getName());
        buf.append("[algorithm=");
        buf.append(_algorithm);
        buf.append(", query=");
        buf.append(_query);
        buf.append(", server=");
        buf.append(_server);
        buf.append(", target=");
        buf.append(_target);
        buf.append("]");
        return buf.toString();
    }
}
