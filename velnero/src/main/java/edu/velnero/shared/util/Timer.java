package edu.velnero.shared.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Timer calls each of its TimerClients' tick method at the time the client
 * was added for.  The value tick returns is the next time to tick that
 * client; zero or less drops it.  Each Timer ticks its clients in a daemon
 * thread of its own, which runs while it has clients.
 */
public class Timer {

  /**
   * The Timer shared by the whole program.
   */
  public static final Timer master = new Timer();

  // Maps each TimerClient to the Long time, in milliseconds, of its next tick.
  private Map _clients = new HashMap();
  private Thread _thread;

  /**
   * Ticks client when System.currentTimeMillis() reaches when.  Adding a
   * client again replaces its time.
   */
  public synchronized void addClient(TimerClient client, long when) {
    _clients.put(client, new Long(when));
    if (_thread == null) {
      _thread = new Thread(new Runnable() {
        public void run() {
          _run();
        }
      }, "Timer");
      _thread.setDaemon(true);
      _thread.start();
    }
    notifyAll();
  }

  /**
   * Removes the client; a null or unknown client is ignored.
   */
  public synchronized void removeClient(TimerClient client) {
    if (client != null) {
      _clients.remove(client);
    }
  }

  /**
   * Returns the next client that is due, waiting for it, or null when no
   * clients are left, in which case the thread ends.
   */
  private synchronized TimerClient _nextDue() {
    while (!_clients.isEmpty()) {
      long now  = System.currentTimeMillis();
      long next = Long.MAX_VALUE;
      for (Iterator it = _clients.entrySet().iterator(); it.hasNext(); ) {
        Map.Entry entry = (Map.Entry) it.next();
        long when = ((Long) entry.getValue()).longValue();
        if (when <= now) {
          it.remove();
          return (TimerClient) entry.getKey();
        }
        next = Math.min(next, when);
      }
      try {
        wait(next - now);
      } catch (InterruptedException ex) {
      }
    }
    _thread = null;
    return null;
  }

  private void _run() {
    TimerClient client;
    // The client is ticked outside the lock, so that tick may call back into
    // this Timer, or take locks of its own, as its callers do.
    while ((client = _nextDue()) != null) {
      long next = client.tick(System.currentTimeMillis());
      if (next > 0) {
        addClient(client, next);
      }
    }
  }

}
