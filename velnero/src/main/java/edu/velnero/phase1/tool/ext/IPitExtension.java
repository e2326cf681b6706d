package edu.velnero.phase1.tool.ext;

import edu.velnero.phase1.model.IP1Constraint;
import edu.velnero.phase1.model.IP1ExtSubmission;
import edu.velnero.phase1.model.IP1ObservatoryExtension;
import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1ResourceList;
import edu.velnero.shared.cat.ICatalogAlgorithm;

import java.awt.Image;
import java.net.URL;

/**
 * This interface must be implemented by plug-in extensions to define an
 * observatory specific portion of the Phase I Tool.
 */
public interface IPitExtension {

    /**
     * Edits an observatory extension object in the context of the given
     * document.
     */
    void edit(P1Document doc, IP1ObservatoryExtension ext);

    /**
     * Gets the list of resources (aka semesters) supported by this
     * <code>IPitExtension</code>.
     */
    P1ResourceList getAvailableResources();

    /**
     * Gets the complete set of catalog algorithms supported by the
     * observatory.
     */
    ICatalogAlgorithm[] getCatalogAlgorithms();

    /**
     * Gets the <code>IPitExtConstraintType</code> used to manage a particular
     * <code>IP1Constraint</code>.
     */
    IPitExtConstraintType getConstraintType(IP1Constraint inst);

    /**
     * Gets a list of all the supported <code>IP1Constraint</code>
     * Observatory-Extension types.
     *
     * Note: The returned array need not be loaded with information.  The
     * returned array must only reflect all supported constraint types.
     * The Phase I Tool will maintain persistence but will not actually
     * keep track of any extension constraints that the <i>Constraint
     * Manager</i> does not know about.
     */
    IPitExtConstraintType[] getConstraintTypes();

    /**
     * Gets the observatory name.
     */
    String getFullName();

    /**
     * Gets the image representing the observatory.
     */
    Image getImage();

    /**
     * Gets an HTML page containing meaningful advisory information for the
     * user at the beginning of the proposal process, or null, if none
     * exists.
     */
    URL getIntroPage();

    /**
     * Gets the observatory ID number.
     */
    String getObsID();

    /**
     * Gets the list of pages to be shown for the given observatory.
     */
    IPitExtPage[] getPages();

    /**
     * Gets the shortened observatory name.
     */
    String getShortName();

    /**
     * Gets the submission details for the observatory, or null if none
     * exist.
     */
    IP1ExtSubmission getSubmissionDetails();
}
