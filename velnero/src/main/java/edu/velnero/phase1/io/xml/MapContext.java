/*
 * Holds an id, a map of named properties and a text buffer that collects content. The date adders
 * parse strings through DOMDatesToPhase1 and store nothing when parsing gives null. The list
 * adders create a list under the key on first use and append to it afterwards. Content keeps
 * accumulating until resetContent clears it.
 */
package edu.velnero.phase1.io.xml;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MapContext {
	public boolean DEBUG= false;
	public boolean TRACE= false;
	private String _id;
	private Map _map;
	StringBuffer _content= new StringBuffer();

	public MapContext(String pID) {
		_id= pID;
		_map= new HashMap();
	}

	public void addBooleanProperty(String pID, String pValue) {
		// Boolean.valueOf gives true only for "true" in any letter case; every other string,
		// including null, is stored as false.
		_map.put(pID, Boolean.valueOf(pValue));
	}

	public void addContent(String pValue) {
		_content.append(pValue);
	}

	public void addContent(char[] pValue, int pStart, int pEnd) {
		// StringBuffer.append reads pEnd as the number of characters to copy starting at pStart.
		_content.append(pValue, pStart, pEnd);
	}

	public void addDateListProperty(String pID, String pValue) {
		Date date= DOMDatesToPhase1.parseShortDate(pValue);
		//No date to add.
		if(date == null) return;

		List list= (List)_map.get(pID);
		if(list == null) {
			list= new ArrayList();
			addProperty(pID, list);
		}

		list.add(date);
	}

	public void addDateProperty(String pID, String pValue) {
		Date date= DOMDatesToPhase1.parseShortDate(pValue);
		//No date to add.
		if(date == null) return;
		
		_map.put(pID, date);
	}

	public void addListProperty(String pID, Object pValue) {
		// If the key already holds a value that is not a List, this cast throws
		// ClassCastException.
		List list= (List)_map.get(pID);
		if(list == null) {
			list= new ArrayList();
			addProperty(pID, list);
		}

		list.add(pValue);
	}

	public void addLongDateProperty(String pID, String pValue) {
		Date date= DOMDatesToPhase1.parseLongDate(pValue);
		if(date == null) return;
		
		_map.put(pID, date);
	}

	public void addProperty(String pID, Object pValue) {
		_map.put(pID, pValue);
	}

	public String getContent() { return _content.toString(); }

	public String getId() { return _id; }

	public Map getMap() { return _map; }

	public Object getProperty(String pId) { return _map.get(pId); }

	public void print() {
		// The context with id "document" skips its own line, and only its keys are listed.
		if(!_id.equals("document")) {
			System.out.println(this);
		}

		Iterator itr= _map.keySet().iterator();
		while(itr.hasNext()) {
			System.out.println("Key: " + ((String)itr.next()));
		}
	}

	public void resetContent() {
		_content.delete(0,_content.length());
	}

	public String toString() {
		StringBuffer str= new StringBuffer(">>");
		// Produces the id between markers, so id "target" prints as >>target<<.
		str.append(_id).append("<<");
		return str.toString();
	}
}
