package edu.velnero.phase1.io.xml;

import edu.velnero.phase1.model.P1Exception;
import edu.velnero.phase1.model.P1ExceptionCodes;
import edu.velnero.shared.util.DateRange;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.w3c.dom.Node;

/**
 * Class to read dates from DOM and to format dates as strings.
 */
public final class DOMDatesToPhase1 
{
    // Variables for parsing and writing dates to and from Xml
    static private SimpleDateFormat _shortDateFormatter  = new SimpleDateFormat("yyyy-MM-dd");
    static private SimpleDateFormat _longDateFormatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");

    static {
	// Dates are read in GMT, the zone in which the writers and the tool give them.
	_shortDateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
	_longDateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Joins the year, month and day children in that order. For example, year 2001, month 3 and
     * day 7 give "2001-3-7", which the lenient short format still parses. A missing part throws
     * P1Exception with code 4.
     */
    private String _getDate(Node n) throws P1Exception {
	Node next_node = DOMUtils.findElement(n, "year");
	if (next_node == null)
	    throw new P1Exception(P1ExceptionCodes.IO_ERR,"A date element must have a year element.");
	StringBuffer sb = new StringBuffer(String.valueOf(DOMUtils.getText(next_node)));

	next_node = DOMUtils.findElement(n, "month");
	if (next_node == null)
	    throw new P1Exception(P1ExceptionCodes.IO_ERR,"A date element must have a month element.");
	sb.append("-");
	sb.append(DOMUtils.getText(next_node));

	next_node = DOMUtils.findElement(n, "day");
	if (next_node == null)
	    throw new P1Exception(P1ExceptionCodes.IO_ERR,"A date element must have a day element.");
	sb.append("-");
	sb.append(DOMUtils.getText(next_node));

	return sb.toString();
    }

    /**
     * Create a DateRange from a list of node in the form:
     * dateRange -> |startDate|endDate|
     */
    public DateRange dateRange(Node context_node) throws P1Exception {
	// Both startDate and endDate must be present, or it throws. If either fails to parse, the
	// result is null instead of an exception.
	DateRange result = null;

	Node kid = DOMUtils.findElement(context_node, "startDate");
	if (kid == null) 
	    throw new P1Exception(P1ExceptionCodes.IO_ERR,"A dateRange element must have a startDate element.");
	Date start = getShortDate(kid);
	kid = DOMUtils.findElement(context_node, "endDate");
	if (kid == null)
	    throw new P1Exception(P1ExceptionCodes.IO_ERR,"A dateRange element must have a endDate element.");
	Date end = getShortDate(kid);

	if ((start != null) && (end != null)) {
	    result = new DateRange(start, end);
        }
	return result;
    }

    /**
     * The long form adds the time after a dash, as in 2001-03-07-02:15:00.
     */
    static String dateToLongString(Date d) {
	return _longDateFormatter.format(d);
    }

    static String dateToShortString(Date d) {
	return _shortDateFormatter.format(d);
    }

    /**
     * Create a Date from an XML date element, using the long date format. A date element holds no
     * time, so the time is midnight.
     */
    public Date getLongDate(Node n) throws P1Exception {
	String date_string = _getDate(n);
	if (date_string == null) return null;
	return parseLongDate(date_string + "-00:00:00");
    }

    /**
     * Create a Date from an XML date element, using the short date format.
     */
    public Date getShortDate(Node n) throws P1Exception {
	String date_string = _getDate(n);
	if (date_string == null) return null;
	return parseShortDate(date_string);
    }

    /**
     * Any parse error is swallowed and yields null. Text without the time part, such as
     * 2001-03-07, also gives null.
     */
    static Date parseLongDate(String date_string) {
	Date result = null;
	try {
	    result = _longDateFormatter.parse(date_string);
	}
	catch (Exception e) {
        }
	return result;
    }

    /**
     * Unparseable text gives null rather than an exception. dateRange turns that null into a null
     * range.
     */
    static Date parseShortDate(String date_string) {
	Date result = null;
	try {
	    result = _shortDateFormatter.parse(date_string);
	}
	catch (Exception e) {
        }
	return result;
    }
}
