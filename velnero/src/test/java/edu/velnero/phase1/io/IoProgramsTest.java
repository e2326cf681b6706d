/*
 * Runs the io command-line programs on one proposal file and checks what they print. Before any
 * test, a class-level setup loads the extensions and writes the round-trip test's proposal to a
 * temporary file, which every test then reads. _output swaps System.out for a buffer around each
 * program's main, so the tests check captured text and not output files. The last test writes its
 * own malformed file and removes it afterwards.
 */
package edu.velnero.phase1.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.velnero.phase1.io.xml.XmlRoundTripTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The io programs, each run on a proposal file as its command line does.
 */
public class IoProgramsTest {

    /**
     * The temporary proposal file shared by all tests, set once before the first test and deleted
     * after the last.
     */
    private static File _file;

    @BeforeClass
    public static void writeProposal() throws Exception {
        // The factory must exist before the proposal is built, because new P1Observatory takes its
        // extension part from it.
        edu.velnero.phase1.model.P1ExtensionFactory.createInstance();
        _file = File.createTempFile("proposal", ".xml");
        // The file holds exactly what the xml writer produces, so the write test can compare a
        // program's output with it character for character.
        Files.writeString(_file.toPath(), XmlRoundTripTest.write(XmlRoundTripTest.buildProposal()));
    }

    @AfterClass
    public static void deleteProposal() {
        _file.delete();
    }

    /**
     * Lets a lambda that calls a main declared to throw checked exceptions be passed to _output.
     */
    private interface Program {
        void run() throws Exception;
    }

    private static String _output(Program p) throws Exception {
        // Kept so the finally block can put the real stream back even when the program throws;
        // without it, later tests would print into a buffer nobody reads.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The UTF-8 given here matches the decoding on the return, so characters such as the
        // ampersand in the title come back unchanged.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            p.run();
        } finally {
            System.setOut(old);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void readTestPrintsIdsAndTheExtensionsParts() throws Exception {
        String out = _output(() -> XmlReadTest.main(new String[] { "dom", _file.getPath() }));
        assertTrue(out, out.contains("Factory has: nraogbt"));
        assertTrue(out, out.contains("Title: Pulsars & <masers>"));
        assertTrue(out, out.contains("<<Print gbtSubDetailsExtension>>"));
        assertTrue(out, out.contains("Session Repeats: 3"));
    }

    @Test
    public void writeTestWritesTheSameXml() throws Exception {
        String out = _output(() -> XmlWriteTest.main(new String[] { "domn", _file.getPath(), "unused" }));
        // The expected text is the file's own content, so the program must print the document
        // exactly as written, with nothing added or missing.
        assertEquals(new String(Files.readAllBytes(_file.toPath()), "UTF-8"), out);
    }

    @Test
    public void htmlWriteTestPrintsTheSummary() throws Exception {
        String out = _output(() -> HtmlWriteTest.main(new String[] { "domn", _file.getPath(), "unused" }));
        assertTrue(out, out.contains("<h2>PI Name: Ada Lovelace</h2>"));
        assertTrue(out, out.contains("<h2>Total Time Request: 4.5 hours</h2>"));
        assertTrue(out, out.contains("Timing of millisecond pulsars.\nSecond line."));
    }

    @Test
    public void validateTestLooksUpTheObservatoryItNames() throws Exception {
        String out = _output(() -> ValidateTest.main(new String[] { "domn", _file.getPath() }));
        // Asserts only that the lookup-failure message appears, whatever name follows it.
        assertTrue(out, out.contains("Failed to find observatory with name: "));
    }

    @Test
    public void programsReportAFileThatIsNotWellFormed() throws Exception {
        File bad = File.createTempFile("bad", ".xml");
        // The root and common elements are left open, so parsing stops with a fatal error, which
        // the program reports as an IO_ERR P1Exception.
        Files.writeString(bad.toPath(), "<phase1Document><common>");
        try {
            String out = _output(() -> XmlReadTest.main(new String[] { "domn", bad.getPath() }));
            assertTrue(out, out.contains("P1Exception: IO_ERR: [Fatal Error"));
        } finally {
            // Deleted in finally so that a failed assertion does not leave the file behind.
            bad.delete();
        }
    }
}
