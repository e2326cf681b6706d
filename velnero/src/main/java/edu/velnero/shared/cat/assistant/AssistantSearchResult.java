package edu.velnero.shared.cat.assistant;

import edu.velnero.shared.cat.Catalog;
import edu.velnero.shared.util.astroServer.ISearchTarget;

/**
 * The stars the user kept for one target: a catalog that holds only them.
 */
public class AssistantSearchResult {
    private ISearchTarget _target;
    private Catalog _catalog;

    public AssistantSearchResult(ISearchTarget target, Catalog prunedCatalog) {
        _target = target;
        _catalog = prunedCatalog;
    }

    public ISearchTarget getTarget() {
        return _target;
    }

    public Catalog getCatalog() {
        return _catalog;
    }
}
