package edu.velnero.phase1.io.xml;

import edu.velnero.phase1.model.P1Exception;
import edu.velnero.phase1.model.P1ExceptionCodes;
import edu.velnero.phase1.model.P1Time;

/**
 * Converts P1Time units to and from the strings used in XML, which are the
 * units' names, such as "hours".
 */
public final class DOMTimeUtils
{
    private DOMTimeUtils() {
    }

    /**
     * Returns the units named by the string, ignoring case.
     */
    public static P1Time.Units stringToUnits(String units) throws P1Exception {
	for (int i = 0; i < P1Time.Units.TYPES.length; ++i) {
	    if (P1Time.Units.TYPES[i].getName().equalsIgnoreCase(units.trim())) {
		return P1Time.Units.TYPES[i];
	    }
	}
	throw new P1Exception(P1ExceptionCodes.IO_ERR, "Unknown time units: " + units);
    }

    public static String unitsToString(P1Time.Units units) {
	return units.getName();
    }
}
