package edu.velnero.shared.util.httpFetch;

import java.io.IOException;
import java.net.URLConnection;

/**
 * Runs on the fetch thread, and its return value becomes getFetchResults().
 */
public interface HttpResultsProcessor {

  /**
   * Process results from open url connection
   */
  Object processResults(URLConnection conn) throws IOException;

}
