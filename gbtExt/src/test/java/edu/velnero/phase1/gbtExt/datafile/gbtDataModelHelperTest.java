/*
 * Checks that the data file named by the extension's properties reads into a data model with the
 * expected semester, overheads, submission URL, site and resources. It also checks that the same
 * file reads when true is passed, and that malformed XML and a missing path throw P1Exception. The
 * helper reads from the properties, while the broken documents go straight to gbtDataReader from
 * strings, so they need no files.
 */
package edu.velnero.phase1.gbtExt.datafile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.velnero.phase1.model.P1Exception;
import edu.velnero.phase1.model.P1Time;

import java.io.StringReader;

import org.junit.Test;

/**
 * The data file named by the extension's properties is read into the data
 * model, and a data file that breaks its rules is refused.
 */
public class gbtDataModelHelperTest {

    @Test
    public void readsTheExtensionsDataFile() throws Exception {
        // The no-argument getDataModel finds the file through the extension's properties.
        gbtDataModel model = new gbtDataModelHelper().getDataModel();

        assertEquals("2027A", model.getSemesterTitle());
        assertEquals(new P1Time(45, P1Time.Units.MINUTES), model.getOverhead("kband"));
        assertEquals(new P1Time(0.5, P1Time.Units.HOURS), model.getDefaultOverhead());
        assertEquals("USA", model.getURLData()[0].getHint());
        // Only the host is checked, because the port differs from run to run.
        assertTrue(model.getURLData()[0].getSubmitURL().startsWith("http://localhost:"));
        assertEquals("Green Bank Observatory", model.getGbtSiteInfo().getInstitution());
        // The category list is raw, so its first element must be cast before its resources can be
        // counted.
        assertEquals(3, ((edu.velnero.phase1.model.P1ResourceCategory)
                         model.getResourceList().getResourceCategories().get(0)).getResources().size());
    }

    @Test
    public void dataFileValidatesAgainstItsDtd() throws Exception {
        // This is the same read as above with true passed instead of the default.
        assertEquals("2027A", new gbtDataModelHelper().getDataModel(true).getSemesterTitle());
    }

    @Test
    public void refusesBrokenDataFiles() {
        // This resource has a name but no resourceId, and the error message must name that
        // attribute.
        String noId = "<d><resourceList><resourceCategory><resourceType>Instrument</resourceType>"
            + "<resource><resourceName>K-Band</resourceName></resource>"
            + "</resourceCategory></resourceList></d>";
        _assertRefused(noId, "resourceId");

        // The units value "fortnights" must be rejected, and the message must quote it.
        String badUnits = "<d><resourceList/><resourceOverheads>"
            + "<overhead resourceId=\"default\" units=\"fortnights\">1</overhead>"
            + "</resourceOverheads></d>";
        _assertRefused(badUnits, "fortnights");

        try {
            new gbtDataModelHelper().readDataFile("no/such/gbtData.xml", false);
            fail("a missing file was read");
        } catch (P1Exception ex) {
            // A missing path fails with the IO_ERR code.
            assertEquals(P1Exception.IO_ERR, ex.getCode());
        }
    }

    /**
     * This test passes false, and the message is also given to assertTrue, so a failure shows the
     * actual text.
     */
    private static void _assertRefused(String xml, String expectedInMessage) {
        try {
            new gbtDataReader().readDocument(new StringReader(xml), false);
            fail("accepted " + xml);
        } catch (P1Exception ex) {
            assertTrue(ex.getMessage(), ex.getMessage().contains(expectedInMessage));
        }
    }
}
