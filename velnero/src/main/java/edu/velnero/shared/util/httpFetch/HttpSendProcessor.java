/*
 * Hooks that prepare an open connection for a GET or a POST request.
 */
package edu.velnero.shared.util.httpFetch;

import java.io.IOException;
import java.net.URLConnection;

public interface HttpSendProcessor {

  void get(URLConnection conn) throws IOException;

  void post(URLConnection conn) throws IOException;

}
