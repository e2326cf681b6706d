package edu.velnero.shared.util.astroServer;

import edu.velnero.shared.util.EventSupport;

import javax.swing.SwingUtilities;

/**
 * Runs a number of queries, each in a thread of its own and at most a given
 * number at a time.  Listeners are told, on the Swing event thread, as each
 * query starts, and once when all have finished or the search was stopped.
 */
public class MultiQueryRunner {
    private IQuery[] _queries;
    private int _maxConcurrent;
    private int _next;
    private int _running;
    private boolean _stopped;
    private boolean _complete;
    private EventSupport _eventSupport =
        new EventSupport(IMultiQueryRunnerListener.class, MultiQueryRunnerEvent.class);

    public MultiQueryRunner(IQuery[] queries, int maxConcurrent) {
        _queries = queries;
        _maxConcurrent = maxConcurrent;
    }

    public void addListener(IMultiQueryRunnerListener l) {
        _eventSupport.addListener(l);
    }

    public void removeListener(IMultiQueryRunnerListener l) {
        _eventSupport.removeListener(l);
    }

    private void _fire(final String methodName) {
        final MultiQueryRunnerEvent e = new MultiQueryRunnerEvent(this);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                _eventSupport.fireEvent(e, methodName);
            }
        });
    }

    /**
     * Starts as many queries as may run at once; each that ends starts the
     * next.
     */
    public synchronized void startSearch() {
        while (!_stopped && _running < _maxConcurrent && _next < _queries.length) {
            final IQuery q = _queries[_next++];
            ++_running;
            _fire("queryRunning");
            new Thread(new Runnable() {
                public void run() {
                    try {
                        q.search();
                    } finally {
                        _queryDone();
                    }
                }
            }, "MultiQueryRunner").start();
        }
        if (_running == 0) {
            _completed();
        }
    }

    private synchronized void _queryDone() {
        --_running;
        startSearch();
    }

    private synchronized void _completed() {
        if (!_complete) {
            _complete = true;
            _fire("queryComplete");
        }
    }

    /**
     * Stops the queries that run and those yet to run, and tells the
     * listeners that the search is complete.
     */
    public void stopSearch() {
        synchronized (this) {
            _stopped = true;
        }
        for (int i = 0; i < _queries.length; ++i) {
            if (!_queries[i].isFinished()) {
                _queries[i].stopSearch();
            }
        }
        _completed();
    }
}
