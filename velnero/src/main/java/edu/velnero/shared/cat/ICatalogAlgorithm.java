package edu.velnero.shared.cat;

import edu.velnero.shared.util.astroServer.IServer;

/**
 * An algorithm that searches a catalog around a target and picks stars from
 * what the search found, such as guide stars for an observation.
 */
public interface ICatalogAlgorithm {

    /**
     * The outcome of a selection.
     */
    public interface Result {
        /**
         * The entries picked; null counts as none.
         */
        public CatalogEntry[] getSelectedEntries();

        public boolean isSuccess();

        /**
         * Says why the selection failed; may be null.
         */
        public String getMessage();
    }

    /**
     * The parameters of the catalog search this algorithm picks from.
     */
    public CatalogSearchParameters getParameters();

    /**
     * Picks entries from the catalog that the server returned.
     */
    public Result select(IServer server, Catalog catalog);

    /**
     * The types, such as "Guide", that the user may give a picked star; may
     * be null.
     */
    public String[] getStarTypeOptions();
}
