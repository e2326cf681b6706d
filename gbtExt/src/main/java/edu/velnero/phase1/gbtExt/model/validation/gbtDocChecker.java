/*
 * Checks a proposal document, and the observatory part named by partID, and collects fatal errors
 * and warnings into one P1ValidationProblems. validateDocument runs a fixed sequence of rules
 * covering the common fields, attachments, keywords, resources, constraints, observing mode and
 * observations. Each rule only adds messages, so one failure does not stop the others. The
 * problems object is created with the checker and is not reset by validateDocument, so calling it
 * twice on one instance returns the messages of both runs.
 */
package edu.velnero.phase1.gbtExt.model.validation;

import edu.velnero.phase1.gbtExt.model.ObsScheduling;
import edu.velnero.phase1.model.IP1Constraint;
import edu.velnero.phase1.model.IP1DocumentValidator;
import edu.velnero.phase1.model.P1Attachment;
import edu.velnero.phase1.model.P1AttachmentSet;
import edu.velnero.phase1.model.P1C1C2System;
import edu.velnero.phase1.model.P1Common;
import edu.velnero.phase1.model.P1CoordinateSystem;
import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1HmsDegSystem;
import edu.velnero.phase1.model.P1NonSiderealSystem;
import edu.velnero.phase1.model.P1Observation;
import edu.velnero.phase1.model.P1Observatory;
import edu.velnero.phase1.model.P1PrimaryInvestigator;
import edu.velnero.phase1.model.P1Reference;
import edu.velnero.phase1.model.P1Target;
import edu.velnero.phase1.model.P1Time;
import edu.velnero.phase1.model.P1ValidationProblems;

import java.io.File;
import java.util.List;
import java.util.ListIterator;

public class gbtDocChecker implements IP1DocumentValidator {

    private P1Document _doc;
    private P1ValidationProblems _problems= new P1ValidationProblems();

    private void _abstractRule(P1Document doc) {
	if (_isEmpty(doc.getCommon().getAbstract())) {
	    _addFatal("No abstract");
	}
    }

    private void _addFatal(String s) {
	_problems.addFatal(s);
    }

    private void _addWarning(String s) {
	_problems.addWarning(s);
    }

    /**
     * An empty path is fatal and skips the file check. Otherwise an empty name is only a warning,
     * and the path must name an existing regular file, since isFile is false for directories.
     */
    private void _checkAttachment(P1Attachment part, String name) {
	String attachName= part.getName();
	String fullName= part.getSource();
	if (_isEmpty(fullName)) {
	    _addFatal(name + " attachment has empty path specification");
	} else {
	    if (_isEmpty(attachName)) {
		_addWarning(name + " attachment name empty for file '" + fullName + "'");
	    }

	    File file= new File(fullName);
	    if (!file.isFile()) {
		_addFatal(name + " attachment named '" + attachName +
		    "' using path '" + fullName + "' not found");
	    }
	}
    }

    private void _constraintsRule(P1Document doc, String partID) {
        List l= doc.lookupObservatory(partID).getObservatoryExt().getConstraints();
        int n= l.size();
    }

    /**
     * The name of the last scheduling constraint referenced wins; with none, the result is
     * "(Unnamed)". A referent that is not an IP1Constraint throws ClassCastException.
     */
    private String _getObsName(P1Observation obs) {

	// Try to find the name of the session (observation). Find the observing schedule
	// constraint, and query that object for it's name.
	String obsName= "(Unnamed)";
	List refs= obs.getConstraintReferences();
	P1Reference r;
	IP1Constraint c;
	ListIterator j= refs.listIterator();
	while (j.hasNext()) {
	    r= (P1Reference) j.next();
	    c= (IP1Constraint)r.getReferent();
	    if (c instanceof ObsScheduling) obsName= c.getName();
	}
	return obsName;
    }

    private void _instrumentRule(P1Document doc, String partID) {
        List rcats= doc.lookupObservatory(partID).getSelectedResources().getResourceCategories();
        // Only the number of categories is checked, so a category with no resources passes.
        if (rcats.size() == 0) {
            _addWarning("No resources have been selected (probably an error)");
        }
   }

    /**
     * Checks the targets even after a bad exposure time, so every problem is reported in one pass.
     * For example, a time of 0 and one target without coordinates adds three fatals here, and the
     * caller then adds a fourth for the session.
     */
    private boolean _isCompleteObservation(P1Observation obs, String obsName) {
        boolean retVal= true;
	P1Target target;

        P1Time time = obs.getExposureTime();
        double d = time.getTimeAmount();
	if (d <= 0.0) {
	    _addFatal("Session " + obsName + " integration time is zero or negative");
	    retVal= false;
	}

	List refs= obs.getTargetReferences();
	ListIterator i= refs.listIterator();
	P1Reference r;
	while (i.hasNext()) {
	    r= (P1Reference)i.next();
	    target= (P1Target)r.getReferent();
	    if (!_isCompleteTarget(target)) {
		_addFatal("Target " + target.getName() + " in session " + obsName + " is not complete");
		retVal= false;
	    }
        }
	return retVal;
    }

    private boolean _isCompleteTarget(P1Target t) {
	P1CoordinateSystem coords= t.getCoordinates();

	// Must be a system
	if (coords == null) {
	    _addFatal("No coordinates for " + t.getName());
	    return false;
	}

	// If it is an hms/deg then we need c1 & c2 non empty
	if (coords instanceof P1HmsDegSystem) {
	    // Hms/deg coordinates are read through the P1C1C2System accessors for C1 and C2.
	    P1C1C2System hms= (P1HmsDegSystem)coords;
	    if (_isEmpty(hms.getC1()) || _isEmpty(hms.getC2())) {
		_addFatal("One (or both) coordinate specification is empty for target " + t.getName());
		return false;
	    }

	// If it is a non sidereal, then we need ra and dec non empty
	} else if (coords instanceof P1NonSiderealSystem) {
	    P1NonSiderealSystem nsc = (P1NonSiderealSystem)coords;
	    if (_isEmpty(nsc.getRA()) || _isEmpty(nsc.getDec())) {
		_addFatal("One (or both) coordinate specification is empty for target " + t.getName());
		return false;
	    }

	} else {
	    // Any other coordinate system gets only a warning, and the target still counts as
	    // complete.
	    _addWarning("Target found with unrecognized coordinate system type: " + coords.getClass().getName());
	}
	return true;
    }

    private boolean _isEmpty(String s) {
        // A string holding only whitespace counts as empty, like null.
        return (s == null || s.trim().equals("")) ? true : false;
    }

    private void _justificationRule(P1Document doc) {
	P1AttachmentSet j = doc.getCommon().getScientificJustification();
	String text= j.getText();
	List children= j.getAttachments();
	boolean fatal= false;

	// Fatal only when the text is empty and there are no attachments; either one alone is enough.
	if (_isEmpty(text)) {
	    if (children.size() == 0) {
		fatal= true;
	    }
	}
	if (fatal) {
	    _addFatal("No scientific justification");
	}
    }

    private void _keywordsRule(P1Document doc) {
	if (doc.getCommon().getKeywordSet().getKeywords().size() == 0) {
	    _addFatal("No keywords selected");
	}
    }

    private void _modeRule(P1Document doc, String partID) {
	P1Observatory.ObservingMode mode = doc.lookupObservatory(partID).getObservingMode();
        // Any other mode, including null, is fatal; a null mode appears as "null" in the message.
        if (mode != P1Observatory.ObservingMode.QUEUE && 
            mode != P1Observatory.ObservingMode.CLASSICAL) {
            _addFatal("Unrecognized observing mode: " + mode);
        }
    }

    private void _observationRule(P1Document doc, String partID) {
        List l= doc.lookupObservatory(partID).getObservationList().getObservations();
        if ((l == null) || (l.size() == 0)) {
            _addFatal("There are no observations");
            // Returns early, so the per-session checks are skipped when there are no observations.
            return;
        }

        ListIterator i= l.listIterator();
        while (i.hasNext()) {
            P1Observation observation= (P1Observation)i.next();

            // Try to find the name of the session (observation). Find the observing schedule
            // constraint, and query that object for it's name.
            String obsName= _getObsName(observation);

            if (!_isCompleteObservation(observation, obsName)) {
                _addFatal("Session " + obsName + " is not complete\n");
            }
        }
    }

    private void _piRule(P1Document doc) {
	P1Common common= doc.getCommon();
	P1PrimaryInvestigator pi = common.getInvestigators().getPrimaryInvestigator();

	if (_isEmpty(pi.getFirstName())) {
	    _addFatal("No PI first name");
	}
	if (_isEmpty(pi.getLastName())) {
	    _addFatal("No PI last name");
	}
	if (_isEmpty(pi.getSite().getInstitution())) {
	    _addFatal("No PI institution");
	}
	// Only the number of email entries is checked, not their contents.
	if (pi.getContact().getEmail().size() == 0) {
	    _addFatal("No PI email");
	}
    }

    private void _scientificAttachmentsRule(P1Document doc) {
        P1AttachmentSet j = doc.getCommon().getScientificJustification();
        List attach = j.getAttachments();
        ListIterator i = attach.listIterator();

        while (i.hasNext()) {
            _checkAttachment((P1Attachment)i.next(), "Scientific justification");
        }
    }

    private void _technicalAttachmentsRule(P1Document doc, String partID) {
        P1AttachmentSet j = doc.lookupObservatory(partID).getTechnicalJustification();
	List attach = j.getAttachments();
	ListIterator i = attach.listIterator();

	while (i.hasNext()) {
	    _checkAttachment((P1Attachment)i.next(), "Technical justification");
	}
    }

    private void _titleRule(P1Document doc) {
	if (_isEmpty(doc.getCommon().getTitle())) {
	    _addFatal("No title");
	}
    }

    public P1ValidationProblems validateDocument(P1Document doc, String partID) {
        _doc= doc;

        // The rules run in this order, which sets the order of the messages in the returned
        // problems.
        _titleRule(doc);
        _abstractRule(doc);
        _justificationRule(doc);
        _piRule(doc);
        _scientificAttachmentsRule(doc);
        _keywordsRule(doc);
        _technicalAttachmentsRule(doc, partID);
        _instrumentRule(doc, partID);
        _constraintsRule(doc, partID);
        _modeRule(doc, partID);
        _observationRule(doc, partID);

	return _problems;
    }
}
