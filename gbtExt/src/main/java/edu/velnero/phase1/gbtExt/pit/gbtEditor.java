package edu.velnero.phase1.gbtExt.pit;

import edu.velnero.phase1.gbtExt.model.ObsConditions;
import edu.velnero.phase1.gbtExt.model.ObsScheduling;
import edu.velnero.phase1.gbtExt.model.gbtPart;
import edu.velnero.phase1.model.IP1Constraint;
import edu.velnero.phase1.model.IP1ExtSubmission;
import edu.velnero.phase1.model.IP1ObservatoryExtension;
import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1ResourceList;
import edu.velnero.phase1.tool.ext.IPitExtConstraintType;
import edu.velnero.phase1.tool.ext.IPitExtPage;
import edu.velnero.phase1.tool.ext.IPitExtension;
import edu.velnero.shared.cat.ICatalogAlgorithm;
import edu.velnero.shared.help.HelpManager;
import edu.velnero.shared.util.PropertyResourceManager;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * The PIT extension for GBT.  It provides the submit page, the constraint
 * types and the submission details taken from the Observatory Extension.
 */
final public class gbtEditor implements IPitExtension {

    /**
     * The Observatory Extension.
     */
    private gbtPart _gbtPart;

    /**
     * The Submit Page.
     */
    private SubmitPage _submitPage;

    /**
     * The Observation Scheduling constraint type
     */
    private ObsSchedulingType _obsSchedulingType;

    /**
     * The Observation Conditions constraint type.
     */
    private ObsConditionsType _obsConditionsType;

    private ICatalogAlgorithm[] _algorithmA;

    /** Constructor */
    public gbtEditor() {
    }

    /**
     * Initializes the extension.
     */
    public void edit(P1Document doc, IP1ObservatoryExtension obsExt) {
        // The cast fails for any extension that is not a gbtPart. The methods that use _gbtPart
        // need edit() to have run first.
        _gbtPart = (gbtPart) obsExt;

        // The scheduling type was built for the previous part; clearing it makes the getter build
        // a new one for this part.
        if (_obsSchedulingType != null) {
            // Recreated lazily for the new part.
            _obsSchedulingType = null;
        }
        _obsConditionsType = null;

        _gbtPart.getDataModel();

        // Register the GBT help set, if one is configured.
        PropertyResourceManager rm = gbtUtil.getUIProperties();
        String helpSetFile = rm.getString("gbtHelpSet");
        String welcome = rm.getString("gbt.welcome");
        // A help set is registered only when "gbtHelpSet" is set; the welcome entry may be null.
        if (helpSetFile != null) {
            HelpManager.instance().addHelpSet(helpSetFile, welcome);
        }
    }

    /**
     * Gets the list of available resources, as given by the GBT data model.
     */
    public P1ResourceList getAvailableResources() {
        return _gbtPart.getDataModel().getResourceList();
    }

    /**
     * Gets the list of ICatalogAlgorithm or null if none.
     */
    public ICatalogAlgorithm[] getCatalogAlgorithms() {
        return null;
    }

    /**
     * Gets an constraint type for the given constraint, or null if none.
     * <p>
     * @param c constraint to edit
     * @return constraint type for the given constraint, or null
     */
    public IPitExtConstraintType getConstraintType(IP1Constraint c) {
        IPitExtConstraintType constraintType = null;
        if (c instanceof ObsScheduling) {
            constraintType = getObsSchedulingType();
        }
        else if (c instanceof ObsConditions) {
            constraintType = getObsConditionsType();
        }
        return constraintType;
    }

    /**
     * Gets the list of ConstraintTypes for use by this extension.
     */
    public IPitExtConstraintType[] getConstraintTypes() {
        return new IPitExtConstraintType[] {
            getObsSchedulingType()
        };
    }

    public String getFullName() {
        return gbtUtil.getUIProperties().getString("fullName");
    }

    public Image getImage() {
        URL url = gbtUtil.getUIProperties().getResource("image");
        Image img = null;
        if (url != null) {
            img = new ImageIcon(url).getImage();
        }
        return img;
    }

    public URL getIntroPage() {
        return gbtUtil.getUIProperties().getResource("introPage");
    }

    public ObsConditionsType getObsConditionsType() {
        // Built on first use with the part current at that time.
        if (_obsConditionsType == null) {
            _obsConditionsType = new ObsConditionsType(_gbtPart);
        }
        return _obsConditionsType;
    }

    public String getObsID() {
        return "nraogbt";
    }

    public ObsSchedulingType getObsSchedulingType() {
        if (_obsSchedulingType == null) {
            _obsSchedulingType = new ObsSchedulingType(_gbtPart);
        }
        return _obsSchedulingType;
    }

    /**
     * Gets the list of pages for use by this extension.
     */
    public IPitExtPage[] getPages() {
        return new IPitExtPage[] {
            getSubmitPage()
        };
    }

    public String getShortName() {
        return gbtUtil.getUIProperties().getString("shortName");
    }

    /**
     * Gets the IP1ExtSubmission needed for proposal submission.
     */
    public IP1ExtSubmission getSubmissionDetails() {
        // The data model itself is returned as the submission details.
        return _gbtPart.getDataModel();
    }

    public SubmitPage getSubmitPage() {
        // Built once and reused, so every getPages() call returns the same page.
        if (_submitPage == null) {
            _submitPage = new SubmitPage();
        }
        return _submitPage;
    }
}
