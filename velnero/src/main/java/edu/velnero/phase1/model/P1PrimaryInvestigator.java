/*
 * Represents a primary investigator: a site node and a career status are added to the fields
 * inherited from P1Investigator. The status is transient and is serialized by hand as an integer
 * code, which is mapped back to a shared Status constant on reading. Cloning gives the copy its
 * own cloned site, with the copy as that site's parent.
 */
package edu.velnero.phase1.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

/**
 * An extensible class for Primary Investigators.
 *
 * @see P1Investigator
 */
public final class P1PrimaryInvestigator extends P1Investigator implements Cloneable {
	public static final String SITE_PROP	= "Site";
	public static final String STATUS_PROP	= "Status";
	
	public static final Status DEFAULT_STATUS	= Status.PHD;
	
	private P1Site _site;
	private transient Status _status	= DEFAULT_STATUS;
	
	public P1PrimaryInvestigator() {
		super();
	}
	
	/**
	 * The superclass reads its inherited fields from the same map first; a missing status leaves
	 * PHD.
	 */
	public P1PrimaryInvestigator(Map map) {
		super(map);
		
		Object obj = map.get(SITE_PROP);
		if (obj != null) {
			_site = (P1Site)obj;
			setChildsParent(_site, true);
		}
		obj = map.get(STATUS_PROP);
		if (obj != null) {
			_status = (Status)obj;
		}
	}
	
	public Object clone() {
		// The superclass copy is shallow, so without the next step both objects would share one
		// site. The site is cloned and re-parented so that it points at the copy.
		P1PrimaryInvestigator copy = (P1PrimaryInvestigator)super.clone();
		if (this._site != null) {
			copy._site = (P1Site)this._site.clone();
			copy.setChildsParent(copy._site, true);
		}
		return copy;
	}
	
	public P1Site getSite() {
		if (_site == null) {
			_site = new P1Site();
			_site.setParent(this);
		}
		return _site;
	}
	
	public Status getStatus() {
		return _status;
	}
	
	private void readObject(ObjectInputStream s)
	throws IOException {
		try {
			s.defaultReadObject();
		} catch (ClassNotFoundException ce) {
			throw new IOException();
		}
		// Codes must lie between 0 and 3; a code of 2, for example, restores the shared GRAD
		// instance.
		int type = s.readInt();
		if (type < 0 || type >= Status.TYPES.length) {
			throw new IOException("Invalide Status code: " + type);
		}
		_status = Status.TYPES[type];
	}
	
	public void setStatus(Status prop) {
		Status oldProp = _status;
		// An event fires only when a different Status constant is set.
		if (oldProp != prop) {
			_status = prop;
			firePropertyChange(STATUS_PROP, oldProp, prop);
		}
	}
	
	private void writeObject(ObjectOutputStream s)
	throws IOException {
		s.defaultWriteObject();
		s.writeInt(_status.getTypeCode());
	}
	
	/**
	 * Each constant's position in TYPES equals its type code, because readObject indexes TYPES by
	 * the stored code.
	 */
	public static final class Status extends P1TypeBase {
		public static final int _PHD		= 0;
		public static final int _GRAD_THESIS	= 1;
		public static final int _GRAD		= 2;
		public static final int _OTHER		= 3;
		
		public static final Status PHD			= new Status(_PHD, "PhD/Doctorate");
		public static final Status GRAD_THESIS	= new Status(_GRAD_THESIS, "Graduate Student, Thesis");
		public static final Status GRAD			= new Status(_GRAD, "Graduate Student");
		public static final Status OTHER		= new Status(_OTHER, "Other/Unspecified");
		
		public static final Status[] TYPES		= {
			PHD, GRAD_THESIS, GRAD, OTHER
		};
		
		private Status(int type, String displayName) {
			super(type, displayName);
		}
	}
}
