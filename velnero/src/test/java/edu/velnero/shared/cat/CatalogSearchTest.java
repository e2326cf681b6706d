/*
 * Three independent checks: a skycat configuration written to a temporary file is parsed into
 * entries, and a CatalogServer queries a local StarCatalogServer over HTTP and turns its rows into
 * a Catalog. The third drives a MultiQueryRunner with queries that only wait, and counts its
 * running and complete events. The _run helper attaches a listener, starts the runner, optionally
 * stops it at once, and blocks on a latch until the complete event arrives. WaitingQuery checks
 * isFinished every 10 ms, so a query marked finished stops waiting before its time is up.
 */
package edu.velnero.shared.cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.velnero.shared.util.SkycatCfgEntry;
import edu.velnero.shared.util.SkycatCfgReader;
import edu.velnero.shared.util.astroServer.AbstractQuery;
import edu.velnero.shared.util.astroServer.DefaultSearchTarget;
import edu.velnero.shared.util.astroServer.IMultiQueryRunnerListener;
import edu.velnero.shared.util.astroServer.IQuery;
import edu.velnero.shared.util.astroServer.MultiQueryRunner;
import edu.velnero.shared.util.astroServer.MultiQueryRunnerEvent;
import edu.velnero.stubs.cat.StarCatalogServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The skycat configuration is read, a catalog query reads the stars that the
 * star catalog stand-in answers, and MultiQueryRunner tells when its queries are
 * done.
 */
public class CatalogSearchTest {

    @Test
    public void readsSkycatConfiguration() throws Exception {
        File cfg = File.createTempFile("skycat", ".cfg");
        // Two entries separated by a blank line, after a comment line. The catalog's url line ends
        // in a backslash followed by a newline, which continues it on the next line; that is why
        // the URL read back has neither a break nor a backslash.
        Files.writeString(cfg.toPath(), "# servers\n"
            + "serv_type: catalog\nlong_name: Guide Stars\nshort_name: gsc\n"
            + "url: http://localhost:1/cat?ra=%ra&\\\ndec=%dec\n\n"
            + "serv_type: image\nlong_name: Sky Images\nshort_name: dss\nurl: http://localhost:1/img\n");
        // The file is read through a URL, and it is deleted right after loading, before any
        // assertion can fail.
        SkycatCfgEntry[] entries = SkycatCfgReader.load(cfg.toURI().toURL());
        cfg.delete();

        assertEquals(2, entries.length);
        // The first entry's serv_type is catalog and the second's is image, so only the first
        // matches.
        assertTrue(entries[0].isServType("catalog"));
        assertFalse(entries[1].isServType("catalog"));
        assertEquals("Guide Stars", entries[0].getLongName());
        assertEquals("gsc", entries[0].getShortName());
        assertEquals("http://localhost:1/cat?ra=%ra&dec=%dec", entries[0].getURLString());
    }

    @Test
    public void queryReadsTheCatalogsAnswer() throws Exception {
        File stars = File.createTempFile("stars", ".tsv");
        Files.writeString(stars.toPath(), "# id ra dec mag\n"
            + "A\t10.7010\t41.2820\t12.1\nB\t10.6500\t41.2400\t13.4\n"
            + "C\t10.7300\t41.3100\t14.8\nFar\t20.0\t41.0\t9.0\n");
        // The server is given port 0, and the query URL below is built from whatever getPort
        // reports after start.
        StarCatalogServer standIn = new StarCatalogServer(0, stars.getPath());
        standIn.start();
        try {
            // The URL template carries placeholders for position, radius, magnitude and count that
            // the query fills in before the request.
            CatalogServer server = new CatalogServer("Stars", "stars",
                "http://127.0.0.1:" + standIn.getPort()
                + "/cat?ra=%ra&dec=%dec&r1=%r1&r2=%r2&m1=%m1&m2=%m2&n=%n");

            // Of the four rows in the file, the test expects two back, with A first.
            IQuery q = server.createQuery(new DefaultSearchTarget("M31", 10.6847, 41.2690),
                                          new CatalogSearchParameters(0, 5, 0, 14, 10));
            q.search();
            // The query's state string is the failure message, so a failed search shows the state
            // it ended in.
            assertTrue(q.getState().toString(), q.isState(IQuery.QUERY_COMPLETE_STATE));
            Catalog cat = (Catalog) q.getState().getResult();
            // The first entry keeps its ID as text and its RA as a double; the fourth column,
            // beyond ID, RA and Dec, arrives as the string "12.1" in the extra data.
            assertEquals(2, cat.getEntries().length);
            assertEquals("A", cat.getEntries()[0].getID());
            assertEquals(10.7010, cat.getEntries()[0].getRA(), 1e-9);
            assertEquals("12.1", cat.getEntries()[0].getExtraData().get(0));
        } finally {
            // Runs whether or not an assertion failed, so the server thread and the temporary file
            // never outlive the test.
            standIn.stop();
            stars.delete();
        }
    }

    /** A query that runs until it is stopped or its time is up. */
    private static class WaitingQuery extends AbstractQuery {
        /**
         * The longest this query will wait, in milliseconds.
         */
        private final long _millis;
        WaitingQuery(long millis) {
            _millis = millis;
        }
        protected void doSearch() {
            long end = System.currentTimeMillis() + _millis;
            // Ends on whichever comes first, the query being finished or the deadline passing; an
            // interrupt only cuts one 10 ms sleep short.
            while (!isFinished() && System.currentTimeMillis() < end) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Returns the events in the order the listener saw them.
     */
    private static List _run(MultiQueryRunner runner, boolean stop) throws Exception {
        // The listener may be called from threads other than the test's, so a thread-safe list
        // collects the events.
        final List events = new CopyOnWriteArrayList();
        final CountDownLatch done = new CountDownLatch(1);
        runner.addListener(new IMultiQueryRunnerListener() {
            public void queryComplete(MultiQueryRunnerEvent e) {
                events.add("complete");
                done.countDown();
            }
            public void queryRunning(MultiQueryRunnerEvent e) {
                events.add("running");
            }
        });
        runner.startSearch();
        // Stopping right after starting, before the slow queries can end on their own.
        if (stop) runner.stopSearch();
        // Fails the test if no complete event comes within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The pause lets any late or extra event arrive before the list is returned, so a second
        // complete would show up in the count.
        Thread.sleep(300);
        return events;
    }

    @Test
    public void multiQueryRunnerCompletesOnceAllAreDoneOrStopped() throws Exception {
        IQuery[] quick = { new WaitingQuery(50), new WaitingQuery(50), new WaitingQuery(50) };
        // Three 50 ms queries: one running event per query, then a single complete once all three
        // are done.
        assertEquals(List.of("running", "running", "running", "complete"),
                     _run(new MultiQueryRunner(quick, 2), false));
        for (IQuery q : quick) assertTrue(q.isState(IQuery.QUERY_COMPLETE_STATE));

        // Each of these queries would wait a minute, so only stopSearch can end them inside the 10
        // second await.
        IQuery[] slow = { new WaitingQuery(60000), new WaitingQuery(60000), new WaitingQuery(60000) };
        List events = _run(new MultiQueryRunner(slow, 2), true);
        // Stopping still yields exactly one complete event, and every query ends in the stopped
        // state rather than the complete one.
        assertEquals(1, Collections.frequency(events, "complete"));
        for (IQuery q : slow) assertTrue(q.isState(IQuery.QUERY_STOPPED_STATE));
    }
}
