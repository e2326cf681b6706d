/*
 * Sends two files and two fields through each submitter type from SubmitterFactory to a local
 * SubmissionServer, then checks what the server stored. Before each test, a temporary directory,
 * the server on a free port and the two input files are made; the server is stopped after each
 * test. _submit sends everything and waits up to 20 seconds for a listener event, which it returns
 * as a string. The tests then compare the files saved for the first submission with the sources.
 */
package edu.velnero.phase1.submit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.velnero.shared.util.httpFetch.HttpFetchEvent;
import edu.velnero.shared.util.httpFetch.HttpFetchListener;
import edu.velnero.shared.util.httpFetch.HttpFetcher;
import edu.velnero.stubs.submit.SubmissionServer;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Each submitter type, as SubmitterFactory gives it, sends its files and
 * fields to the submission stand-in.
 */
public class SubmitterTest {

    private File _dir;
    private SubmissionServer _server;
    private File _text;
    private File _gif;
    /**
     * Passes the listener's one-line result to the test, which takes the first with a timed poll.
     */
    private final BlockingQueue _events = new ArrayBlockingQueue(4);

    private final HttpFetchListener _listener = new HttpFetchListener() {
        public void fetchCancelled(HttpFetchEvent e) {
            _events.add("cancelled");
        }
        public void fetchCompleted(HttpFetchEvent e) {
            // A completed result carries the server's reply text, which the tests check by its
            // start.
            _events.add("completed " + ((HttpFetcher) e.getSource()).getFetchResults());
        }
        public void fetchFailed(HttpFetchEvent e) {
            _events.add("failed " + ((HttpFetcher) e.getSource()).getErrorMessage());
        }
    };

    @Before
    public void startServer() throws Exception {
        _dir = Files.createTempDirectory("submit").toFile();
        // Port 0 takes any free port; getPort gives the port actually used, which goes into the
        // submit url.
        _server = new SubmissionServer(0, new File(_dir, "received"));
        _server.start();
        _text = new File(_dir, "notes.txt");
        // CRLF line ends, so the byte comparison shows the text is not rewritten with other line
        // ends.
        Files.writeString(_text.toPath(), "line one\r\nline two\r\n");
        _gif = new File(_dir, "star.gif");
        // Mixes a zero byte, a high byte and CR LF, so any text conversion of binary content fails
        // the byte comparison.
        Files.write(_gif.toPath(), new byte[] { 'G', 'I', 'F', 0, (byte) 0xff, '\r', '\n' });
    }

    @After
    public void stopServer() {
        _server.stop();
    }

    private String _submit(String type) throws Exception {
        InputDescriptions id = new InputDescriptions();
        // One input is named by path and one is given as an open stream with its own name, so both
        // ways of adding an input are sent.
        id.addFile(_text.getPath(), "notes");
        id.addInput(new FileInputStream(_gif), "star.gif", "image");
        Properties p = new Properties();
        p.setProperty("first", "Ada");
        p.setProperty("last", "Lovelace");
        new SubmitterFactory().get(type).submit(_listener, id, p,
            "http://127.0.0.1:" + _server.getPort() + "/submit");
        return (String) _events.poll(20, TimeUnit.SECONDS);
    }

    private File _received(String name) {
        // The test's single submission is stored under received/1, matching the "Received
        // submission 1" reply.
        return new File(new File(_dir, "received"), "1/" + name);
    }

    @Test
    public void rfc1867SendsFieldsAndFilesAsParts() throws Exception {
        String result = _submit("Rfc1867");
        assertTrue(result, result.startsWith("completed <html><body>Received submission 1"));
        // The stored files must equal their sources byte for byte.
        assertArrayEquals(Files.readAllBytes(_text.toPath()), Files.readAllBytes(_received("notes.txt").toPath()));
        assertArrayEquals(Files.readAllBytes(_gif.toPath()), Files.readAllBytes(_received("star.gif").toPath()));
        Properties fields = new Properties();
        // The fields arrive as a properties file next to the uploaded files.
        fields.load(new FileInputStream(_received("fields.properties")));
        assertEquals("Lovelace", fields.getProperty("last"));
    }

    @Test
    public void rfcJarSendsTheFilesInOneJarPart() throws Exception {
        String result = _submit("RfcJar");
        assertTrue(result, result.startsWith("completed"));
        // The jar's stored name is not fixed here, so the folder is searched and must hold exactly
        // one .jar file.
        File[] jars = _received("").listFiles((d, n) -> n.endsWith(".jar"));
        assertEquals(1, jars.length);
        try (JarFile jar = new JarFile(jars[0])) {
            // In this form the fields travel as manifest main attributes and not as separate
            // parts.
            assertEquals("Ada", jar.getManifest().getMainAttributes().getValue("first"));
            assertTrue(jar.getEntry("notes.txt") != null && jar.getEntry("star.gif") != null);
        }
    }

    @Test
    public void jarSendsTheRawJar() throws Exception {
        String result = _submit("Jar");
        assertTrue(result, result.startsWith("completed"));
        // In the raw form the server stores the body as submission.jar, which holds both files.
        try (JarFile jar = new JarFile(_received("submission.jar"))) {
            assertTrue(jar.getEntry("notes.txt") != null && jar.getEntry("star.gif") != null);
        }
    }

    @Test
    public void unknownTypeHasNoSubmitter() {
        // An unknown type name gives null, not an exception.
        assertNull(new SubmitterFactory().get("Fax"));
    }
}
