package edu.velnero.phase1.submit;

import edu.velnero.shared.util.httpFetch.HttpFetchEvent;
import edu.velnero.shared.util.httpFetch.HttpFetchListener;
import edu.velnero.shared.util.httpFetch.HttpFetcher;

import java.util.Properties;

/**
 * Test class for the <code>JarSubmitter</code> class.
 */
class Driver3 {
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
            HttpFetcher fetcher = (HttpFetcher) event.getSource();

            System.out.println(fetcher.getErrorMessage());
        }
    }


    // *******************************************************************
    // Class methods
    // *******************************************************************

    /**
     * Start the process of sending the files.
     * @param url URL of the upload servlet.
     */
    public void doIt(String url) {
        InputDescriptions id = new InputDescriptions();

        //
        //  These files are looked up relative to the working directory.
        try {
            // The second argument becomes the user name. Content types follow the extensions:
            // "test.xml" is sent as text/plain and "jane.gif" as image/gif.
            id.addFile("test.xml", "test.xml");
            id.addFile("jane.gif", "jane.gif");
        }
        catch (SubmitterException e) {
            System.err.println(e);
            // If either file is missing, nothing is submitted.
            return;
        }

        PostListener  l  = new PostListener();
        JarSubmitter  js = new JarSubmitter();

        Properties p = new Properties();
        p.setProperty("last", "doe");
        p.setProperty("first", "jane");
        try {
            // The result is reported only through the listener; nothing is printed here once
            // submit returns.
            js.submit(l, id, p, url);
        }
        catch (SubmitterException e) {
            System.out.println(e);
        }
    }

    /**
     * Program entry point.
     * @param args program arguments.
     */
    public static void main(String[] args) {
        // This is the default servlet URL. Exactly one command-line argument replaces it; any
        // other count keeps the default.
        String url = "http://submit-host.example:8080/servlet/edu.velnero.phase1.submit.servlets.JarUploadServlet";

        if (args.length == 1) {
            url = args[0];
        }
        new Driver3().doIt(url);
    }
}
