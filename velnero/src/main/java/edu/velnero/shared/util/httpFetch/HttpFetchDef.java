/*
 * Bundles the URL to open, the processor that turns the opened connection into a result, and an
 * optional timeout in seconds for one fetch.
 */
package edu.velnero.shared.util.httpFetch;

import java.net.URL;

public class HttpFetchDef {

  private HttpResultsProcessor _processor;
  private URL _url;
  /**
   * Stays -1 unless the three-argument constructor supplies a positive value; HttpFetcher only
   * arms a timer when this is above zero.
   */
  private int _timeout = -1;

  public HttpFetchDef(URL url,
                      HttpResultsProcessor processor) {
    _url       = url;
    _processor = processor;
  }

  public HttpFetchDef(URL url,
                      HttpResultsProcessor processor,
                      int timeoutSecs) {
    this(url, processor);
    if (timeoutSecs < 1) {
      throw new IllegalArgumentException("timeoutSecs must be > 0");
    }
    _timeout = timeoutSecs;
  }

  public HttpResultsProcessor getProcessor() {
    return _processor;
  }

  public int getTimeout() {
    return _timeout;
  }

  public URL getURL() {
    return _url;
  }

}
