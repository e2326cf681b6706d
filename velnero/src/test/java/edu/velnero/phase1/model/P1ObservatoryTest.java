/*
 * Checks what a new observatory gets through the extension factory, and that a document holding
 * one survives Java serialization with its references intact. The first test shows that an
 * observatory made for the extension id carries the extension part, the institution from its data
 * and exactly one observation. The second writes a whole document to bytes with ObjectOutputStream
 * and reads it back. It checks enum values by identity, and that the observation's target
 * reference points at the read-back catalog's own target with a count of one.
 */
package edu.velnero.phase1.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import edu.velnero.phase1.gbtExt.model.gbtPart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A new observatory built through the extension factory carries the
 * extension's part, the site of its data file and one observation, and a
 * document holding it survives serialization.
 */
public class P1ObservatoryTest {

    /**
     * The program loads the extensions once at its start, as PIT does.
     */
    @BeforeClass
    public static void loadExtensions() throws Exception {
        // Loads the extensions once for the class; new P1Observatory depends on the factory being
        // set up first.
        P1ExtensionFactory.createInstance();
    }

    @Test
    public void newObservatoryCarriesSiteAndOneObservation() throws Exception {
        P1Observatory obs = new P1Observatory("nraogbt");
        assertTrue(obs.getObservatoryExt() instanceof gbtPart);
        assertEquals("Green Bank Observatory", obs.getSite().getInstitution());
        // Exactly one observation is made together with the observatory, so tests can take index 0
        // without adding one.
        assertEquals(1, obs.getObservationList().getObservations().size());
        // The factory maps the id to a display name that differs from the id itself.
        assertEquals("GBT", P1ExtensionFactory.getInstance().getDisplayName("nraogbt"));
    }

    @Test
    public void documentWithObservatorySurvivesSerialization() throws Exception {
        P1Document doc = new P1Document();
        doc.getCommon().setTitle("Pulsar timing");
        P1Target target = new P1Target();
        target.setName("B1937+21");
        target.setVelFrame(P1Target.VelFrame.HELIO);
        doc.getCommon().getTargetCatalog().setTargets(Arrays.asList(target));
        P1Observatory obs = new P1Observatory("nraogbt");
        obs.getRequirements().setStaffSupport(P1Requirements.StaffSupport.EVERY_NIGHT);
        P1Observation o = (P1Observation) obs.getObservationList().getObservations().get(0);
        o.setExposureTime(new P1Time(2, P1Time.Units.HOURS));
        o.setTargetReferences(Arrays.asList(new P1Reference(target)));
        doc.setObservatories(Arrays.asList(obs));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources closes the stream, which flushes its buffered data into bytes before
        // they are read back.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(doc);
        }
        P1Document read;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            read = (P1Document) in.readObject();
        }

        assertEquals("Pulsar timing", read.getCommon().getTitle());
        P1Observatory readObs = read.lookupObservatory("nraogbt");
        // assertSame: the enum read back must be the same constant, not an equal object.
        assertSame(P1Requirements.StaffSupport.EVERY_NIGHT, readObs.getRequirements().getStaffSupport());
        assertEquals("Green Bank Observatory", readObs.getSite().getInstitution());
        P1Observation readO = (P1Observation) readObs.getObservationList().getObservations().get(0);
        // P1Time compares by value, so a newly built 2-hour time equals the one read back.
        assertEquals(new P1Time(2, P1Time.Units.HOURS), readO.getExposureTime());
        P1Target readTarget = (P1Target) read.getCommon().getTargetCatalog().getTargets().get(0);
        assertSame(P1Target.VelFrame.HELIO, readTarget.getVelFrame());
        // Java serialization writes an object reached twice in one stream only once, so the
        // reference's referent is the target in the read catalog and not a separate copy.
        assertSame(readTarget, ((P1Reference) readO.getTargetReferences().get(0)).getReferent());
        // Still one after reading: deserializing must not count the reference a second time.
        assertEquals(1, readTarget.getReferenceCount());
    }
}
