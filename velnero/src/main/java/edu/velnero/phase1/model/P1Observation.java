package edu.velnero.phase1.model;

import edu.velnero.phase1.gbtExt.model.ObsScheduling;

import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * An extensible Phase 1 Observation class.
 */
public final class P1Observation extends P1NodeBase implements IP1ConstraintRefList, Cloneable {
	/**
	 * Property names double as the keys read by the Map constructor and as the names in property
	 * change events.
	 */
	public static final String EXPOSURE_TIME_PROP		= "ExposureTime";
	public static final String TARGET_REFERENCES_PROP	= "TargetReferences";
	public static final String TOTAL_TIME_PROP			= "TotalTime";
	
	public static final P1Time DEFAULT_EXPOSURE_TIME	= new P1Time(0., P1Time.Units.MINUTES);
	public static final P1Time DEFAULT_TOTAL_TIME		= new P1Time(0., P1Time.Units.MINUTES);
	
	private P1Time _exposureTime						= DEFAULT_EXPOSURE_TIME;
	private P1ReferenceListSupport _constraintListSup;
	private P1ReferenceListSupport _targetListSup;
	
	public P1Observation() {
		super();
	}
	
	/**
	 * Builds an observation from a property map; each key that is absent leaves its default in
	 * place.
	 */
	public P1Observation(Map map) {
		super();
		
		Object obj = map.get("ConstraintReferences");
		if (obj != null) {
			setConstraintReferences( (List)obj );
		}
		obj = map.get(EXPOSURE_TIME_PROP);
		if (obj != null) {
			_exposureTime = (P1Time)obj;
		}
		obj = map.get(TARGET_REFERENCES_PROP);
		if (obj != null) {
			setTargetReferences( (List)obj );
		}
	}
	
	/**
	 * Created lazily, so an observation that never touches its references holds no support object.
	 */
	private P1ReferenceListSupport _getConstraintListSupport() {
		if (_constraintListSup == null) {
			_constraintListSup = new P1ReferenceListSupport(this, "ConstraintReferences");
		}
		return _constraintListSup;
	}
	
	private P1ReferenceListSupport _getTargetListSupport() {
		if (_targetListSup == null) {
			_targetListSup = new P1ReferenceListSupport(this, TARGET_REFERENCES_PROP);
		}
		return _targetListSup;
	}
	
	/**
	 * Multiplies the given time by the session repeats of the scheduling
	 * constraint, looked up first on this observation and then on the parent
	 * observation list.
	 */
	double calculateGbtTime(double totalTime) {
		// The empty scheduling object is only a placeholder; it is read only when hasObsScheduling
		// is set.
		ObsScheduling obsScheduling = new ObsScheduling();
		boolean hasObsScheduling = false;
		List<P1Reference> constraintList = this.getConstraintReferences();
		ListIterator lstItr = constraintList.listIterator();
		// If several ObsScheduling constraints are referenced, the last one in list order wins.
		while (lstItr.hasNext()){
			P1Reference ref = (P1Reference)lstItr.next();
			IP1Constraint refObj = (IP1Constraint)ref.getReferent();
			if(refObj instanceof ObsScheduling){
				obsScheduling = (ObsScheduling)refObj;
				hasObsScheduling = true;
			}
		}
		// Falls back to the list's constraints only when the observation has none of its own; this
		// requires the parent to be a P1ObservationList.
		if(!hasObsScheduling){
			P1ObservationList obsList = (P1ObservationList)this.getParent();
			List<P1Reference> obsListConstraintList = obsList.getConstraintReferences();
			ListIterator itr = obsListConstraintList.listIterator();
			while (itr.hasNext()){
				P1Reference ref = (P1Reference)itr.next();
				IP1Constraint refObj = (IP1Constraint)ref.getReferent();
				if(refObj instanceof ObsScheduling){
					obsScheduling = (ObsScheduling)refObj;
					hasObsScheduling = true;
				}
			}
		}
		// Repeats stay 1.0 when there is no scheduling constraint or its value is blank or
		// unparsable, so the time passes through unchanged.
		double repeats = 1.0;
		if(hasObsScheduling && !obsScheduling.getSessRepeats().equals("")){
			try{
				repeats = Double.valueOf(obsScheduling.getSessRepeats().trim()).doubleValue();
			}catch (NumberFormatException nfe){
				System.out.println(new StringBuffer("NumberFormatException: ").append(nfe.getMessage()).toString());
			}
		}
		// For example, 30 minutes with session repeats "3" gives 90.
		double gbtTotalTime = totalTime * repeats;
		return gbtTotalTime;
	}
	
	/**
	 * Converts the exposure time to the caller's units before applying repeats, so results from
	 * several observations can be summed.
	 */
	double calculateTotalTime(double exposureOverheadVal, P1Time.Units units) {
		double actualExposureTime = _exposureTime.convertTimeAmountTo(units);
		double totalTimeVal = calculateGbtTime(actualExposureTime); 
		return totalTimeVal;
	}
	
	/**
	 * Keeps the exposure time's own units; for example, 2 hours with 2 repeats gives 4 hours.
	 */
	P1Time calculateTotalTime(P1Time exposureOverhead) {
		P1Time.Units units = _exposureTime.getTimeUnits();
		double actualExposureTime = _exposureTime.getTimeAmount();
		double totalTimeVal = calculateGbtTime(actualExposureTime); 
		P1Time totalTime = new P1Time( totalTimeVal, units );
		return totalTime;
	}
	
	/**
	 * Fails only if Cloneable were dropped from this class, so the failure is treated as fatal.
	 */
	public Object clone() {
		P1Observation copy;
		try {
			copy = (P1Observation)super.clone();
		} catch (CloneNotSupportedException ce) {
			System.err.println("BUG: clone() called on " + this.getClass().getName() + " but clone() is not supported.");
			ce.printStackTrace();
			System.exit(-1);
			/* we won't get here since System.exit() will exit */
			return null;
		}
		
		// Each copy gets its own reference supports bound to the copy, so reference list changes
		// on one object do not reach the other.
		if (this._constraintListSup != null) {
			copy._constraintListSup = this._constraintListSup.copy(copy);
		}
		if (this._targetListSup != null) {
			copy._targetListSup = this._targetListSup.copy(copy);
		}
		return copy;
	}
	
	public List getConstraintReferences() {
		return _getConstraintListSupport().getReferenceList();
	}
	
	public P1Time getExposureTime() {
		return _exposureTime;
	}
	
	/**
	 * This method is used to determine whether this observation is selected
	 * for a specific observatory. It determines this by looking at the parent
	 * observatory.
	 * 
	 * @return - the P1ObservatoryExt; <CODE>null</CODE> if observation is
	 * not already attached to an observatory
	 */
	public IP1ObservatoryExtension getObservatoryExt() {
		// The observation's parent is its observation list, and the observatory is that list's
		// parent.
		IP1Node obsList = getParent();
		if (obsList == null) {
			return null;
		}
		IP1Node obsListParent = obsList.getParent();
		if (obsListParent == null) {
			return null;
		}
		if (!(obsListParent instanceof P1Observatory)) {
			return null;
		}
		P1Observatory observatory = (P1Observatory)obsListParent;
		return observatory.getObservatoryExt();
	}
	
	public List getTargetReferences() {
		return _getTargetListSupport().getReferenceList();
	}
	
	/**
	 * This calculates the total time for an observation from the current
	 * exposure time and the session repeats of its scheduling constraint.
	 * Returns null if there is no observatory extension.
	 */
	public P1Time getTotalTime() {
		IP1ObservatoryExtension observatoryExt = getObservatoryExt();
		if (observatoryExt == null) {
			return null;
		}
		return calculateTotalTime(observatoryExt.getExposureOverhead());
	}
	
	public void setConstraintReferences(List list) {
		// An element that is not a P1Reference is rejected before anything is stored.
		P1Util.checkListTypes(list, P1Reference.class);
		_getConstraintListSupport().setReferenceList(list);
	}
	
	public void setExposureTime(P1Time time) {
		P1Time prop = _exposureTime;
		// No event is fired when the new time equals the current one.
		if ( !prop.equals(time) ) {
			_exposureTime = time;
			firePropertyChange(EXPOSURE_TIME_PROP, prop, time);
		}
	}
	
	public void setTargetReferences(List list)
	throws ClassCastException {
		P1Util.checkListTypes(list, P1Reference.class);
		_getTargetListSupport().setReferenceList(list);
	}
	
}
