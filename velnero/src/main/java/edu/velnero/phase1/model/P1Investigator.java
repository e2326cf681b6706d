/*
 * Holds an investigator's first and last names, a visiting flag and a child contact node, and
 * reports each change through the inherited property and composite events. The contact is created
 * on first read if it is absent. Whether the contact arrives through a map, a copy or a clone, it
 * is reparented to its owning investigator.
 */
package edu.velnero.phase1.model;

import java.util.Map;

public abstract class P1Investigator extends P1NodeBase implements Cloneable
{
	// property names
	public static final String CONTACT_PROP = "Contact";
	public static final String FIRST_NAME_PROP = "FirstName";
	public static final String LAST_NAME_PROP = "LastName";
	public static final String VISITING_PROP = "Visiting";

	// instance fields
	private String _firstName = "";
	private String _lastName = "";
	private P1Contact _contact;
	private boolean _visiting;

	/**
	* Constructor for P1Investigator.
	*/
	public P1Investigator()
	{
		super();
	}

	/**
	 * Copying calls from.getContact(), which creates an empty contact on the source if it had
	 * none. The copy gets its own cloned contact, which points back to the new investigator.
	 */
	protected P1Investigator(P1Investigator from)
	{
		_firstName = from.getFirstName();
		_lastName = from.getLastName();
		_contact = (P1Contact) from.getContact().clone();
		_contact.setParent(this);
		_visiting = from.isVisiting();
	}

	/**
	* Constructor using attributes map.
	*/
	public P1Investigator(Map attrMap)
	{
		// Every key is optional. A missing key leaves the names empty, no contact, and visiting
		// false. A value of the wrong type throws ClassCastException.
		Object obj = attrMap.get(CONTACT_PROP);
		if (obj != null)
		{
			_contact = (P1Contact) obj;
			// setChildsParent asserts that the contact has no parent yet, or already has this one,
			// before claiming it.
			setChildsParent(_contact, true);
		}
		obj = attrMap.get(FIRST_NAME_PROP);
		if (obj != null)
		{
			_firstName = (String) obj;
		}
		obj = attrMap.get(LAST_NAME_PROP);
		if (obj != null)
		{
			_lastName = (String) obj;
		}
		obj = attrMap.get(VISITING_PROP);
		if (obj != null)
		{
			_visiting = ((Boolean)obj).booleanValue();
		}
	}

	public Object clone()
	{
		try
		{
			P1Investigator obj = (P1Investigator) super.clone();
			// The base clone drops the parent link, so the cloned contact must be reparented to
			// the new object. Otherwise its composite events would not reach the clone.
			if (_contact != null)
			{
				obj._contact = (P1Contact) _contact.clone();
				obj._contact.setParent(obj);
			}
			return obj;
		}
		catch (CloneNotSupportedException cnse)
		{
			System.err.println("BUG: clone() called on " + 
				this.getClass().getName() + " but clone() is not supported.");
			cnse.printStackTrace();
			System.exit(-1);
			// Never reached after System.exit, but it lets the method return a value on every
			// path.
			return null;
		}
		
	}

	public P1Contact getContact()
	{
		if (_contact == null)
		{
			_contact = new P1Contact();
			_contact.setParent(this);
		}
		return _contact;
	}

	public String getFirstName()
	{
		return _firstName;
	}

	public String getLastName()
	{
		return _lastName;
	}

	public boolean isVisiting()
	{
		return _visiting;
	}

	public void setFirstName(String value)
	{
		String oldValue = _firstName;
		if (P1Util.stringsDiffer(oldValue, value))
		{
			_firstName = value;
			firePropertyChange(FIRST_NAME_PROP, oldValue, value);
		}
	}

	public void setLastName(String value)
	{
		String oldValue = _lastName;
		if (P1Util.stringsDiffer(oldValue, value))
		{
			_lastName = value;
			firePropertyChange(LAST_NAME_PROP, oldValue, value);
		}
	}

	/**
	 * An event fires only on a real change, so the old value is always the negation of the new
	 * one.
	 */
	public void setVisiting(boolean newBool)
	{
		if (_visiting != newBool)
		{
			_visiting = newBool;
			Boolean oldValue;
			Boolean newValue;
			if (newBool)
			{
				oldValue = Boolean.FALSE;
				newValue = Boolean.TRUE;
			}
			else
			{
				oldValue = Boolean.TRUE;
				newValue = Boolean.FALSE;
			}
			firePropertyChange(VISITING_PROP, oldValue, newValue);
		}
	}

}
