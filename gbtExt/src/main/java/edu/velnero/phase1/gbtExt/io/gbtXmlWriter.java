/*
 * Serialises GBT observing-condition and scheduling constraints and the submission-details
 * extension as XML through an XmlWriterBuffer, and builds a plain-text prolog summary. constraint
 * and extension pick a printer by runtime class; each printer opens an element, raises the indent
 * for its children, and lowers it before closing. getPrologComment stores the document, the GBT
 * part and its data model in fields, and gbtSubDetailsExtension reads that model. So the prolog
 * must be built before any extension is written, or _model is still null. All XML dates pass
 * through _dateRange and _date to _shortDate, which uses one shared GMT calendar.
 */
package edu.velnero.phase1.gbtExt.io;

import edu.velnero.phase1.gbtExt.datafile.gbtDataModel;
import edu.velnero.phase1.gbtExt.model.ObsConditions;
import edu.velnero.phase1.gbtExt.model.ObsScheduling;
import edu.velnero.phase1.gbtExt.model.SubDetailsExtension;
import edu.velnero.phase1.gbtExt.model.gbtPart;
import edu.velnero.phase1.io.xml.IP1XmlWriter;
import edu.velnero.phase1.io.xml.XmlWriterBuffer;
import edu.velnero.phase1.model.IP1Constraint;
import edu.velnero.phase1.model.IP1Extension;
import edu.velnero.phase1.model.IP1ObservatoryExtension;
import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Exception;
import edu.velnero.phase1.model.P1ExceptionCodes;
import edu.velnero.phase1.model.P1Investigator;
import edu.velnero.shared.util.DateRange;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.TimeZone;

public class gbtXmlWriter implements IP1XmlWriter, gbtDTDVersion {
    //constants
    public boolean TRACE = false;

    private String _INDENT = "  ";
    /**
     * Formats the due date in the prolog using the JVM default time zone, while XML dates are
     * split into fields by the GMT calendar below, so the two can show different days near
     * midnight.
     */
    private SimpleDateFormat _shortDateFormatter = new SimpleDateFormat("yyyy-MM-dd");

    //private instance data
    private P1Document _doc;
    private gbtPart _gp;
    private gbtDataModel _model;
	/**
	 * Static, so every writer instance shares it; _shortDate calls setTime and reads the fields
	 * immediately afterwards.
	 */
	static Calendar _cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

	/** print Date as XML wrapped in a date element */
    private void _date(XmlWriterBuffer xw, Date date) {
        xw.startElementIndent("date");
        xw.indentMore();
        _shortDate(xw, date);
        xw.indentLess();
        xw.endElementIndent();
    }
    /** print DateRange as XML */
    private void _dateRange(XmlWriterBuffer xw, DateRange dr) {
        xw.startElementIndent("dateRange");
        xw.indentMore();
        xw.startElementIndent("startDate"); xw.indentMore();
        _shortDate(xw, dr.getStartDate()); xw.indentLess(); xw.endElementIndent();
        xw.startElementIndent("endDate"); xw.indentMore();
        _shortDate(xw, dr.getEndDate()); xw.indentLess(); xw.endElementIndent();
        xw.indentLess();
        xw.endElementIndent();
    }
	/** print Date as XML */
    private void _shortDate(XmlWriterBuffer xw, Date date) {
        // Calendar.MONTH is zero-based, so March reads as 2 and is written as 3.
        _cal.setTime(date);
        int month = _cal.get(Calendar.MONTH) + 1;
        // Only year starts a new indented line; month and day use startElement, so all three end
        // up on the same line.
        xw.startElementIndent("year");
        xw.addText(_cal.get(Calendar.YEAR));
        xw.endElement();
        xw.startElement("month");
        xw.addText(month);
        xw.endElement();
        xw.startElement("day");
        xw.addText(_cal.get(Calendar.DAY_OF_MONTH));
        xw.endElement();
    }

    /**
     * Chooses a printer by the constraint's runtime class; a null constraint matches neither
     * branch and also raises the IO_ERR exception.
     */
    public void constraint(XmlWriterBuffer xw, IP1Constraint c, String type) throws P1Exception
    {
        if (c instanceof ObsConditions) {
            gbtObsConditionsConstraint(xw,(ObsConditions)c);
        } else if (c instanceof ObsScheduling) {
            gbtObsSchedulingConstraint(xw,(ObsScheduling)c);
        } else {
            throw new P1Exception(P1ExceptionCodes.IO_ERR,"No constraint printer found!");
        }
    }

    /**
     * Only SubDetailsExtension has a printer; any other extension, or null, raises IO_ERR.
     */
    public void extension(XmlWriterBuffer xw, IP1Extension e, String type) throws P1Exception
    {
        if (e instanceof SubDetailsExtension) {
            gbtSubDetailsExtension(xw, (SubDetailsExtension)e);
        } else {
            throw new P1Exception(P1ExceptionCodes.IO_ERR,"No extension printer found!");
        }
    }

    /**
     * Print the ObsConditionsConstraint to the specified XmlWriterBuffer.
     */
    public void gbtObsConditionsConstraint(XmlWriterBuffer xw, ObsConditions c)
    {
        // Each of the four levels maps to an attribute value without the percent sign, for example
        // PERCENT_50 becomes "50". ANY, and any value not matched such as null, stays "Any".
        ObsConditions.Opacity opacity = c.getOpacity();
        String o_attr = "Any";
        if (opacity != ObsConditions.Opacity.ANY) {
          if      (opacity == ObsConditions.Opacity.PERCENT_20) o_attr = "20";
          else if (opacity == ObsConditions.Opacity.PERCENT_50) o_attr = "50";
          else if (opacity == ObsConditions.Opacity.PERCENT_80) o_attr = "80";
        }
        ObsConditions.Phase phase = c.getPhase();
        String p_attr = "Any";
        if (phase != ObsConditions.Phase.ANY) {
          if      (phase == ObsConditions.Phase.PERCENT_20) p_attr = "20";
          else if (phase == ObsConditions.Phase.PERCENT_50) p_attr = "50";
          else if (phase == ObsConditions.Phase.PERCENT_80) p_attr = "80";
        }
        ObsConditions.Surface surface = c.getSurface();
        String s_attr = "Any";
        if (surface != ObsConditions.Surface.ANY) {
          if      (surface == ObsConditions.Surface.PERCENT_20) s_attr = "20";
          else if (surface == ObsConditions.Surface.PERCENT_50) s_attr = "50";
          else if (surface == ObsConditions.Surface.PERCENT_80) s_attr = "80";
        }
        ObsConditions.Pointing pointing = c.getPointing();
        String p2_attr = "Any";
        if (pointing != ObsConditions.Pointing.ANY) {
          if      (pointing == ObsConditions.Pointing.PERCENT_20) p2_attr = "20";
          else if (pointing == ObsConditions.Pointing.PERCENT_50) p2_attr = "50";
          else if (pointing == ObsConditions.Pointing.PERCENT_80) p2_attr = "80";
        }
        xw.openStartElementIndent("gbtObsConditionsConstraint");
        xw.addAttribute("opacity", o_attr);
        xw.addAttribute("phase", p_attr);
        xw.addAttribute("surface", s_attr);
        xw.addAttribute("pointing", p2_attr);
        xw.closeStartElement(true);
    }
    /**
     * Print the ObsSchedulingConstraint to the specified XmlWriterBuffer.
     */
    public void gbtObsSchedulingConstraint(XmlWriterBuffer xw, ObsScheduling c)
    {
        // Written with no attributes; its children go one indent level deeper.
        xw.openStartElementIndent("gbtObsSchedulingConstraint");
        xw.closeStartElement();
        xw.indentMore();
        xw.startElementIndent("startTime"); xw.addText(c.getStartTime()); xw.endElement();
        xw.startElementIndent("stopTime" ); xw.addText(c.getStopTime());  xw.endElement();
	// Optional text fields are skipped only when they equal the empty string exactly; a null is
	// not equal to "" and is passed to addText.
	if (!"".equals(c.getSessRepeats())) {xw.startElementIndent("sessRepeats");     xw.addText(c.getSessRepeats());     xw.endElement();}
	if (!"".equals(c.getRepInterval())) {xw.startElementIndent("repInterval");     xw.addText(c.getRepInterval());     xw.endElement();}
	if (!"".equals(c.getImpossibleComment())) {xw.startElementIndent("impossibleComment"); xw.addText(c.getImpossibleComment()); xw.endElement();}
	if (!"".equals(c.getSyncComment())) {xw.startElementIndent("syncObsComment");  xw.addText(c.getSyncComment());     xw.endElement();}

	List dates;
	ListIterator li;

	dates = c.getOptimalDates();
	// Compares by reference, so only the shared EMPTY_LIST instance suppresses the element; any
	// other empty list still produces an empty optimalDates element.
	if (dates != Collections.EMPTY_LIST) {
	    li=dates.listIterator();
	    xw.startElementIndent("optimalDates"); xw.indentMore();
	    while (li.hasNext()) _dateRange(xw, (DateRange)li.next());
	    xw.indentLess(); xw.endElementIndent();
	}

	// Uses the same reference test as optimalDates, giving one dateRange child per entry.
	dates = c.getImpossibleDates();
	if (dates != Collections.EMPTY_LIST) {
	    li=dates.listIterator();
	    xw.startElementIndent("impossibleDates"); xw.indentMore();
	    while (li.hasNext()) _dateRange(xw, (DateRange)li.next());
	    xw.indentLess(); xw.endElementIndent();
	}

	// Same pattern again, for synchronised observing dates.
	dates = c.getSyncObservingDates();
	if (dates != Collections.EMPTY_LIST) {
	    li=dates.listIterator();
	    xw.startElementIndent("syncObservingDates"); xw.indentMore();
	    while (li.hasNext()) _dateRange(xw, (DateRange)li.next());
	    xw.indentLess(); xw.endElementIndent();
	}

        xw.indentLess();
        xw.endElementIndent();
    }

    /**
     * Print the SubDetailsExtension to the specified XmlWriterBuffer.
     */
    public void gbtSubDetailsExtension(XmlWriterBuffer xw, SubDetailsExtension e)
    {
        xw.openStartElementIndent("gbtSubDetailsExtension");
        xw.closeStartElement();
        xw.indentMore();

        // Semester title, limits and due date come from the data model cached by getPrologComment,
        // not from the extension argument.
        xw.startElementIndent("semesterTitle"); xw.addText(_model.getSemesterTitle()); xw.endElement();

        xw.startElementIndent("semesterLimits");
        DateRange semesterLimits = _model.getSemesterLimits();
        xw.indentMore();
        _dateRange(xw, semesterLimits);
        xw.indentLess(); xw.endElementIndent();

        xw.startElementIndent("dueDate");
        xw.indentMore();
        _date(xw, _model.getDueDate());
        xw.indentLess(); xw.endElementIndent();

        if (!"".equals(e.getGbtReference())) {xw.startElementIndent("gbtReferenceNumber"); xw.addText(e.getGbtReference()); xw.endElement();}

        // Compares by reference with the default date, so an equal but separate Date object is
        // still written.
        if (e.getGbtReceivedDate()!= SubDetailsExtension.DEFAULT_GBT_RECEIVED_DATE) {
                xw.startElementIndent("gbtReceivedDate");
                xw.indentMore();
                _date(xw, e.getGbtReceivedDate());
                xw.indentLess(); xw.endElementIndent();
        }

        xw.indentLess();
        xw.endElementIndent();
    }

    /**
     * Caches the document, part and model for later writes, so it must run before
     * gbtSubDetailsExtension.
     */
    public String getPrologComment(P1Document doc, IP1ObservatoryExtension ext)
    {
        this._doc = doc;
        _gp = ((gbtPart) ext);
        // With a null extension the message is printed but execution continues, and the next line
        // throws NullPointerException.
        if(_gp == null) System.err.println("IP1ObservatoryExtension is null: returning");
        _model = _gp.getDataModel();

        StringBuffer sb = new StringBuffer();

        sb.append("This document contains an NRAO GBT Telescope Proposal (nraogbt)\n");

        // The version is the literal "1.0" and is not read from gbtDTDVersion.
        sb.append(_INDENT+"GBT DTD version    : "+"1.0"+"\n");

        sb.append(_INDENT+"Semester Title        : ");
        if(_model != null) sb.append(_model.getSemesterTitle()+"\n");
        else sb.append("unavailable\n");

        sb.append(_INDENT+"Proposal Due Date     : ");
        // yyyy-MM-dd pads month and day to two digits, unlike the unpadded numbers written in XML
        // by _shortDate.
        if(_model != null) sb.append(_shortDateFormatter.format(_model.getDueDate())+"\n");
        else sb.append("unavailable\n");

        sb.append(_INDENT+"Principal Investigator: ");
        // Requires the document to have a primary investigator; its first and last names are
        // joined by one space.
        P1Investigator pi = doc.getCommon().getInvestigators().getPrimaryInvestigator();
        sb.append(pi.getFirstName()+" "+pi.getLastName()+"\n");

        sb.append(_INDENT+"GBT Reference      : ");
        // Last line of the summary, appended without a trailing newline.
        sb.append(_gp.getSubDetailsExtension().getGbtReference());

        return sb.toString();
    }
}
