/*
 * Uploads the files named on the command line. Each path is opened as a stream and added to an
 * InputDescriptions under the name "user" plus its index, and the collected descriptions are
 * printed. Rfc1867Submitter then posts them with two fixed properties to a fixed servlet URL. A
 * PostListener passed to submit prints whether the fetch completed, failed or was cancelled, and
 * on failure it also prints the fetcher's error message.
 */
package edu.velnero.phase1.submit;

import edu.velnero.shared.util.httpFetch.HttpFetchEvent;
import edu.velnero.shared.util.httpFetch.HttpFetchListener;
import edu.velnero.shared.util.httpFetch.HttpFetcher;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Properties;

/**
 * Test class for the <code>Rfc1867Submitter</code> class.
 */
class Driver {
    // *******************************************************************
    // Inner classes
    // *******************************************************************

    /**
     * <code>HttpFetchListener</code> wants to receive information when the
     * fetch fails or succeeds.
     */
    public class PostListener implements HttpFetchListener {

        public void fetchCancelled(HttpFetchEvent event) {
            System.err.println("fetchCancelled");
        }

        public void fetchCompleted(HttpFetchEvent event) {
            System.out.println("fetchCompleted");
        }


        public void fetchFailed(HttpFetchEvent event) {
            System.err.println("fetchFailed");
            // The event source is cast to HttpFetcher, so a failure event from any other source
            // would throw ClassCastException.
            HttpFetcher fetcher = (HttpFetcher) event.getSource();

            System.out.println(fetcher.getErrorMessage());
        }
    }


    // *******************************************************************
    // Class methods
    // *******************************************************************

    /**
     * Start the process of sending the files.
     * @param args program arguments.
     */
    public void doIt(String[] args) {
        InputDescriptions id = new InputDescriptions();

        for (int i = 0; i < args.length; i++) {
            try {
                // Each stream is stored under "user" plus the index, which ends in no extension
                // toContentType knows, so for example "user0" gets the content type
                // application/octet-stream.
                id.addInput(new FileInputStream(args[i]),
                            "user" + i, "user" + i);
            }
            catch (FileNotFoundException fnf) {
                // Streams already added are closed before giving up, since nothing else will read
                // them.
                id.closeAll();
                System.out.println(fnf);
                return;
            }
            catch (SubmitterException se) {
                System.out.println(se);
                return;
            }
        }
        System.out.println(id);

        //url to upload servlet
        String url = "http://submit-host.example:8080/submit/servlet/rfcupload";

        //'fetching' client to the servlet
        PostListener  l  = new PostListener();
        Rfc1867Submitter rfc = new Rfc1867Submitter();

        Properties p = new Properties();
        p.setProperty("last", "doe");
        p.setProperty("first", "jane");
        try {
            rfc.submit(l, id, p, url);
        }
        catch (SubmitterException e) {
            System.out.println(e);
        }
        // Printed as soon as submit returns, separately from whichever listener callback reports
        // the outcome.
        System.out.println("Done right away!");
    }

    /**
     * Program entry point.
     * @param args program arguments.
     */
    public static void main(String[] args) {
            new Driver().doIt(args);
    }
}
