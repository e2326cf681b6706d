package edu.velnero.phase1.io.xml;

import edu.velnero.phase1.model.IP1Referent;
import edu.velnero.phase1.model.P1Reference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Links ids to objects while reading. A reference may come before or after its referent; the link
 * is made when the second of the two is registered.
 */
public final class IDReadSupport {
//
//	Data
//
	private transient Map _idToReferent;
	private transient Map _idToReferences;
	private transient int _count;

//
//	Constructors
//
	public IDReadSupport() {
		_idToReferent= new HashMap();
		_idToReferences= new HashMap();
		_count= 0;
	}

//
//	Private Methods
//
	private void _addWaitingReferences(String pID, IP1Referent pRef) {
		// Get an array of p1References waiting for this key.
		List list= (List)_idToReferences.get(pID);
		// Nothing is waiting for this id.
		if(list == null) return;

		int len= list.size();
		for(int i= 0; i < len; i++) {
			P1Reference ref= (P1Reference)list.get(i);
			// Both sides are linked: the referent lists the reference, and the reference points
			// back.
			pRef.addReference(ref);
			ref.setReferent(pRef);
		}
	}

	private void _storeIdToReference(String pID, P1Reference ref) {
		// Get an array of p1References waiting for this key.
		List list= (List)_idToReferences.get(pID);

		// No array waiting for this p1Reference.. add it.
		if(list == null) {
			list= new ArrayList();
			_idToReferences.put(pID, list);
		}

		list.add(ref);
	}

//
//	Public Methods
//
	public void dump() {
		Set set= _idToReferent.entrySet();
		Iterator itr= set.iterator();
		if(itr.hasNext() == false)
			System.out.println("No id->Referent!");

		System.out.println("Id To Referents Map");
		while(itr.hasNext()) {
			Map.Entry entry= (Map.Entry)itr.next();
			String ref=  (String)entry.getKey();
			System.out.println("Id: " + ref + " Referent: " + entry.getValue());
		}

		set= _idToReferences.entrySet();
		itr= set.iterator();
		if(itr.hasNext() == false)
			System.out.println("No id->References!");

		System.out.println("Id To References Map");
		while(itr.hasNext()) {
			Map.Entry entry= (Map.Entry)itr.next();
			String key=  (String)entry.getKey();
			System.out.println("ID: " + key);
			List list= (List)entry.getValue();
			int len= list.size();
			for(int i= 0; i < len; i++) {
				P1Reference ref= (P1Reference)list.get(i);
				System.out.println("Reference: " + ref);
				Object O= null;
				// A reference whose getReferent throws is reported as unresolved.
				try { O= ref.getReferent(); }
				catch(Exception ex) {
					System.out.println("       to: none");
					continue;
				}
				System.out.println("       to: " + ref.getReferent());
			}
		}
	}

	public void registerReference(String pID, P1Reference pReference){
		IP1Referent referent= (IP1Referent)_idToReferent.get(pID);

		//Does that ID have a referent counterpart?
		if(referent != null){
			//Then set the referent and add the reference.
			referent.addReference(pReference);
			pReference.setReferent(referent);
			// Every reference for an id stays in this map, whether resolved or not.
			_storeIdToReference(pID, pReference);
		}
		//There is no Referent that matches pID currently
		//so store this reference.
		else {
			_storeIdToReference(pID, pReference);
		}
	}

//
//	Exception
//
	public static final class ReferentIDException extends RuntimeException {
		public ReferentIDException() {super();}
		public ReferentIDException(String pName) {super(pName);}
	}
	
	public void registerReferent(String pID, IP1Referent pRef) throws ReferentIDException {
		// Has key already used?
		IP1Referent referent= (IP1Referent)_idToReferent.get(pID);
		// Registering the same object again under its id is allowed; a different object throws.
		if(referent != null) {
			if(referent != pRef) 
				throw new ReferentIDException("Referent id `"  + pID + "' already in use.");
		}

		// Add to Map
		_idToReferent.put(pID, pRef);

		// Get any p1Reference that are waiting for this id
		_addWaitingReferences(pID, pRef);
	}
}
