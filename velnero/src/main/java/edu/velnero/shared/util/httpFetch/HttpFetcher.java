/*
 * Runs one HTTP fetch on a background thread: startFetch opens the definition's URL, hands the
 * connection to its results processor, and notifies listeners through EventSupport. The _thread
 * field serves as the active-fetch token; abortFetch, the timeout timer and the completion paths
 * all clear it under the object lock. A worker only reports while it is still the current _thread,
 * so at most one of fetchCompleted, fetchFailed or fetchCancelled fires per started fetch.
 * Listeners read the outcome back through the synchronized getters, and the fetcher can be started
 * again once idle.
 */
package edu.velnero.shared.util.httpFetch;

import edu.velnero.shared.util.EventSupport;
import edu.velnero.shared.util.Timer;
import edu.velnero.shared.util.TimerClient;

import java.net.URLConnection;

public class HttpFetcher {

  // Private reference to executed fetch definition.
  private HttpFetchDef _fetchDef;

  // Thread manager for listener notification.
  private EventSupport _eventSupport;

  // Thread that runs the fetch request.
  private Thread _thread;

  // Timer support for fetch timeout.
  private TimerClient _timerClient;

  // Set if call fails.
  private String _errorMessage;

  // The fetched results, accessed by getFetchResults().
  private Object _results;

  private HttpFetcher(HttpFetchDef fetchDef) {
    _fetchDef = fetchDef;
    _eventSupport = new EventSupport(
        HttpFetchListener.class,
        HttpFetchEvent.class);
  }

  /**
   * Ignored unless called from the current worker, so a worker left running after an abort or
   * timeout cannot report; the event is fired after the lock is released, so listener code does
   * not run while holding this object's lock.
   */
  private void _fail(String errorMessage) {

    synchronized (this) {
      if (_thread != Thread.currentThread()) {
        return;
      }
      _errorMessage = errorMessage;
      _thread       = null;
      Timer.master.removeClient(_timerClient);
    }
    _eventSupport.fireEvent(new HttpFetchEvent(this), "fetchFailed");

  }

  /**
   * Same guard and lock ordering as _fail, storing the results instead of an error message.
   */
  private void _succeed(Object results) {
    synchronized (this) {
      if (_thread != Thread.currentThread()) {
        return;
      }
      _results = results;
      _thread  = null;
      Timer.master.removeClient(_timerClient);
    }
    _eventSupport.fireEvent(new HttpFetchEvent(this), "fetchCompleted");
  }

  /**
   * Returns false when no fetch is active; otherwise interrupts the worker, clears _thread so its
   * later _succeed or _fail calls are ignored, drops the timeout, and fires fetchCancelled.
   */
  public boolean abortFetch() {
    synchronized (this) {
      if (_thread == null) {
        return false;
      }
      _thread.interrupt();
      _thread = null;
      Timer.master.removeClient(_timerClient);
    }
    _eventSupport.fireEvent(new HttpFetchEvent(this), "fetchCancelled");
    return true;
  }

  public void addListener(HttpFetchListener listener) {
    _eventSupport.addListener(listener);
  }

  public static HttpFetcher createFetcher(HttpFetchDef fetchDef) {
    return new HttpFetcher(fetchDef);
  }

  public synchronized String getErrorMessage() {
    return _errorMessage;
  }

  public synchronized Object getFetchResults() {
    return _results;
  }

  public synchronized boolean isFetchActive() {
    return (_thread != null);
  }

  public void removeAllListeners() {
    _eventSupport.removeAllListeners();
  }

  public void removeListener(HttpFetchListener listener) {
    _eventSupport.removeListener(listener);
  }

  /**
   * Returns false while a fetch is active. The lock is held until the timer is registered, and the
   * worker's first isFetchActive call waits on it, so _timerClient is set before the worker can
   * finish and remove it.
   */
  public synchronized boolean startFetch() {

    if (_thread != null) {
      return false;
    }

    _thread = new Thread(new Runnable() {
      public void run() {
        try {
          // Checked again after the connection opens and after processing, so an abort or timeout
          // stops the work at the next step.
          if (isFetchActive() == false) {
            return;
          }
          URLConnection conn = _fetchDef.getURL().openConnection();
          if (isFetchActive() == false) {
            return;
          }
          Object results = _fetchDef.getProcessor().processResults(conn);
          if (isFetchActive() == true) {
            _succeed(results);
          }
        }
        catch (Exception ex) {
          // Any exception from opening or processing becomes fetchFailed with its message, which
          // may be null.
          ex.printStackTrace();
          _fail(ex.getMessage());
        }
      }
    });
    // One step below Thread.NORM_PRIORITY (5).
    _thread.setPriority(4);
    _thread.start();

    // If the fetch has a timeout, register it -- else nothing to do.
    int timeout = _fetchDef.getTimeout();
    if (timeout > 0) {
      _timerClient = new TimerClient() {
        // At the deadline aborts the fetch, which reports fetchCancelled; does nothing if the
        // fetch already ended.
        public long tick(long timeNow) {
          abortFetch();
          return -1L;
        }
      };
      // Deadline in epoch milliseconds: a 30-second timeout registers at now plus 30000.
      long nextTime = System.currentTimeMillis() + timeout*1000;
      Timer.master.addClient(_timerClient, nextTime);
    }

    return true;

  }

  /**
   * Registers the listener before starting, so even a fast completion reaches it.
   */
  public static HttpFetcher startFetch(HttpFetchDef fetchDef,
                                       HttpFetchListener listener) {
    HttpFetcher fetcher = new HttpFetcher(fetchDef);
    fetcher.addListener(listener);
    fetcher.startFetch();
    return fetcher;
  }

}
