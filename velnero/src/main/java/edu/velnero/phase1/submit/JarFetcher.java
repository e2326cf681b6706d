package edu.velnero.phase1.submit;

import edu.velnero.shared.util.httpFetch.HttpFetchDef;
import edu.velnero.shared.util.httpFetch.HttpFetchListener;
import edu.velnero.shared.util.httpFetch.HttpFetcher;
import edu.velnero.shared.util.httpFetch.HttpResultsProcessor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

/**
 * <code>HttpFetcher</code> allows for processing of the buffered byte data
 * supplied by an upload servlet when it has processed some or all of the
 * uploaded data to a server.
 */
class JarFetcher implements HttpResultsProcessor {
    // *******************************************************************
    // Constants
    // *******************************************************************

    private final int BUFFER_SIZE = 1024;

    // *******************************************************************
    // Members
    // *******************************************************************
    public boolean DEBUG = true;

    //  Instance of the listener
    private HttpFetchListener  _fetchListener;

    private int                _timeout = 15000;
    private Properties         _p;

    // *******************************************************************
    // Constructors
    // *******************************************************************

    /**
     * @param timeout timeout in units of ten seconds.
     */
    public JarFetcher(HttpFetchListener handler, int timeout) {
        _fetchListener = handler;

        // The value is stored in milliseconds, so a timeout of 3 becomes 30000.
        _timeout       = timeout * 10000;
    }

    // *******************************************************************
    // Public methods
    // *******************************************************************

    /**
     * Starts the fetch; does nothing if any argument is null.
     *
     * @param fetchHandler listens for the results of the fetch
     *
     * @param p properties for this fetch
     *
     * @param url URL of the servlet
     */
    public void fetch(HttpFetchListener fetchHandler,
                      Properties p,
                      String url)
        throws FetcherException
    {
        // A null argument returns silently, and the listener is never called.
        if (fetchHandler == null || p == null || url == null) {
            return;
        }
        _fetchListener  = fetchHandler;
        // new Properties(p) keeps p as its defaults, so later changes to p show through.
        _p              = new Properties(p);
        URL        urlObj = null;

        try {
            urlObj = new URL(url);
        }
        catch (Exception e) {
            // The original exception is dropped, and only this message reaches the caller.
            throw new FetcherException("A malformed URL was encountered.");
        }

        //  Kick off the fetch
        HttpFetcher.startFetch(new HttpFetchDef(urlObj, this, _timeout / 1000),
                               _fetchListener);
    }

    /**
     * Prints each line of the server's response.
     */
    public Object processResults(URLConnection urlc) throws IOException {
        // Runs when the fetcher hands over the connection; it only prints the response.
        if (DEBUG) { System.out.println("JarFetcher.processResults()"); }

        urlc.setDoInput(true);
        urlc.setDoOutput(true);
        urlc.setUseCaches(false);

        // Process the input buffer
        InputStream      is              = urlc.getInputStream();
        BufferedReader   bis             = new BufferedReader(
                                              new InputStreamReader(is));
        String           requestResult  = null;

        // read until end of stream
        try {
            while ((requestResult = bis.readLine()) != null) {
                System.out.println("Received: " + requestResult);
            }
        } finally {
            bis.close();
        }
        System.out.println("Done processing");
        // Always returns null, so no result object is produced.
        return null;
    }
}
