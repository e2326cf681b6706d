package edu.velnero.phase1.submit;

import edu.velnero.shared.util.httpFetch.HttpFetchEvent;
import edu.velnero.shared.util.httpFetch.HttpFetchListener;
import edu.velnero.shared.util.httpFetch.HttpFetcher;

import java.util.Properties;

/**
 * Test class for the <code>RfcJarSubmitter</code> class.
 */
class Driver2 {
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
            // The event source is the HttpFetcher that ran the request, and it holds the error
            // text for the failure.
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
                // addFile checks now that each path is a regular file, but it opens the file only
                // when the input is first read. The user name is "user" + i, and the content type
                // comes from the path's extension.
                id.addFile(args[i], "user" + i);
            }
            catch (SubmitterException se) {
                // The first bad path ends the run, and nothing is submitted.
                System.out.println(se);
                return;
            }
        }
        System.out.println(id);

        //url to upload servlet
        String url = "http://submit-host.example:8080/submit/servlet/rfcupload";

        //'fetching' client to the servlet
        PostListener  l  = new PostListener();
        // The submitter is held through ISubmitter, so another implementation can replace it on
        // this line alone.
        ISubmitter submitter = new RfcJarSubmitter();

        Properties p = new Properties();
        p.setProperty("last", "doe");
        p.setProperty("first", "jane");
        try {
            // The outcome arrives through the listener, asynchronously, so "Done right away!" can
            // print first.
            submitter.submit(l, id, p, url);
        }
        catch (SubmitterException e) {
            System.out.println(e);
        }
        System.out.println("Done right away!");
    }

    /**
     * Program entry point.
     * @param args program arguments.
     */
    public static void main(String[] args) {
            new Driver2().doIt(args);
    }
}
