/*
 * Represents one observatory in a Phase 1 document: an ID string paired with an observatory
 * extension, which comes from the map or else from P1ExtensionFactory. Child nodes, such as the
 * observation list, requirements, scheduling, resources, site and technical justification, are
 * either taken from the constructor map or created lazily by their getters. In both cases they get
 * this observatory as their parent, and this is the link P1ObservationList and P1Observation
 * follow upward to reach the extension. The observing mode is kept out of default serialization
 * and written by hand as its integer type code. On reading, that code is checked against
 * ObservingMode.TYPES.
 */
package edu.velnero.phase1.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

/**
 * An observatory within a Phase 1 document, holding its observation list,
 * requirements, scheduling and related settings.
 */
public final class P1Observatory extends P1NodeBase {
	public static final String OBSERVATION_LIST_PROP			= "ObservationList";
	public static final String OBSERVATORY_EXT_PROP				= "ObservatoryExt";
	public static final String OBSERVATORY_ID_PROP				= "ObservatoryID";
	public static final String OBSERVING_MODE_PROP				= "ObservingMode";
	public static final String PROPOSAL_SUPPORT_PROP			= "ProposalSupport";
	public static final String REQUIREMENTS_PROP				= "Requirements";
	public static final String SELECTED_RESOURCES_PROP			= "SelectedResources";
	public static final String SCHEDULING_PROP					= "Scheduling";
	public static final String SITE_PROP						= "Site";
	public static final String TECHNICAL_JUSTIFICATION_PROP		= "TechnicalJustification";
	
	public static final ObservingMode DEFAULT_OBSERVING_MODE	= ObservingMode.CLASSICAL;
	
	private IP1ObservatoryExtension _observatoryExt;
	private String _observatoryID;
	private P1ObservationList _observationList;
	/**
	 * Transient so that readObject can map the stored code back to one of the shared constants,
	 * which keeps the identity comparison in setObservingMode meaningful after deserialization.
	 */
	private transient ObservingMode _observingMode				= DEFAULT_OBSERVING_MODE;
	private P1ProposalSupport _proposalSupport;
	private P1Requirements _requirements;
	private P1ResourceList _selectedResources;
	private P1Scheduling _scheduling;
	private P1Site _site;
	private P1AttachmentSet _technicalJustification;
	
	/**
	 * The factory may throw P1Exception for the given ID; the new extension is linked back to this
	 * node so it can find its observatory.
	 */
	public P1Observatory(String observatoryID)
	throws P1Exception {
		_observatoryID = observatoryID;
		_observatoryExt = P1ExtensionFactory.getInstance().createObservatoryExtension(observatoryID);
		_observatoryExt.setParentNode(this);
	}
	
	public P1Observatory(Map map)
	throws P1RuntimeException, P1Exception {
		// The ID is required and is checked before anything else is built, because the factory
		// needs it to create a default extension.
		Object obj = map.get(OBSERVATORY_ID_PROP);
		if (obj == null) {
			throw new P1RuntimeException(P1ExceptionCodes.INSTANTIATION_ERR, "Missing OBSERVATORY_ID_PROP definition.");
		}
		_observatoryID = (String)obj;
		
		// An extension supplied in the map takes precedence over creating one from the factory.
		obj = map.get(OBSERVATORY_EXT_PROP);
		if (obj == null) {
			_observatoryExt = P1ExtensionFactory.getInstance().createObservatoryExtension(_observatoryID);
		} else {
			_observatoryExt = (IP1ObservatoryExtension)obj;
		}
		_observatoryExt.setParentNode(this);
		
		obj = map.get(OBSERVATION_LIST_PROP);
		if (obj != null) {
			_observationList = (P1ObservationList)obj;
			setChildsParent(_observationList, true);
		}
		// If the map has no mode, the field keeps its CLASSICAL default.
		if ((obj = map.get(OBSERVING_MODE_PROP)) != null) {
			_observingMode = (ObservingMode)obj;
		}
		if ((obj = map.get(PROPOSAL_SUPPORT_PROP)) != null) {
			_proposalSupport = (P1ProposalSupport)obj;
			setChildsParent(_proposalSupport, true);
		}
		if ((obj = map.get(REQUIREMENTS_PROP)) != null) {
			_requirements = (P1Requirements)obj;
			setChildsParent(_requirements, true);
		}
		if ((obj = map.get(SCHEDULING_PROP)) != null) {
			_scheduling = (P1Scheduling)obj;
			setChildsParent(_scheduling, true);
		}
		if ((obj = map.get(SELECTED_RESOURCES_PROP)) != null) {
			_selectedResources = (P1ResourceList)obj;
			setChildsParent(_selectedResources, true);
		}
		if ((obj = map.get(SITE_PROP)) != null) {
			_site = (P1Site)obj;
			setChildsParent(_site, true);
		}
		if ((obj = map.get(TECHNICAL_JUSTIFICATION_PROP)) != null) {
			_technicalJustification = (P1AttachmentSet)obj;
			setChildsParent(_technicalJustification, true);
		}
	}
	
	/**
	 * Never returns null: the first call creates an empty list and parents it here, so the list
	 * can find this observatory's extension for its total time.
	 */
	public P1ObservationList getObservationList() {
		if (_observationList == null) {
			_observationList = new P1ObservationList();
			_observationList.setParent(this);
		}
		return _observationList;
	}
	
	public IP1ObservatoryExtension getObservatoryExt() {
		return _observatoryExt;
	}
	
	public String getObservatoryID() {
		return _observatoryID;
	}
	
	public ObservingMode getObservingMode() {
		return _observingMode;
	}
	
	public P1ProposalSupport getProposalSupport() {
		if (_proposalSupport == null) {
			_proposalSupport = new P1ProposalSupport();
			_proposalSupport.setParent(this);
		}
		return _proposalSupport;
	}
	
	public P1Requirements getRequirements() {
		if (_requirements == null) {
			_requirements = new P1Requirements();
			_requirements.setParent(this);
		}
		return _requirements;
	}
	
	public P1Scheduling getScheduling() {
		if (_scheduling == null) {
			_scheduling = new P1Scheduling();
			_scheduling.setParent(this);
		}
		return _scheduling;
	}
	
	public P1ResourceList getSelectedResources() {
		if (_selectedResources == null) {
			_selectedResources = new P1ResourceList();
			_selectedResources.setParent(this);
		}
		return _selectedResources;
	}
	
	public P1Site getSite() {
		if (_site == null) {
			_site = new P1Site();
			_site.setParent(this);
		}
		return _site;
	}
	
	public P1AttachmentSet getTechnicalJustification() {
		if (_technicalJustification == null) {
			_technicalJustification = new P1AttachmentSet();
			_technicalJustification.setParent(this);
		}
		return _technicalJustification;
	}
	
	/**
	 * Must read in the same order writeObject wrote: default fields first, then the mode code. A
	 * code outside 0 to 1 fails the read, while a code of 1, for example, restores the shared
	 * QUEUE instance.
	 */
	private void readObject(ObjectInputStream s)
	throws IOException {
		try {
			s.defaultReadObject();
		} catch (ClassNotFoundException ce) {
			throw new IOException();
		}
		int type = s.readInt();
		if (type < 0 || type >= ObservingMode.TYPES.length) {
			throw new IOException("Invalide ObservingMode code: " + type);
		}
		_observingMode = ObservingMode.TYPES[type];
	}
	
	public void setObservingMode(ObservingMode type) {
		ObservingMode prop = _observingMode;
		// Comparing references is enough because modes are the shared constants; no event fires
		// when the mode is unchanged.
		if (prop != type) {
			_observingMode = type;
			firePropertyChange(OBSERVING_MODE_PROP, prop, type);
		}
	}
	
	public void setSite(P1Site prop) {
		P1Site oldProp = _site;
		// The comparison is by reference, so passing a different but equal site still replaces the
		// field and fires an event.
		if (oldProp != prop) {
			_site = prop;
			firePropertyChange(SITE_PROP, oldProp, prop);
		}
	}
	
	private void writeObject(ObjectOutputStream s)
	throws IOException {
		s.defaultWriteObject();
		// The type code written here is the index readObject uses into ObservingMode.TYPES.
		s.writeInt(_observingMode.getTypeCode());
	}
	
	/**
	 * A fixed set of modes. Each constant's position in TYPES must equal its type code, because
	 * deserialization indexes TYPES by that code.
	 */
	public static final class ObservingMode extends P1TypeBase {
		public static final int _CLASSICAL			= 0;
		public static final int _QUEUE				= 1;
		
		public static final ObservingMode CLASSICAL	= new ObservingMode(_CLASSICAL, "Classical");
		public static final ObservingMode QUEUE		= new ObservingMode(_QUEUE, "Queue");
		
		public static final ObservingMode[] TYPES	= {
			CLASSICAL, QUEUE
		};
		
		private ObservingMode(int type, String displayName) {
			super(type, displayName);
		}
	}
}
