/*
 * Event whose source is the fetcher that finished or was cancelled.
 */
package edu.velnero.shared.util.httpFetch;

import java.util.EventObject;

public class HttpFetchEvent extends EventObject {


  public HttpFetchEvent(Object source) {
    super(source);
  }


}
