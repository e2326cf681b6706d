/*
 * Checks that the xml writer and the two readers, "dom" and "domn", agree: a proposal with content
 * in every part is written, read back in each mode and written again, and both texts must match.
 * buildProposal and write are public so that IoProgramsTest can reuse the same proposal. Further
 * tests check the short-names feature, and that a dangling reference, an unexpected element and an
 * unknown unit are all refused with IO_ERR. The last test checks that a long-form date element
 * reads as midnight GMT. Extensions are loaded once, before any proposal is built.
 */
package edu.velnero.phase1.io.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.velnero.phase1.gbtExt.model.ObsConditions;
import edu.velnero.phase1.gbtExt.model.ObsScheduling;
import edu.velnero.phase1.gbtExt.model.gbtPart;
import edu.velnero.phase1.io.DocBuilder;
import edu.velnero.phase1.model.P1Allocation;
import edu.velnero.phase1.model.P1Attachment;
import edu.velnero.phase1.model.P1CoInvestigator;
import edu.velnero.phase1.model.P1ConicSystem;
import edu.velnero.phase1.model.P1CoordinateTypes;
import edu.velnero.phase1.model.P1DegDegSystem;
import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Exception;
import edu.velnero.phase1.model.P1ExtensionFactory;
import edu.velnero.phase1.model.P1HmsDegSystem;
import edu.velnero.phase1.model.P1KeywordSet;
import edu.velnero.phase1.model.P1NamedSystem;
import edu.velnero.phase1.model.P1NonSiderealSystem;
import edu.velnero.phase1.model.P1Observation;
import edu.velnero.phase1.model.P1Observatory;
import edu.velnero.phase1.model.P1PrimaryInvestigator;
import edu.velnero.phase1.model.P1Reference;
import edu.velnero.phase1.model.P1Requirements;
import edu.velnero.phase1.model.P1ResourceManager;
import edu.velnero.phase1.model.P1ResourcePath;
import edu.velnero.phase1.model.P1Target;
import edu.velnero.phase1.model.P1Time;
import edu.velnero.shared.util.DateRange;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A proposal that fills every part of the document survives write, read and
 * write unchanged, in both reader modes.
 */
public class XmlRoundTripTest {

    @BeforeClass
    public static void loadExtensions() throws Exception {
        // Must run before buildProposal, since new P1Observatory("nraogbt") gets its extension
        // part through the factory.
        P1ExtensionFactory.createInstance();
    }

    /**
     * Builds a date at midnight GMT, whatever the machine's own zone, so that written and
     * read-back dates compare equal wherever the test runs.
     */
    private static Date _gmt(int y, int m, int d) {
        java.util.Calendar c = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT"));
        // clear drops the current time of day and milliseconds, which set(y, m, d) would otherwise
        // leave in place.
        c.clear();
        // Calendar months count from zero, so _gmt(y, 4, 1) sets month index 3, the fourth month.
        c.set(y, m - 1, d);
        return c.getTime();
    }

    /**
     * Builds a proposal with something in every part the writer writes.
     */
    public static P1Document buildProposal() throws Exception {
        Map m = new HashMap();
        // A fixed creation time, instead of the current one, keeps the written text the same on
        // every run.
        m.put(P1Document.CREATED_PROP, new Date(1790000000000L));
        P1Document doc = new P1Document(m);
        // The ampersand and angle brackets test escaping; everyPartSurvivesWriteReadWrite later
        // looks for their escaped form.
        doc.getCommon().setTitle("Pulsars & <masers>");
        // The newline checks that line breaks in text survive; IoProgramsTest also looks for it in
        // the html summary.
        doc.getCommon().setAbstract("Timing of millisecond pulsars.\nSecond line.");
        doc.getCommon().getScientificJustification().setText("Why it matters.");
        P1Attachment att = new P1Attachment();
        att.setName("sciJust");
        // A full path, which shortNamesFeatureWritesFileNamesOnly expects to be cut to its file
        // name when that feature is on.
        att.setSource("/home/pi/justification.pdf");
        att.setFileType(P1Attachment.FileType.PDF);
        doc.getCommon().getScientificJustification().setAttachments(Arrays.asList(att));
        doc.getCommon().getKeywordSet().setCategory(P1KeywordSet.Category.GALACTIC);
        doc.getCommon().getKeywordSet().setKeywords(Arrays.asList("Pulsars", "Masers"));

        P1PrimaryInvestigator pi = doc.getCommon().getInvestigators().getPrimaryInvestigator();
        pi.setFirstName("Ada");
        pi.setLastName("Lovelace");
        pi.setStatus(P1PrimaryInvestigator.Status.GRAD_THESIS);
        pi.getContact().setEmail(Arrays.asList("ada@example.org"));
        pi.getSite().setInstitution("Analytical Engines");
        pi.getSite().setAddress(Arrays.asList("1 Engine Row", "London"));
        pi.getSite().setCountry("UK");
        P1CoInvestigator coi = new P1CoInvestigator();
        coi.setFirstName("Charles");
        coi.setLastName("Babbage");
        coi.setInstitution("Difference Works");
        coi.setVisiting(true);
        doc.getCommon().getInvestigators().setCoInvestigators(Arrays.asList(coi));

        // Five targets follow, one for each coordinate system used here (hms/deg, deg/deg, conic,
        // named and non-sidereal), so each system's element form is written and read.
        P1Target hms = new P1Target();
        hms.setName("B1937+21");
        hms.setVelocity("12.5");
        hms.setVelFrame(P1Target.VelFrame.HELIO);
        P1HmsDegSystem hmsCs = new P1HmsDegSystem();
        hmsCs.setC1("19:39:38.56");
        hmsCs.setC2("21:34:59.1");
        // The TAIZ time is 15 hours after the creation time: 15 × 3,600,000 ms = 54,000,000 ms
        // added.
        hmsCs.setTAIZ(new Date(1790000000000L + 15 * 3600000L));
        hms.setCoordinates(hmsCs);
        P1Target guide = new P1Target();
        guide.setName("Guide");
        guide.setTargetType(P1Target.TargetType.GUIDE);
        P1DegDegSystem degCs = new P1DegDegSystem();
        degCs.setC1("10.5");
        degCs.setC2("-3.25");
        guide.setCoordinates(degCs);
        P1Target comet = new P1Target();
        comet.setName("Comet");
        P1ConicSystem conic = new P1ConicSystem();
        conic.setE("0.97");
        // Conic elements also take typed values, such as N wrapping a string, unlike the plain
        // strings set on the other systems.
        conic.setN(new P1CoordinateTypes.N("0.5"));
        comet.setCoordinates(conic);
        P1Target planet = new P1Target();
        planet.setName("Jupiter");
        planet.setCoordinates(new P1NamedSystem());
        P1Target asteroid = new P1Target();
        asteroid.setName("Ceres");
        P1NonSiderealSystem nonSid = new P1NonSiderealSystem();
        nonSid.setRA("1:00:00");
        nonSid.setDec("2:00:00");
        nonSid.setValidDate(_gmt(2027, 3, 4));
        asteroid.setCoordinates(nonSid);
        doc.getCommon().getTargetCatalog().setTargets(Arrays.asList(hms, guide, comet, planet, asteroid));

        // The readers' result is looked up by this id. The constructor already gives the
        // observatory one observation, which is filled further down.
        P1Observatory obs = new P1Observatory("nraogbt");
        obs.setObservingMode(P1Observatory.ObservingMode.QUEUE);
        obs.getRequirements().setStaffSupport(P1Requirements.StaffSupport.FIRST_NIGHT);
        obs.getRequirements().setTravelNeeds("Two nights in Green Bank");
        obs.getProposalSupport().setPublications(Arrays.asList("ApJ 1, 2"));
        P1Allocation alloc = new P1Allocation();
        alloc.setReference("GBT/25A-001");
        alloc.setAwardedTime(new P1Time(12, P1Time.Units.HOURS));
        alloc.setPercentUseful("80");
        alloc.setComment("Good weather");
        obs.getProposalSupport().setAllocations(Arrays.asList(alloc));
        obs.getScheduling().setMinAllocation(new P1Time(3, P1Time.Units.HOURS));
        obs.getScheduling().setOptimalDates(Arrays.asList(new DateRange(_gmt(2027, 2, 1), _gmt(2027, 2, 9))));
        obs.getScheduling().setImpossibleComment("Conference");
        obs.getTechnicalJustification().setText("Receivers are ready.");

        // Selects one resource path through a manager built over the extension's resource list and
        // the observatory's selected resources, after the observation list has been handed to its
        // reference manager.
        P1ResourceManager rm = new P1ResourceManager(
            ((gbtPart) obs.getObservatoryExt()).getDataModel().getResourceList(), obs.getSelectedResources());
        rm.new ReferenceManager().setResourceRefList(obs.getObservationList());
        rm.setSelected(new P1ResourcePath("Instrument", "L-Band"), true);

        gbtPart part = (gbtPart) obs.getObservatoryExt();
        // Two constraints come from the extension part, one for scheduling and one for conditions,
        // so the extension's own elements are written and can be referred to from observations.
        ObsScheduling sched = new ObsScheduling();
        sched.setName("Session 1");
        sched.setStartTime("18:00");
        sched.setStopTime("22:00");
        // Repeats are kept as a string; both this class and IoProgramsTest check for 3 after
        // reading.
        sched.setSessRepeats("3");
        sched.setOptimalDates(Arrays.asList(new DateRange(_gmt(2027, 4, 1), _gmt(2027, 4, 2))));
        part.setObsSchedulingConstraints(Arrays.asList(sched));
        ObsConditions cond = new ObsConditions();
        cond.setName("Dry");
        cond.setOpacity(ObsConditions.Opacity.PERCENT_20);
        part.setObsConditionsConstraints(Arrays.asList(cond));
        part.getSubDetailsExtension().setGbtReference("GBT27A-042");

        P1Observation o = (P1Observation) obs.getObservationList().getObservations().get(0);
        o.setExposureTime(new P1Time(90, P1Time.Units.MINUTES));
        // The first reference is checked after reading to point at the catalog's own target
        // object, which must have a count of 1.
        o.setTargetReferences(Arrays.asList(new P1Reference(hms), new P1Reference(guide)));
        // The scheduling constraint is referenced from the observation and the conditions
        // constraint from the observation list, so references are written at both levels.
        o.setConstraintReferences(Arrays.asList(new P1Reference(sched)));
        obs.getObservationList().setConstraintReferences(Arrays.asList(new P1Reference(cond)));
        doc.setObservatories(Arrays.asList(obs));
        return doc;
    }

    /**
     * Writes through DocBuilder's "xml" writer and decodes the bytes as UTF-8, the same encoding
     * IoProgramsTest uses when it stores and reads the file.
     */
    public static String write(P1Document doc) throws P1Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DocBuilder.getWriter("xml").writeDocument(doc, doc.getObservatories(), out);
        return new String(out.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * The mode picks the reader, here "dom" or "domn".
     */
    static P1Document read(String mode, String xml) throws P1Exception {
        return DocBuilder.getReader(mode).readDocument(new StringReader(xml));
    }

    @Test
    public void everyPartSurvivesWriteReadWrite() throws Exception {
        P1Document doc = buildProposal();
        String xml = write(doc);

        for (String mode : new String[] { "dom", "domn" }) {
            P1Document back = read(mode, xml);
            // Equal text after a second write shows that reading in this mode lost or changed
            // nothing; the mode is the message, so a failure names the reader.
            assertEquals(mode, xml, write(back));

            P1Observatory obs = back.lookupObservatory("nraogbt");
            P1Observation o = (P1Observation) obs.getObservationList().getObservations().get(0);
            P1Target hms = (P1Target) back.getCommon().getTargetCatalog().getTargets().get(0);
            // assertSame, not assertEquals: after reading, a reference must resolve to the
            // catalog's object itself, not to an equal copy.
            assertSame(hms, ((P1Reference) o.getTargetReferences().get(0)).getReferent());
            // One, since only this observation refers to the target; two would mean reading
            // registered the reference twice.
            assertEquals(1, hms.getReferenceCount());
            ObsScheduling sched = (ObsScheduling) ((P1Reference) o.getConstraintReferences().get(0)).getReferent();
            assertEquals("3", sched.getSessRepeats());
            // The extension's optimal dates come back as midnight GMT on the first day of the
            // range.
            assertEquals(_gmt(2027, 4, 1), ((DateRange) sched.getOptimalDates().get(0)).getStartDate());
        }
        // With the short-names feature off, the attachment keeps its full source path.
        assertTrue(xml.contains("<attachment type=\"PDF\" name=\"sciJust\">/home/pi/justification.pdf<"));
        assertTrue(xml.contains("Pulsars &amp; &lt;masers&gt;"));
    }

    @Test
    public void shortNamesFeatureWritesFileNamesOnly() throws Exception {
        XmlHelper helper = new XmlHelper(buildProposal());
        // True for a known feature name; an unknown name gives false instead of an exception.
        assertTrue(helper.setShortNamesFeature(true));
        assertFalse(helper.setFeature("NO_SUCH_FEATURE", true));
        String xml = new String(helper.writeDocument().readAllBytes(), "UTF-8");
        assertTrue(xml.contains("name=\"sciJust\">justification.pdf<"));
    }

    @Test
    public void refusesBrokenDocuments() throws Exception {
        String xml = write(buildProposal());
        // Points a target reference at an id that nothing in the document defines.
        _assertRefused("domn", xml.replaceFirst("<targetRef refid=\"ref-0\"", "<targetRef refid=\"ref-99\""));
        // Adds an element the reader does not expect before the first target name, read in "dom"
        // mode.
        _assertRefused("dom", xml.replaceFirst("<targetName>", "<targetLabel/><targetName>"));
        // Gives a time a unit that does not exist; each of these three documents must fail with
        // IO_ERR and not yield a document.
        _assertRefused("domn", xml.replaceFirst("units=\"minutes\">90.0", "units=\"fortnights\">90.0"));
    }

    @Test
    public void aDateElementReadsInTheLongFormAsMidnight() throws Exception {
        // Parses a lone date element with the JDK's DOM parser so that getLongDate can be called
        // on it directly, without a whole proposal.
        Node date = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(
            new StringReader("<date><year>2027</year><month>4</month><day>1</day></date>"))).getDocumentElement();
        assertEquals(_gmt(2027, 4, 1), new DOMDatesToPhase1().getLongDate(date));
    }

    private static void _assertRefused(String mode, String xml) {
        try {
            read(mode, xml);
            // fail throws AssertionError, not P1Exception, so it is not caught below and the test
            // fails whenever the read succeeds.
            fail("read a broken document in " + mode);
        } catch (P1Exception ex) {
            // The code is checked, not just the exception type, so a broken document must be
            // reported as an io error.
            assertEquals(P1Exception.IO_ERR, ex.getCode());
        }
    }
}
