/*
 * Collects the three inputs a catalog search needs: the server, the algorithm and the search
 * targets. Callers fill it through the setters, and other code reads the values back through the
 * getters, with no checks made on either side. toString and dump give a text form of all three
 * values for debugging.
 */
package edu.velnero.shared.cat.assistant;

import edu.velnero.shared.cat.ICatalogAlgorithm;
import edu.velnero.shared.util.astroServer.ISearchTarget;
import edu.velnero.shared.util.astroServer.IServer;

/**
 * This is a convenience class used as an aggregator of the items necessary
 * for a search.
 */
final class SearchSetup {
    private IServer _server;
    private ICatalogAlgorithm _algorithm;
    private ISearchTarget [] _targets;

    /** For debugging */
    void dump() {
        System.out.println(toString());
    }

    ICatalogAlgorithm getAlgorithm() {
        return _algorithm;
    }

    IServer getServer() {
        return _server;
    }

    ISearchTarget [] getTargets() {
        return _targets;
    }

    void setAlgorithm(ICatalogAlgorithm algorithm) {
        _algorithm = algorithm;
    }

    void setServer(IServer server) {
        _server = server;
    }

    void setTargets(ISearchTarget [] targets) {
        _targets = targets;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(getClass().getName());
        sb.append(" [server=");
        sb.append(_server);
        sb.append(", algorithm=");
        sb.append(_algorithm);
        sb.append(", targets=");
        // toString needs setTargets to have been called with a non-null array, because it reads
        // _targets.length. The targets are appended one after another with no separator between
        // them.
        for (int i=0; i<_targets.length; ++i)
            sb.append(_targets[i]);
        sb.append("]");
        return sb.toString();
    }
}
