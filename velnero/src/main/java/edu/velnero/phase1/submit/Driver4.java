/*
 * Reads a document with XmlReadTest from the path in the first argument and writes it back out
 * through XmlHelper with short names enabled. It then uploads the resulting stream with
 * Rfc1867Submitter, together with two fixed properties. main first creates the P1ExtensionFactory
 * instance and lists its observatory IDs, and only then runs the upload. If creating the factory
 * fails, the process ends before any document is read. Fetch outcomes reach the user only through
 * PostListener's printouts.
 */
package edu.velnero.phase1.submit;

import edu.velnero.phase1.io.XmlReadTest;
import edu.velnero.phase1.io.xml.XmlHelper;
import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Exception;
import edu.velnero.phase1.model.P1ExtensionFactory;
import edu.velnero.shared.util.httpFetch.HttpFetchEvent;
import edu.velnero.shared.util.httpFetch.HttpFetchListener;
import edu.velnero.shared.util.httpFetch.HttpFetcher;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;

/**
 * Test class for the <code>Rfc1867Submitter</code> class.
 */
class Driver4 {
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

    private static void _handleExtensions() {
        try {
            // createInstance must succeed before getInstance below is used; on P1Exception the
            // process exits with status -1.
            P1ExtensionFactory.createInstance();
        }
        catch (P1Exception pe) {
            System.out.println("Failed while creating instance!");
            System.exit(-1);
        }
        String            key;
        P1ExtensionFactory pef = P1ExtensionFactory.getInstance();
        // The iterator's elements are cast to String, so every observatory ID must be a String or
        // the loop throws ClassCastException.
        Iterator          it = pef.getObservatoryIDs();

        while (it.hasNext()) {
            key = (String) it.next();
            System.out.println("***********Factory has: " + key);
        }
    }

    /**
     * Start the process of sending the files.
     * @param args program arguments.
     */
    public void doIt(String[] args) {
        XmlHelper         helper;
        // With no command-line arguments, args[0] throws ArrayIndexOutOfBoundsException before
        // anything is printed.
        P1Document        doc = new XmlReadTest().doIt("domn", args[0]);
        InputStream       in;
        InputDescriptions id = new InputDescriptions();

        // A null document ends the run before anything is queued or sent.
        if (doc == null) {
            System.out.println("Initial Model is null");
            return;
        }

        helper = new XmlHelper(doc);
        // Short-name output is switched on before writeDocument, so the uploaded stream is written
        // in that form.
        helper.setShortNamesFeature(true);

        try {
            in = helper.writeDocument();
        }
        catch (P1Exception pe) {
            System.out.println(pe);
            return;
        }
        try {
            // The serialized stream is queued under the file name "user1" and the user name
            // "user2". Since "user1" matches no extension in toContentType, it goes out as
            // application/octet-stream.
            id.addInput(in, "user1", "user2");
        }
        catch (SubmitterException se) {
            System.out.println(se);
            return;
        }

        //url to upload servlet
        String url = "http://submit-host.example:8080/submit/servlet/uploadtest";

        //'fetching' client to the servlet
        PostListener         l   = new PostListener();
        Rfc1867Submitter     rfc = new Rfc1867Submitter();
        Properties           p   = new Properties();

        p.setProperty("last", "doe");
        p.setProperty("first", "jane");
        try {
            rfc.submit(l, id, p, url);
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
        _handleExtensions();
        new Driver4().doIt(args);
    }
}
