/*
 * Stores a position as free-text RA and Dec strings, plus the date the position applies to, in one
 * of three frame options that defaults to J2000. Values can come from an attribute map, and each
 * setter fires a property change only when the value differs. The date is kept private. It is
 * created on first read and handed out only as copies; clone copies it, and updates change it in
 * place.
 */
package edu.velnero.phase1.model;

import java.util.Date;
import java.util.Map;

public final class P1NonSiderealSystem extends P1CoordinateSystem
{
	// property names
	public static final String DEC_PROP = "Dec";
	public static final String RA_PROP = "RA";
	public static final String VALID_DATE_PROP = "Valid";

	// system name
	public static final String SYSTEM_NAME = "Non-Sidereal";

	public static final SystemType DEFAULT_SYSTEM_TYPE = SystemType.J2000;

	// defaults
	public static final String DEFAULT_DEC = "";
	public static final String DEFAULT_RA = "";

	private String _ra = DEFAULT_RA;
	private String _dec = DEFAULT_DEC;
	private Date _validDate;

	public P1NonSiderealSystem() 
	{
		super(DEFAULT_SYSTEM_TYPE);
	}

	/**
	* Constructor using attributes map.
	*/
	public P1NonSiderealSystem(Map attrMap)
	{
		super(attrMap);
		// Each key is optional. A missing key keeps RA and Dec empty and leaves the date unset
		// until it is first read.
		Object obj = attrMap.get(RA_PROP);
		if (obj != null)
		{
			_ra = (String) obj;
		}
		obj = attrMap.get(DEC_PROP);
		if (obj != null)
		{
			_dec = (String) obj;
		}
		obj = attrMap.get(VALID_DATE_PROP);
		if (obj != null)
		{
			_validDate = (Date) obj;
		}
	}

	public Object clone()
	{
		P1NonSiderealSystem copy = (P1NonSiderealSystem) super.clone();
		// Date isn't cloned by the super
		if (_validDate != null)
		{
			copy._validDate = (Date) _validDate.clone();
		}
		return copy;
	}

	public String getDec()
	{
		return _dec;
	}

	public String getName()
	{
		return new StringBuffer(SYSTEM_NAME).append(" (")
			.append(getSystemOption().getName()).append(")").toString();
	}

	/**
	 * For example, RA "05:35:17" and Dec "-05:23:28" give "RA=05:35:17, Dec=-05:23:28".
	 */
	public String getPosition()
	{
		String raStr = new StringBuffer("RA=").append(getRA()).toString();
		String decStr = new StringBuffer("Dec=").append(getDec()).toString();
		return new StringBuffer().append(raStr).append(", ").append(decStr)
			.toString();
	}

	public String getRA()
	{
		return _ra;
	}

	public P1TypeBase[] getSystemOptions()
	{
		SystemType types[] = new SystemType[SystemType.TYPES.length];
		System.arraycopy(SystemType.TYPES, 0, types, 0, SystemType.TYPES.length);
		return types;
	}

	/**
	 * An unset date becomes the current time on first read, so later reads agree. Returning a copy
	 * keeps callers from changing the stored date.
	 */
	public Date getValidDate()
	{
		if (_validDate == null)
		{
			_validDate = new Date();
		}
		return new Date(_validDate.getTime());
	}

	public void setDec(String newDec)
	{
		String oldDec = _dec;
		if (P1Util.stringsDiffer(oldDec, newDec))
		{
			_dec = newDec;
			firePropertyChange(DEC_PROP, oldDec, newDec);
		}
	}

	public void setRA(String newRa)
	{
		String oldRa = _ra;
		if (P1Util.stringsDiffer(oldRa, newRa))
		{
			_ra = newRa;
			firePropertyChange(RA_PROP, oldRa, newRa);
		}
	}

	public void setValidDate(Date newDate)
	{
		// Reading through getValidDate makes sure _validDate exists and keeps an unchanged copy to
		// report as the old value. newDate must not be null, since equals is called on it.
		Date oldDate = getValidDate();
		if (!newDate.equals(oldDate))
		{
			// The stored date is updated in place instead of keeping newDate, so the caller's
			// object stays separate from this system's state.
			_validDate.setTime(newDate.getTime());
			firePropertyChange(VALID_DATE_PROP, oldDate, newDate);
		}
	}

	public static final class SystemType extends P1TypeBase {
  	private SystemType(int code, String name) { super(code, name); }

  	public static final int _J2000 = 0;
  	public static final int _B1950 = 1;
  	public static final int _APPARENT = 2;

  	public static final SystemType J2000 = new SystemType(_J2000, "J2000");
  	public static final SystemType B1950 = new SystemType(_B1950, "B1950");
  	public static final SystemType APPARENT = new SystemType(_APPARENT, "Apparent");

  	public static final SystemType TYPES[] = { J2000,
	  		B1950, APPARENT };
	}

}
