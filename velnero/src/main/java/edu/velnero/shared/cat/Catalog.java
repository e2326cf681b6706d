package edu.velnero.shared.cat;

import edu.velnero.shared.util.astroServer.ISearchTarget;

/**
 * The entries a catalog search found around a target.  The header names the
 * columns: id, ra and dec first, then those of each entry's extra data.
 */
public class Catalog {
    private ISearchTarget _target;
    private CatalogSearchParameters _parameters;
    private String[] _header;
    private CatalogEntry[] _entries;

    public Catalog(ISearchTarget target, CatalogSearchParameters parameters,
                   String[] header, CatalogEntry[] entries) {
        _target = target;
        _parameters = parameters;
        _header = header;
        _entries = entries;
    }

    public ISearchTarget getTarget() { return _target; }
    public CatalogSearchParameters getParameters() { return _parameters; }
    public String[] getHeader() { return _header; }
    public CatalogEntry[] getEntries() { return _entries; }
}
