/*
 * Acts as the observatory extension of a proposal document: it holds a sub-details extension and
 * three typed constraint lists (observing conditions, observing scheduling, site quality),
 * validates through gbtDocChecker and renders summaries through gbtHtmlWriter. The map constructor
 * sorts the "Extensions" and "Constraints" lists into these fields. When setParentNode attaches
 * the part to a P1Observatory, it seeds one blank observation if there are none and installs a
 * copy of the site taken from a data model loaded once and shared through a static field. Each
 * constraint setter type-checks the list, sends removal notices for dropped entries, reparents,
 * stores a copy and fires a "Constraints" change.
 */
package edu.velnero.phase1.gbtExt.model;

import edu.velnero.phase1.gbtExt.datafile.gbtDataModel;
import edu.velnero.phase1.gbtExt.datafile.gbtDataModelHelper;
import edu.velnero.phase1.gbtExt.io.html.gbtHtmlWriter;
import edu.velnero.phase1.gbtExt.model.validation.gbtDocChecker;
import edu.velnero.phase1.model.IP1DocumentValidator;
import edu.velnero.phase1.model.IP1Node;
import edu.velnero.phase1.model.IP1ObservatoryExtension;
import edu.velnero.phase1.model.IP1Referent;
import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Exception;
import edu.velnero.phase1.model.P1NodeBase;
import edu.velnero.phase1.model.P1Observation;
import edu.velnero.phase1.model.P1ObservationList;
import edu.velnero.phase1.model.P1Observatory;
import edu.velnero.phase1.model.P1Reference;
import edu.velnero.phase1.model.P1Resource;
import edu.velnero.phase1.model.P1ResourceCategory;
import edu.velnero.phase1.model.P1ResourceList;
import edu.velnero.phase1.model.P1Site;
import edu.velnero.phase1.model.P1Time;
import edu.velnero.phase1.model.P1Util;
import edu.velnero.phase1.model.P1ValidationProblems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public final class gbtPart
	extends P1NodeBase
	implements IP1ObservatoryExtension, IP1DocumentValidator {

    /**
     * Set either from the map constructor or lazily by getSubDetailsExtension; both paths make
     * this part its parent.
     */
    private SubDetailsExtension _subDetails;

    /**
     * Each list stays null until its setter runs; the getters turn null into the shared empty
     * list.
     */
    private List _obsSchedulingConstraints;
    private List _obsConditionsConstraints;
    private List _siteQualityConstraints;

    /**
     * Static, so one data model serves every instance; it stays null after a failed load, which
     * makes the next getDataModel call try again.
     */
    private static gbtDataModel _dataModel;

    public gbtPart(String attrName) {
	super();
    }

    /**
     * The attribute name is not stored; only the "Extensions" and "Constraints" entries of the map
     * are read.
     */
    public gbtPart(String attrName, Map m) {
	super();

        Object o;

        o= m.get("Extensions");
        if (o != null)
            _setExtensions((List)o);

	o = m.get("Constraints");
        if (o != null)
	    _setConstraints((List)o);
    }

    /**
     * Runs only when the part has a parent, the observation list holds no constraint references
     * and this part holds no conditions constraints; it then creates one ObsConditions named
     * "Global Default" and makes it the sole reference of the observation list. A parent that is
     * not a P1Observatory throws ClassCastException.
     */
    private void _addGlobalObsConditionsReference() {
        IP1Node node= getParent();
        P1Observatory parent;

        // I don't have a parent yet.
        if (node == null) return;
        parent= (P1Observatory)node;

        P1ObservationList obsList= parent.getObservationList();
        List keyList= obsList.getConstraintReferences();

        // If there are any constraint references, we'll punt
        if (keyList.size() > 0) return;

        List clist= getObsConditionsConstraints();
        if (clist.size() > 0) return;

        clist= new ArrayList();
        ObsConditions oc= new ObsConditions();
        oc.setName("Global Default");
        clist.add(oc);
        setObsConditionsConstraints(clist);
        // The list passed to the setter and the stored copy hold the same ObsConditions object, so
        // this reference points at the stored constraint.
        P1Reference ref= new P1Reference((IP1Referent)clist.get(0));

        keyList= new ArrayList();
        keyList.add(ref);
        obsList.setConstraintReferences(keyList);
    }

    /**
     * Same steps as the conditions variant, but with an ObsScheduling default.
     */
    private void _addGlobalObsSchedulingReference() {
        IP1Node node= getParent();
        P1Observatory parent;

        // I don't have a parent yet.
        if (node == null) return;
        parent= (P1Observatory)node;

        P1ObservationList obsList= parent.getObservationList();
        List keyList= obsList.getConstraintReferences();

        // If there are any constraint references, we'll punt
        if (keyList.size() > 0) return;

        List clist= getObsSchedulingConstraints();
        if (clist.size() > 0) return;

        clist= new ArrayList();
        ObsScheduling oc= new ObsScheduling();
        oc.setName("Global Default");
        clist.add(oc);
        setObsSchedulingConstraints(clist);
        P1Reference ref= new P1Reference((IP1Referent)clist.get(0));

        keyList= new ArrayList();
        keyList.add(ref);
        // Because both default helpers return early once any reference exists, whichever runs
        // first keeps the other from adding its reference.
        obsList.setConstraintReferences(keyList);
    }

    /**
     * This method handles the initial or a reset of the gbt observation (session).
     */
    private void _addInitialObservation() {
        IP1Node node= getParent();
        P1Observatory parent;

        // I don't have a parent yet.
	if (node == null) return;
	parent= (P1Observatory)node;

        P1ObservationList obsList= parent.getObservationList();
        // Copied so that adding the new observation does not touch the list returned by
        // getObservations.
        List l= new ArrayList(obsList.getObservations());

        // If there are any observations, we'll punt.
        if (l.size() > 0) return;

        // Exactly one blank observation is added, so a fresh proposal starts with one session.
        l.add(new P1Observation());
        obsList.setObservations(l);
    }

    private void _addSiteInfoInformation() {
        IP1Node node= getParent();
        P1Observatory parent;

        // I don't have a parent node yet.
        if (node == null) return;
        parent= (P1Observatory)node;

	// If the data model could not be loaded, the observatory's site is left unchanged.
	gbtDataModel dm= getDataModel();
	if (dm == null) return;
	// The model's site is cloned, so each observatory gets its own object rather than sharing the
	// data model's.
	P1Site site= (P1Site)dm.getGbtSiteInfo().clone();
	if (site == null) {
	    System.out.println("Failed while cloning.");
	}
        parent.setSite(site);
    }

    /**
     * Get the id of the first resource in the selected instrument category.
     */
    private String _getSelectedResourceID() {
        IP1Node node= getParent();
        P1Observatory parent;

        // I don't have a parent node yet.
        if (node == null) return null;
        parent= (P1Observatory)node;

        P1ResourceList resourceList= parent.getSelectedResources();
        List l= resourceList.getResourceCategories();
        ListIterator i= l.listIterator();
        P1ResourceCategory rc, resourceCat= null;
        List resources;

        // Find the instrument category.
        while (i.hasNext()) {
            rc= (P1ResourceCategory)i.next();
	    // Matches any category whose upper-cased type contains "NSTRUMENT", e.g. "Instruments"
	    // becomes "INSTRUMENTS" and matches; the first match in list order wins.
	    if (rc.getType().toUpperCase().indexOf("NSTRUMENT") != -1) {
		resourceCat= rc;
                break;
	    }
        }

        // There is no instrument category -> there is no instrument
        if (resourceCat == null) return null;

        // There are no resources -> there is no resource id to get
        resources= resourceCat.getResources();
        if (resources.size() == 0) return null;

        // Only the first resource of the category is consulted, even if several are selected.
        P1Resource resource= (P1Resource)resources.get(0);
        return resource.getId();
    }

    /**
     * Fire a removal notice for each element of the old list that is not
     * in the new list.
     */
    private void _releaseReferences(List oldList, List newList) {
        // A null old list means nothing was held yet, so there is nothing to release.
        if (oldList == null) return;

        // Works on a copy so that the caller's list is not changed; removeAll compares by equals,
        // so with old [A, B, C] and new [B] notices go to A and C.
        ArrayList old= new ArrayList(oldList);
        old.removeAll(newList);
        int i, n= old.size();
        for (i= 0;i < n;i++) {
            IP1Referent referent= (IP1Referent)old.get(i);
            referent.fireRemovalNotice();
        }
    }

    private void _setConstraints(List l) {
	// This is an identity check against the shared empty list only; any other empty list still
	// runs the setters below and clears all three lists.
	if (l == Collections.EMPTY_LIST) return;

	List obsConds = new ArrayList();
	List obsSchedule = new ArrayList();
	List siteQuality = new ArrayList();
	Object o;

	ListIterator i = l.listIterator();

	// Elements of none of the three constraint types are dropped.
	while (i.hasNext()) {
	    o = i.next();
	    if (o instanceof ObsConditions) obsConds.add(o);
	    else if (o instanceof ObsScheduling) obsSchedule.add(o);
	    else if (o instanceof SiteQuality) siteQuality.add(o);
	}
	// All three setters run even when a category is empty, so each field ends as a list, possibly
	// empty, and each fires a change.
	setObsConditionsConstraints(obsConds);
	setObsSchedulingConstraints(obsSchedule);
	setSiteQualityConstraints(siteQuality);
    }

    private void _setExtensions(List l) {
	if (l == Collections.EMPTY_LIST) return;

	ListIterator i = l.listIterator();
	Object o;

	while (i.hasNext()) {
	    o = i.next();
	    // If the list holds several sub-details extensions, the last one wins.
	    if (o instanceof SubDetailsExtension) _setSubDetailsExtension((SubDetailsExtension) o);
	}
    }

    private void _setSubDetailsExtension(SubDetailsExtension part) {
        _subDetails= part;
        setChildsParent(_subDetails, true);
    }

    /**
     * Returns a new list, conditions first, then scheduling, then site quality. Changing it does
     * not alter this part.
     */
    public List getConstraints() {
        List l = new ArrayList();
        l.addAll(getObsConditionsConstraints());
        l.addAll(getObsSchedulingConstraints());
        l.addAll(getSiteQualityConstraints());
        return l;
    }

    public gbtDataModel getDataModel() {
        // The data model is loaded lazily on first use.
        if (_dataModel == null) {
            try {
                gbtDataModelHelper gdmh= new gbtDataModelHelper();
                _dataModel= gdmh.getDataModel();
            } catch (P1Exception e) {
		// On failure the error is printed and null returned; getExposureOverhead and
		// _addSiteInfoInformation both check for that null.
		System.err.println(e);
                _dataModel= null;
            }
        }
        return _dataModel;
    }

    public String getDocumentSummary(P1Document doc) {
        String s= null;
        gbtHtmlWriter hw= new gbtHtmlWriter(doc);

        try {
            s= hw.format();
        } catch (P1Exception e) {
            // A formatting failure yields a fixed message instead of HTML rather than propagating
            // the exception.
            s= "Failed while formatting the document as an HTML summary.";
        }
        return s;
    }

    public P1Time getExposureOverhead() {
        gbtDataModel dm = getDataModel();
	if (dm == null) return null;

	String resourceID= _getSelectedResourceID();
	// Falls back to the "default" key when there is no parent, no instrument category or no
	// resource in it.
	if (resourceID == null) resourceID= "default";

	return dm.getOverhead(resourceID);
    }

    /**
     * Get the list of extensions
     */
    public List getExtensions() {
        List l= new ArrayList();
        // The list always has exactly one element, and calling this creates the sub-details
        // extension if it did not exist.
        l.add(getSubDetailsExtension());
        return l;
    }

    /**
     * Get the current observing conditions constraint list.
     */
    public List getObsConditionsConstraints() {
	if (_obsConditionsConstraints == null) return Collections.EMPTY_LIST;
	// Returns a read-only view of the current field, not a copy; a later setter call replaces the
	// field, so an older view keeps showing the previous list.
	return Collections.unmodifiableList(_obsConditionsConstraints);
    }

    /**
     * Get the current observing scheduling constraint list.
     */
    public List getObsSchedulingConstraints() {
        if (_obsSchedulingConstraints == null) return Collections.EMPTY_LIST;
        return Collections.unmodifiableList(_obsSchedulingConstraints);
    }

    /**
     * Get the current site quality constraint list.
     */
    public List getSiteQualityConstraints() {
        if (_siteQualityConstraints == null) return Collections.EMPTY_LIST;
        return Collections.unmodifiableList(_siteQualityConstraints);
    }

    /**
     * Get the part handler's id.
     */
    public String getObservatoryID() {
	return "nraogbt";
    }

    public SubDetailsExtension getSubDetailsExtension() {
        // Created blank on first request so callers never get null.
        if (_subDetails == null) {
            _subDetails= new SubDetailsExtension();
            setChildsParent(_subDetails, true);
        }
        return _subDetails;
    }

    /**
     * Set the observing conditions constraints list.
     */
    public void setObsConditionsConstraints(List l) throws ClassCastException {
        // Throws ClassCastException if any element is not an ObsConditions. Removal notices go out
        // before the field changes, the parent update sees both old and new lists, and the copy
        // keeps the caller's later edits from reaching this part.
        P1Util.checkListTypes(l, ObsConditions.class);
        _releaseReferences(_obsConditionsConstraints, l);
        List old = _obsConditionsConstraints;
        P1Util.updateParent(this, old, l);
        _obsConditionsConstraints = new ArrayList(l);
        // All three setters use the property name "Constraints", so a listener cannot tell from
        // the name which list changed; the old value is the raw field, which may be null.
        firePropertyChange("Constraints", old, getObsConditionsConstraints());
    }

    /**
     * Set the observing schedule constraints list. This handles a list of
     * ObsScheduling objects.
     */
    public void setObsSchedulingConstraints(List l) throws ClassCastException {
        P1Util.checkListTypes(l, ObsScheduling.class);
	_releaseReferences(_obsSchedulingConstraints, l);
        List old= _obsSchedulingConstraints;
        P1Util.updateParent(this, old, l);
        _obsSchedulingConstraints= new ArrayList(l);
	firePropertyChange("Constraints", old, getObsSchedulingConstraints());
    }

    /**
     * Set the site quality constraints list.
     */
    public void setSiteQualityConstraints(List l) throws ClassCastException {
        P1Util.checkListTypes(l, SiteQuality.class);
        _releaseReferences(_siteQualityConstraints, l);
        List old = _siteQualityConstraints;
        P1Util.updateParent(this, old, l);
        _siteQualityConstraints = new ArrayList(l);
        firePropertyChange("Constraints", old, getSiteQualityConstraints());
    }

    /**
     * Set the parent, then add the initial observation and the site information.
     */
    public void setParentNode(IP1Node obs) {
	// The parent must be set first, because both helpers read getParent and return early while it
	// is null.
	super.setParent(obs);
        _addInitialObservation();
        _addSiteInfoInformation();
    }

    /**
     * Perform validation checks on the final document.
     */
    public P1ValidationProblems validateDocument(P1Document doc, String partID) {
        // A new checker is made on each call because gbtDocChecker accumulates problems in an
        // instance field.
        gbtDocChecker dc= new gbtDocChecker();
        return dc.validateDocument(doc, partID);
    }
}
