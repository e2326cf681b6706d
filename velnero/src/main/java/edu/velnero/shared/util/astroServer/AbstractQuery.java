package edu.velnero.shared.util.astroServer;

import edu.velnero.shared.util.EventSupport;

/**
 * Implements functionality common to IQuery implementations.
 */
public abstract class AbstractQuery implements IQuery {
    /**
     * Starts as pending and is read and written only while holding this object's lock.
     */
    private State _state = new State(QUERY_PENDING_STATE);

    // Created lazily on first use.
    private EventSupport _eventSupport;

    protected AbstractQuery() {
    }

    private synchronized EventSupport _getEventSupport() {
        if (_eventSupport == null) {
            // Built on the first listener call or the first state change, whichever comes first.
            _eventSupport =
                    new EventSupport(IQueryListener.class,
                            QueryEvent.class);
        }
        return _eventSupport;
    }

    public void addListener(IQueryListener listener) {
        _getEventSupport().addListener(listener);
    }

    protected abstract void doSearch();

    protected void error(String errMessage) {
        setState(new State(QUERY_ERROR_STATE, errMessage));
    }

    public synchronized State getState() {
        return _state;
    }

    public synchronized boolean isFinished() {
        // Complete, stopped and error are terminal; every other code is still in progress.
        switch (_state.getStateCode()) {
            case QUERY_COMPLETE_STATE:
            case QUERY_STOPPED_STATE:
            case QUERY_ERROR_STATE:
                return true;
            default:
                return false;
        }
    }

    public synchronized boolean isState(int stateCode) {
        return _state.getStateCode() == stateCode;
    }

    public void removeListener(IQueryListener listener) {
        _getEventSupport().removeListener(listener);
    }

    public void search() {
        // Runs in the caller's thread. If it returns without reaching a terminal state, the query
        // is marked complete.
        doSearch();

        // The doSearch method might generate query events before this point.
        // If the doSearch method completes normally, then unless the
        // search has been stopped or encountered an error, then it is
        // successful. In that case, we should dispatch an event telling
        // that the query has successfully completed.
        if (!isFinished()) {
            setState(new State(QUERY_COMPLETE_STATE));
        }
    }

    public void search(IQueryListener listener) {
        addListener(listener);
        search();
    }

    protected void setState(int stateCode, String message) {
        setState(stateCode, message, null);
    }

    protected void setState(int stateCode, String message, Object result) {
        setState(new IQuery.State(stateCode, message, result));
    }

    protected void setState(State state) {
        // Any state that is not terminal is reported as progress.
        String eventType = "queryProgress";

        // Don't allow any more transitions.
        synchronized (this) {
            // Once the state is terminal, later calls change nothing and fire no event. For
            // example, stopSearch after completion is silent.
            if (isFinished()) return;
            _state = state;
            switch (_state.getStateCode()) {
                case QUERY_COMPLETE_STATE:
                    eventType = "queryComplete";
                    break;

                case QUERY_STOPPED_STATE:
                    eventType = "queryStopped";
                    break;

                case QUERY_ERROR_STATE:
                    eventType = "queryError";
                    break;
            }
        }
        // The event-type strings equal the IQueryListener method names. The event is fired after
        // the lock is released.
        _getEventSupport().fireEvent(new QueryEvent(this, state), eventType);
    }

    public void stopSearch() {
        setState(new State(QUERY_STOPPED_STATE,
                "The query was aborted."));
    }

}
