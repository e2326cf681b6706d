package edu.velnero.shared.util.astroServer;

import java.util.EventObject;

/**
 * Tells of a change in an IQuery's state; the source is the query.
 */
public class QueryEvent extends EventObject {
    private IQuery.State _state;

    public QueryEvent(Object source, IQuery.State state) {
        super(source);
        _state = state;
    }

    public IQuery.State getState() {
        return _state;
    }
}
