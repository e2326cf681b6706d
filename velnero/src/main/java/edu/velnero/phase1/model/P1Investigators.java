/*
 * Groups one primary investigator with a list of co-investigators under one parent node. The
 * primary investigator is created on first read. The list is held as a private copy and exposed
 * only as a read-only view. It is replaced whole through setCoInvestigators, which fires a
 * property change.
 */
package edu.velnero.phase1.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class P1Investigators extends P1NodeBase
{
	// property names
	public static final String CO_INVESTIGATORS_PROP = "CoInvestigators";
	public static final String PRIMARY_INVESTIGATOR_PROP = "PrimaryInvestigator";

	// instance fields
	private List _coInvestigators;
	private P1PrimaryInvestigator _primaryInvestigator;

	/**
	* Constructor for P1Investigators.
	*/
	public P1Investigators()
	{
		super();
	}

	/**
	* Constructor using attributes map.
	*/
	public P1Investigators(Map attrMap)
	{
		Object obj = attrMap.get(PRIMARY_INVESTIGATOR_PROP);
		if (obj != null)
		{
			_primaryInvestigator = (P1PrimaryInvestigator) obj;
			setChildsParent(_primaryInvestigator, true);
		}
		obj = attrMap.get(CO_INVESTIGATORS_PROP);
		if (obj != null)
		{
			// Going through the setter applies its type check and parent update to lists supplied
			// by the map as well.
			setCoInvestigators((List) obj);
		}
	}

	public List getCoInvestigators()
	{
		if (_coInvestigators == null)
		{
			return Collections.EMPTY_LIST;
		}
		else
		{
			return Collections.unmodifiableList(_coInvestigators);
		}
	}

	public P1PrimaryInvestigator getPrimaryInvestigator()
	{
		if (_primaryInvestigator == null)
		{
			_primaryInvestigator = new P1PrimaryInvestigator();
			_primaryInvestigator.setParent(this);
		}
		return _primaryInvestigator;
	}

	public void setCoInvestigators(List newList)
		throws ClassCastException
	{
		// The element type is checked before any state changes.
		P1Util.checkListTypes(newList, P1CoInvestigator.class);
		List oldList = _coInvestigators;
		P1Util.updateParent(this, oldList, newList);
		// Copying separates the stored list from the caller's, so later edits to newList cannot
		// bypass the type check or skip the event.
		_coInvestigators = new ArrayList(newList);
		firePropertyChange(CO_INVESTIGATORS_PROP, oldList, 
			getCoInvestigators());
	}

}
