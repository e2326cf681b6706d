/*
 * Runs HttpFetcher against a local HttpServer with one path per outcome and records which
 * HttpFetchListener method each fetch calls. Fetches run apart from the test thread, so the
 * listener puts one string per event on a blocking queue and _fetch waits on it. Each fetch takes
 * its own event before the next starts, so each string matches its own request.
 */
package edu.velnero.shared.util.httpFetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Fetches from an HTTP server on this machine: the results on success,
 * fetchFailed on an HTTP error, and fetchCancelled when the time-out passes.
 */
public class HttpFetcherTest {

  private HttpServer _server;
  /**
   * Filled by the listener from the fetch's thread and drained by the test thread in _fetch.
   */
  private BlockingQueue _events = new ArrayBlockingQueue(10);

  /**
   * Reads the whole body as UTF-8 text, and that string is what getFetchResults gives back in the
   * completed event.
   */
  private final HttpResultsProcessor _readText = new HttpResultsProcessor() {
    public Object processResults(URLConnection conn) throws IOException {
      try (InputStream in = conn.getInputStream()) {
        return new String(in.readAllBytes(), "UTF-8");
      }
    }
  };

  private final HttpFetchListener _listener = new HttpFetchListener() {
    public void fetchCancelled(HttpFetchEvent evt) {
      _events.add("cancelled");
    }
    public void fetchCompleted(HttpFetchEvent evt) {
      _events.add("completed " + ((HttpFetcher) evt.getSource()).getFetchResults());
    }
    public void fetchFailed(HttpFetchEvent evt) {
      _events.add("failed");
    }
  };

  @Before
  public void startServer() throws IOException {
    // Port 0 lets the system pick a free port, which _fetch reads back to build its URLs.
    _server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    _server.createContext("/ok", ex -> {
      byte[] body = "catalog rows".getBytes("UTF-8");
      ex.sendResponseHeaders(200, body.length);
      try (OutputStream out = ex.getResponseBody()) {
        out.write(body);
      }
    });
    _server.createContext("/missing", ex -> {
      // A length of -1 sends a 404 with no body, which the fetcher must report as a failure.
      ex.sendResponseHeaders(404, -1);
      ex.close();
    });
    _server.createContext("/slow", ex -> {
      try {
        // The 4 s sleep outlasts the 1 s time-out, so the fetch is cancelled before any reply
        // arrives.
        Thread.sleep(4000);
      } catch (InterruptedException ie) {
      }
      ex.sendResponseHeaders(200, -1);
      ex.close();
    });
    // With a thread pool, the sleeping /slow handler does not hold up the server's dispatch
    // thread.
    _server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
    _server.start();
  }

  @After
  public void stopServer() {
    _server.stop(0);
  }

  private String _fetch(String path, int timeoutSecs) throws Exception {
    URL url = new URL("http://127.0.0.1:" + _server.getAddress().getPort() + path);
    // A time-out of 0 or less selects the constructor that takes no time-out.
    HttpFetchDef def = (timeoutSecs > 0) ? new HttpFetchDef(url, _readText, timeoutSecs)
                                         : new HttpFetchDef(url, _readText);
    HttpFetcher.startFetch(def, _listener);
    // Waits up to 10 s, well beyond the 1 s time-out, so a missing event fails the test instead of
    // hanging.
    Object event = _events.poll(10, TimeUnit.SECONDS);
    assertNotNull("no event from the fetch of " + path, event);
    return (String) event;
  }

  @Test
  public void reportsCompletedFailedAndCancelled() throws Exception {
    assertEquals("completed catalog rows", _fetch("/ok", 0));
    assertEquals("failed", _fetch("/missing", 5));
    assertEquals("cancelled", _fetch("/slow", 1));
  }

}
