package edu.velnero.phase1.io.xml;

import edu.velnero.phase1.model.IP1Referent;
import edu.velnero.phase1.model.P1Reference;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Gives ids such as "ref-0", "ref-1" to referents and references while writing.
 */
public final class IDWriteSupport {
	public static final char SEPARATOR_CHAR= '-';

	private String _tag= "ref";
	private HashMap _referentToId= null;
	private HashMap _referenceToId= null;
	private transient int _count= 0;

	public IDWriteSupport() {
		_referentToId= new HashMap();
		_referenceToId= new HashMap();
		_count= 0;
	}

	/**
	 * In order to generate a unique id we have to make sure it isn't
	 * already in Referent or Reference Map.
 	 */
	private String _getNextId() {
		StringBuffer tmp= new StringBuffer(_tag);
		tmp.append(SEPARATOR_CHAR);
		tmp.append(_count);
		String id= tmp.toString();

		// Skips ids already used in either map, e.g. with _count 0 and "ref-0" taken it returns
		// "ref-1" and leaves _count at 2. containsValue scans the whole map on each try.
		while((_referentToId.containsValue(id))
			|| _referenceToId.containsValue(id)) {
			tmp= new StringBuffer(_tag);
			tmp.append(SEPARATOR_CHAR);
			tmp.append(++_count);
			id= tmp.toString();
		}
		_count++;
		return id;
	}

	public void dump() {
		Set set= _referentToId.entrySet();
		Iterator itr= set.iterator();
		if(itr.hasNext() == false)
			System.out.println("No Referent->id!");

		System.out.println("Referents to Id Map");
		while(itr.hasNext()) {
			Map.Entry entry= (Map.Entry)itr.next();
			System.out.println("Referent: " + entry.getKey() + " Key: " + entry.getValue());
		}

		set= _referenceToId.entrySet();
		itr= set.iterator();
		if(itr.hasNext() == false)
			System.out.println("No References->id!");

		System.out.println("References to Id Map");
		while(itr.hasNext()) {
			Map.Entry entry= (Map.Entry)itr.next();
			System.out.println("Reference: " + entry.getKey() + " Key: " + entry.getValue());
		}
	}

	public String getReferenceId(P1Reference ref) {
		return (String)_referenceToId.get(ref);
	}

	public String getReferentId(IP1Referent ref) {
		return (String)_referentToId.get(ref);
	}

	public String registerReference(P1Reference ref) {
		String key= null;
		IP1Referent pRef= ref.getReferent();

		// A reference with a known referent shares the referent's id.
		if(pRef != null) {
			// A resolved reference takes its referent's id, registering the referent first if
			// needed.
			key= registerReferent(pRef);
			_referenceToId.put(ref, key);
			return key;
		}

		//Has this P1Reference already gotten a key?
		if(_referenceToId.containsKey(ref))
			key= (String)_referenceToId.get(ref);
		else {
			key= _getNextId();
			_referenceToId.put(ref, key);
		}

		return(key);
	}

	/**
	 * Register an object that is referred to by a P1Reference
	 *
	 * @return The refid associated with this referrabale object
	 */
	public String registerReferent(IP1Referent pRef) {
		// One id per referent, found by the referent's equals and hashCode.
		String key= getReferentId(pRef);
		if (key != null) {
			return key;
		} else {
			key = _getNextId();
			_referentToId.put(pRef, key);
		}
		return key;
	}
}
