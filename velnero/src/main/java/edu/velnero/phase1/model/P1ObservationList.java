/*
 * Holds the observations meant for one observatory, together with constraint and resource
 * reference lists kept in P1ReferenceListSupport objects that are created lazily. The map
 * constructor fills constraints, then observations, then resources, using the same setters callers
 * use later. A total time exists only when the list sits directly under a P1Observatory: that
 * observatory's extension must be present, and each observation's hour total is summed.
 * setObservations empties the constraint and target references of observations dropped from the
 * list, passes the old and new lists to P1Util.updateParent, stores a private copy and fires a
 * change event.
 */
package edu.velnero.phase1.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An extensible class for Observation lists - ie. a collection of Observations
 * (observations intended for a single Observatory).
 */
public final class P1ObservationList extends P1NodeBase implements IP1ConstraintRefList, IP1ResourceRefList {
	public static final String OBSERVATIONS_PROP	= "Observations";
	public static final String TOTAL_TIME_PROP		= "TotalTime";
	
	public static final P1Time DEFAULT_TOTAL_TIME	= new P1Time(1., P1Time.Units.NIGHTS);
	
	/**
	 * Null until setObservations first runs; getObservations reports that state as an empty list.
	 */
	private List _observations;
	private P1ReferenceListSupport _constraintListSup;
	private P1ReferenceListSupport _resourceListSup;
	
	public P1ObservationList() {
		super();
	}
	
	public P1ObservationList(Map map) {
		super();
		
		Object obj = map.get("ConstraintReferences");
		if (obj != null) {
			setConstraintReferences( (List)obj );
		}
		obj = map.get(OBSERVATIONS_PROP);
		if (obj != null) {
			setObservations( (List)obj );
		}
		obj = map.get("ResourceReferences");
		if (obj != null) {
			setResourceReferences( (List)obj );
		}
	}
	
	/**
	 * Created on first use, so a list that is never given constraints still answers with the
	 * support object's list.
	 */
	private P1ReferenceListSupport _getConstraintListSupport() {
		if (_constraintListSup == null) {
			_constraintListSup = new P1ReferenceListSupport(this, "ConstraintReferences");
		}
		return _constraintListSup;
	}
	
	private P1ReferenceListSupport _getResourceListSupport() {
		if (_resourceListSup == null) {
			_resourceListSup = new P1ReferenceListSupport(this, "ResourceReferences");
		}
		return _resourceListSup;
	}
	
	public List getConstraintReferences() {
		return _getConstraintListSupport().getReferenceList();
	}
	
	/**
	 * Callers get a read-only view, so the only way to change the observations is setObservations.
	 */
	public List getObservations() {
		if (_observations == null) {
			return Collections.EMPTY_LIST;
		} else {
			return Collections.unmodifiableList(_observations);
		}
	}
	
	/**
	 * This method is used to determine whether this observation list is selected
	 * for a specific observatory. It determines this by looking at its parent
	 * observatory.
	 * 
	 * @return - the P1ObservatoryExt; <CODE>null</CODE> if observation list is
	 * not already attached to an observatory
	 */
	public IP1ObservatoryExtension getObservatoryExt() {
		// The parent itself must be the observatory, whereas P1Observation looks one level higher.
		IP1Node parent = getParent();
		if (parent == null) {
			return null;
		}
		if (!(parent instanceof P1Observatory)) {
			return null;
		}
		P1Observatory observatory = (P1Observatory)parent;
		return observatory.getObservatoryExt();
	}
	
	public List getResourceReferences() {
		return _getResourceListSupport().getReferenceList();
	}
	
	public P1Time getTotalTime() {
		IP1ObservatoryExtension observatoryExt = getObservatoryExt();
		if (observatoryExt == null) {
			return null;
		}
		// Sums are kept in hours. For example, two 30 minute observations, one whose scheduling
		// constraint has session repeats of 2 and one with no scheduling constraint on it or on
		// this list, give 1.0 + 0.5 = 1.5 hours.
		P1Time.Units units = P1Time.Units.HOURS;
		double exposureOverhead = observatoryExt.getExposureOverhead().convertTimeAmountTo(units);
		
		double total = 0.;
		// An empty list yields 0 hours rather than null; null comes only from a missing extension.
		Iterator itr = getObservations().iterator();
		while (itr.hasNext()) {
			P1Observation observation = (P1Observation)itr.next();
			total += observation.calculateTotalTime(exposureOverhead, units);
		}
		
		return new P1Time(total, units);
	}
	
	
	/**
	 * Only observations in the old list and absent from the new one, matched by equals, are
	 * released; observations kept in the list are left alone. A null old list means no
	 * observations were ever set, so there is nothing to release.
	 */
	protected void releaseObservations(List oldObsList, List newObsList) {
		if (oldObsList == null) {
			return;
		}
		List observations = new ArrayList(oldObsList);
		observations.removeAll(newObsList);
		int sz = observations.size();
		for (int i = 0; i < sz; i++) {
			P1Observation observation = (P1Observation)observations.get(i);
			observation.setConstraintReferences(Collections.EMPTY_LIST);
			observation.setTargetReferences(Collections.EMPTY_LIST);
		}
	}
	
	public void setConstraintReferences(List list) {
		P1Util.checkListTypes(list, P1Reference.class);
		_getConstraintListSupport().setReferenceList(list);
	}
	
	public void setObservations(List list)
	throws ClassCastException {
		// Types are checked before any state changes, and release must run while _observations
		// still holds the old list.
		P1Util.checkListTypes(list, P1Observation.class);
		releaseObservations(_observations, list);
		List prop = _observations;
		P1Util.updateParent(this, prop, list);
		// The copy means later changes to the caller's list do not reach this node.
		_observations = new ArrayList(list);
		firePropertyChange( OBSERVATIONS_PROP, prop, getObservations() );
	}
	
	public void setResourceReferences(List list) {
		// As in the other setters, an element that is not a P1Reference is rejected before
		// anything is stored.
		P1Util.checkListTypes(list, P1Reference.class);
		_getResourceListSupport().setReferenceList(list);
		int sz = list.size();
		for (int i = 0; i < sz; i++) {
			P1Reference ref = (P1Reference)list.get(i);
		}
	}
	
}
