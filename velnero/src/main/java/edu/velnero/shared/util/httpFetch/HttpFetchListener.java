/*
 * Callbacks for the three ways a fetch ends: cancelled (also on timeout), completed, or failed.
 */
package edu.velnero.shared.util.httpFetch;

import java.util.EventListener;

public interface HttpFetchListener extends EventListener {


  void fetchCancelled(HttpFetchEvent fetchEvent);


  void fetchCompleted(HttpFetchEvent fetchEvent);


  void fetchFailed(HttpFetchEvent fetchEvent);


}
