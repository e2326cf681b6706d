/*
 * Loads the example proposal, points its justification attachment at a PDF written into a fresh
 * temporary directory, and then tests the two jobs of the Submit page. The check test runs
 * gbtDocChecker and keeps only the fatal descriptions. The submit test starts a SubmissionServer
 * on a port of its own, submits through SubmitHelper, waits for the listener's callback, and reads
 * back the files the server stored.
 */
package edu.velnero.phase1.gbtExt.pit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.velnero.phase1.gbtExt.model.validation.gbtDocChecker;
import edu.velnero.phase1.io.DocBuilder;
import edu.velnero.phase1.model.IP1ExtURLData;
import edu.velnero.phase1.model.P1Attachment;
import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1ExtensionFactory;
import edu.velnero.phase1.model.P1URLData;
import edu.velnero.phase1.model.P1ValidationProblems;
import edu.velnero.stubs.submit.SubmissionServer;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Submit page's jobs: Check lists what the proposal lacks, and Submit
 * sends the proposal and its attachments to the submission server.
 */
public class CheckAndSubmitTest {

    /**
     * JUnit builds a new instance for each test, so each test gets a fresh document and directory
     * from readExample.
     */
    private P1Document _doc;
    private File _dir;

    @BeforeClass
    public static void loadExtensions() throws Exception {
        // The extensions are created once, before any test runs.
        P1ExtensionFactory.createInstance();
    }

    /**
     * The example proposal, with its justification attached from a file
     * that exists.
     */
    @Before
    public void readExample() throws Exception {
        // The relative path resolves against the working directory, so the tests must run one
        // level below the examples folder.
        _doc = DocBuilder.getReader("domn").readDocument(new FileReader("../examples/proposal.xml"));
        _dir = Files.createTempDirectory("gbt").toFile();
        File pdf = new File(_dir, "justification.pdf");
        Files.writeString(pdf.toPath(), "%PDF-1.4 why it matters");
        // The attachments list is raw, so its first element must be cast.
        P1Attachment att = (P1Attachment)
            _doc.getCommon().getScientificJustification().getAttachments().get(0);
        att.setSource(pdf.getPath());
    }

    /**
     * Warnings and other non-fatal problems are dropped, so only problems that would block
     * submission are compared.
     */
    private List _fatalProblems() {
        P1ValidationProblems problems = new gbtDocChecker().validateDocument(_doc, "nraogbt");
        List fatal = new ArrayList();
        for (Iterator it = problems.iterator(); it.hasNext();) {
            P1ValidationProblems.Problem p = (P1ValidationProblems.Problem) it.next();
            if (p.getType() == P1ValidationProblems.ProblemType.FATAL) {
                fatal.add(p.getDescrption());
            }
        }
        return fatal;
    }

    @Test
    public void checkPassesACompleteProposalAndNamesAMissingTitle() {
        // The complete example must yield no fatal problems before the title is blanked.
        assertEquals(new ArrayList(), _fatalProblems());
        _doc.getCommon().setTitle("");
        List fatal = _fatalProblems();
        assertEquals(1, fatal.size());
        assertEquals("No title", fatal.get(0));
    }

    @Test
    public void submitSendsTheProposalToTheServer() throws Exception {
        // The URL below is built from getPort() rather than the 0 passed in here.
        SubmissionServer server = new SubmissionServer(0, new File(_dir, "received"));
        server.start();
        try {
            Map m = new HashMap();
            // The hint "USA" is the key that submit("USA") picks this URL by.
            m.put(P1URLData.HINT_PROP, "USA");
            m.put(P1URLData.SUBMIT_TYPE_PROP, "Rfc1867");
            m.put(P1URLData.SUBMIT_URL_PROP, "http://127.0.0.1:" + server.getPort() + "/submit");
            // The listener's callbacks put their events on a queue, and poll waits up to 20
            // seconds for the first one.
            final BlockingQueue events = new ArrayBlockingQueue(8);
            new SubmitHelper(_doc, _doc.lookupObservatory("nraogbt"),
                             new IP1ExtURLData[] { new P1URLData(m) }).submit("USA", new SubmitListener() {
                public void fetchCancelled() {
                    events.add("cancelled");
                }
                public void fetchCompleted(Object result) {
                    events.add("completed " + result);
                }
                public void fetchFailed(String errorMessage) {
                    events.add("failed " + errorMessage);
                }
                public void fetchInfo(String info) {
                }
            });
            String event = (String) events.poll(20, TimeUnit.SECONDS);
            assertTrue(event, event.startsWith("completed"));
        } finally {
            // Stopping the server in finally releases it even when the submission fails.
            server.stop();
        }
        // The server stored this first submission under "1".
        File received = new File(_dir, "received/1");
        assertTrue(Files.readString(new File(received, "proposal.xml").toPath())
                   .contains("<title>" + "Pulsars &amp; &lt;masers&gt;" + "</title>"));
        assertEquals("%PDF-1.4 why it matters",
                     Files.readString(new File(received, "justification.pdf").toPath()));
    }
}
