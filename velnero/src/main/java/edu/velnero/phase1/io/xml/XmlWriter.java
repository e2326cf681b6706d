/*
 * Serializes a P1Document and its list of P1Observatory entries into Phase 1 XML text. Each
 * writeDocument call builds the whole document in a fresh XmlWriterBuffer and only then writes it
 * to the Writer in one call, so a failure partway through leaves the Writer untouched. The DOCTYPE
 * comes first, then one prolog comment per observatory plug-in, the common section, and one
 * observatory element per list entry in list order. All private helpers share the buffer _xw and
 * the id registry _ids. Targets, resources and constraints get ids from _ids before the
 * observation lists that refer to them are written.
 */
package edu.velnero.phase1.io.xml;

import edu.velnero.phase1.io.IDocWriter;
import edu.velnero.phase1.model.IP1Constraint;
import edu.velnero.phase1.model.IP1Extension;
import edu.velnero.phase1.model.IP1ObservatoryExtension;
import edu.velnero.phase1.model.P1Allocation;
import edu.velnero.phase1.model.P1Attachment;
import edu.velnero.phase1.model.P1AttachmentSet;
import edu.velnero.phase1.model.P1C1C2System;
import edu.velnero.phase1.model.P1CoInvestigator;
import edu.velnero.phase1.model.P1Common;
import edu.velnero.phase1.model.P1ConicSystem;
import edu.velnero.phase1.model.P1Contact;
import edu.velnero.phase1.model.P1CoordinateParam;
import edu.velnero.phase1.model.P1CoordinateSystem;
import edu.velnero.phase1.model.P1DegDegSystem;
import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Exception;
import edu.velnero.phase1.model.P1ExtensionFactory;
import edu.velnero.phase1.model.P1HmsDegSystem;
import edu.velnero.phase1.model.P1Investigator;
import edu.velnero.phase1.model.P1KeywordSet;
import edu.velnero.phase1.model.P1NonSiderealSystem;
import edu.velnero.phase1.model.P1Observation;
import edu.velnero.phase1.model.P1ObservationList;
import edu.velnero.phase1.model.P1Observatory;
import edu.velnero.phase1.model.P1PrimaryInvestigator;
import edu.velnero.phase1.model.P1ProposalSupport;
import edu.velnero.phase1.model.P1Reference;
import edu.velnero.phase1.model.P1Requirements;
import edu.velnero.phase1.model.P1Resource;
import edu.velnero.phase1.model.P1ResourceCategory;
import edu.velnero.phase1.model.P1ResourceComponent;
import edu.velnero.phase1.model.P1ResourceList;
import edu.velnero.phase1.model.P1Scheduling;
import edu.velnero.phase1.model.P1Site;
import edu.velnero.phase1.model.P1Target;
import edu.velnero.phase1.model.P1Time;
import edu.velnero.shared.util.DateRange;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * Writes a P1Document as the Phase 1 XML document that {@link DOMToPhase1}
 * reads back.  Each observatory's constraints and extensions are written by
 * the IP1XmlWriter that its extension names in the factory property
 * {@link #XML_WRITER_CLASS_PROP}.
 */
public final class XmlWriter implements IDocWriter, AstroDTDVersion
{
    /**
     * With this feature set, attachments are written with their file names
     * only, as the submission sends the files beside the document.
     */
    public static final String SHORT_ATTACHMENT_NAMES_FEATURE = "SHORT_ATTACHMENT_NAMES_FEATURE";

    /**
     * The extension factory property naming an observatory's IP1XmlWriter.
     */
    public static final String XML_WRITER_CLASS_PROP = "xmlWriterClass";

    /**
     * The DTD the document names; DOMParser finds it on the class path.
     */
    public static final String DTD_NAME = "phase1Document-" + ASTRO_DTD_VERSION + ".dtd";

    /**
     * Set through setFeature and read only by _attachmentSet; it defaults to writing each
     * attachment's full source.
     */
    private boolean _shortAttachmentNames = false;
    /**
     * Replaced at the start of each writeDocument call, so ids and buffered text never carry over
     * from an earlier document.
     */
    private XmlWriterBuffer _xw;
    private IDWriteSupport _ids;
    /**
     * A single GMT calendar reused by every _date call; each call resets it with setTime before
     * reading any field.
     */
    private Calendar _cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

    /**
     * Accepts exactly one feature id and returns true for it; any other id leaves the writer
     * unchanged and returns false.
     */
    public boolean setFeature(String feature_id, boolean state) {
	if (SHORT_ATTACHMENT_NAMES_FEATURE.equals(feature_id)) {
	    _shortAttachmentNames = state;
	    return true;
	}
	return false;
    }

    /**
     * Writes the document in UTF-8.  The stream is flushed, not closed.
     */
    public boolean writeDocument(P1Document doc, List observatories, OutputStream os)
	throws P1Exception {
	try {
	    // An unsupported encoding would surface as an IOException, which is caught below like any
	    // write error.
	    Writer w = new OutputStreamWriter(os, "UTF-8");
	    boolean result = writeDocument(doc, observatories, w);
	    // OutputStreamWriter buffers encoded bytes, so the flush is needed to push them into os,
	    // which stays open for the caller.
	    w.flush();
	    return result;
	} catch (IOException ex) {
	    // Any IOException, from encoding or writing, reaches the caller as a P1Exception of kind
	    // IO_ERR carrying the original message.
	    throw new P1Exception(P1Exception.IO_ERR, ex.getMessage());
	}
    }

    public boolean writeDocument(P1Document doc, List observatories, Writer w)
	throws P1Exception {
	// New buffer and registry per call, so the ids in each document are assigned from a clean
	// state.
	_xw = new XmlWriterBuffer();
	_ids = new IDWriteSupport();

	_xw.startDocument(false);
	// The DOCTYPE goes in as raw text naming DTD_NAME, ahead of any comment or element.
	_xw.addTextOnly("<!DOCTYPE " + XMLTags.PHASE1_DOCUMENT + " SYSTEM \"" + DTD_NAME + "\">");

	// The prolog comments come first; they also prepare each extension's writer.
	IP1XmlWriter[] writers = new IP1XmlWriter[observatories.size()];
	// writers[i] belongs to observatories.get(i); the same index pairs them again when the
	// observatory elements are written. A missing or failed plug-in throws here, before any
	// element is buffered.
	for (int i = 0; i < writers.length; ++i) {
	    P1Observatory obs = (P1Observatory) observatories.get(i);
	    writers[i] = getXmlWriter(obs.getObservatoryID());
	    String comment = writers[i].getPrologComment(doc, obs.getObservatoryExt());
	    // A plug-in may return null to add no comment; text that is present is trimmed before it
	    // is written.
	    if (comment != null) {
		_xw.startComment();
		_xw.addTextOnly(comment.trim());
		_xw.endComment();
	    }
	}

	_xw.openStartElementIndent(XMLTags.PHASE1_DOCUMENT);
	// Both timestamp attributes are optional and are omitted when the document has no value for
	// them.
	if (doc.getCreated() != null)
	    _xw.addAttribute("created", DOMDatesToPhase1.dateToLongString(doc.getCreated()));
	if (doc.getLastModified() != null)
	    _xw.addAttribute("lastModified", DOMDatesToPhase1.dateToLongString(doc.getLastModified()));
	_xw.closeStartElement();
	_xw.indentMore();
	_common(doc.getCommon());
	// Observatories are written after the common section, so every target already has a registered
	// id when observations refer to it.
	for (int i = 0; i < writers.length; ++i) {
	    _observatory((P1Observatory) observatories.get(i), writers[i]);
	}
	_xw.indentLess();
	_xw.endElementIndent(XMLTags.PHASE1_DOCUMENT);
	// Nothing reaches w until the buffer is finished; the whole text then goes out in one write.
	// This overload does not flush w.
	_xw.finish();

	try {
	    w.write(_xw.toString());
	} catch (IOException ex) {
	    throw new P1Exception(P1Exception.IO_ERR, ex.getMessage());
	}
	// Returns true whenever no exception was thrown; failures are reported only as P1Exception.
	return true;
    }

    /**
     * Returns a new instance of the IP1XmlWriter that the extension of obsID
     * names.
     */
    static IP1XmlWriter getXmlWriter(String obsID) throws P1Exception {
	// Each call creates a new instance, so plug-in writers are never shared between documents.
	return (IP1XmlWriter) _createPlugIn(obsID, XML_WRITER_CLASS_PROP);
    }

    /**
     * Creates the class named by the extension property propName of obsID.
     */
    static Object _createPlugIn(String obsID, String propName) throws P1Exception {
	// The class name comes from the observatory's extension properties; a missing property is
	// reported as NOT_FOUND_ERR.
	String className = P1ExtensionFactory.getInstance().getProperty(obsID, propName);
	if (className == null)
	    throw new P1Exception(P1Exception.NOT_FOUND_ERR,
				  "The extension `" + obsID + "' has no " + propName + ".");
	try {
	    // Needs a no-argument constructor. Any failure, such as an unknown class or a constructor
	    // that throws, is wrapped as INSTANTIATION_ERR with the class name.
	    return Class.forName(className).newInstance();
	} catch (Exception ex) {
	    throw new P1Exception(P1Exception.INSTANTIATION_ERR,
				  "Could not create `" + className + "': " + ex);
	}
    }

    // Writes <tag>text</tag> on a new line.
    private void _text(String tag, String text) {
	// The end tag follows the text on the same line, so whitespace from indentation never enters
	// the element's text.
	_xw.startElementIndent(tag);
	_xw.addText(text);
	_xw.endElement(tag);
    }

    /**
     * Every _start must be matched by an _end with the same tag; otherwise the indent level drifts
     * for the rest of the document.
     */
    private void _start(String tag) {
	_xw.startElementIndent(tag);
	_xw.indentMore();
    }

    private void _end(String tag) {
	_xw.indentLess();
	_xw.endElementIndent(tag);
    }

    // Writes a reference as <tag refid="..."/>.
    private void _reference(String tag, P1Reference ref) {
	_xw.openStartElementIndent(tag);
	// The refid attribute holds the string that the registry returns for the reference.
	_xw.addAttribute("refid", _ids.registerReference(ref));
	_xw.closeStartElement(true);
    }

    private void _references(String tag, List refs) {
	for (Iterator i = refs.iterator(); i.hasNext();)
	    _reference(tag, (P1Reference) i.next());
    }

    private void _time(String tag, P1Time time) {
	_xw.openStartElementIndent(tag);
	// The units go in an attribute and the amount in the element text, both on one line.
	_xw.addAttribute("units", DOMTimeUtils.unitsToString(time.getTimeUnits()));
	_xw.closeStartElement();
	_xw.addText(time.getTimeAmount());
	_xw.endElement(tag);
    }

    // Writes year, month and day in GMT, as gbtXmlWriter does.
    private void _date(String tag, Date date) {
	// The calendar runs in GMT, so the day written can differ from the one shown in the local time
	// zone near midnight.
	_cal.setTime(date);
	_start(tag);
	_text(XMLTags.YEAR, String.valueOf(_cal.get(Calendar.YEAR)));
	// Calendar months are zero-based; a March date gives MONTH 2, and 3 is written.
	_text(XMLTags.MONTH, String.valueOf(_cal.get(Calendar.MONTH) + 1));
	_text(XMLTags.DAY, String.valueOf(_cal.get(Calendar.DAY_OF_MONTH)));
	_end(tag);
    }

    /**
     * The wrapper element is written even for an empty list, and the optional comment follows all
     * the ranges.
     */
    private void _dateRanges(String tag, List ranges, String comment) {
	_start(tag);
	for (Iterator i = ranges.iterator(); i.hasNext();) {
	    DateRange dr = (DateRange) i.next();
	    _start(XMLTags.DATE_RANGE);
	    _date(XMLTags.START_DATE, dr.getStartDate());
	    _date(XMLTags.END_DATE, dr.getEndDate());
	    _end(XMLTags.DATE_RANGE);
	}
	if (comment != null) _text(XMLTags.COMMENT, comment);
	_end(tag);
    }

    // Writes a date and time as <taizDate>yyyy-MM-dd</taizDate><taizTime>HH:mm:ss</taizTime>.
    private void _dateTime(Date date) {
	String s = DOMDatesToPhase1.dateToLongString(date);
	// Relies on dateToLongString putting the date in the first ten characters and a single
	// separator at index 10; the time starts at index 11. A shorter string would throw
	// StringIndexOutOfBoundsException.
	_text(XMLTags.TAIZ_DATE, s.substring(0, 10));
	_text(XMLTags.TAIZ_TIME, s.substring(11));
    }

    private void _common(P1Common common) {
	_xw.openStartElementIndent(XMLTags.COMMON);
	// The version is written as an attribute of the common element, not as a child element.
	_xw.addAttribute("version", common.getVersion());
	_xw.closeStartElement();
	_xw.indentMore();
	_text(XMLTags.TITLE, common.getTitle());
	_text(XMLTags.ABSTRACT, common.getAbstract());
	_attachmentSet(XMLTags.SCIENCE_JUSTIFICATION, common.getScientificJustification());

	P1KeywordSet keywords = common.getKeywordSet();
	// Opened by hand rather than with _start because the category attribute must go into the start
	// tag; indentMore here pairs with the _end below.
	_xw.openStartElementIndent(XMLTags.KEYWORDS);
	_xw.addAttribute("category", keywords.getCategory().getName());
	_xw.closeStartElement();
	_xw.indentMore();
	for (Iterator i = keywords.getKeywords().iterator(); i.hasNext();)
	    _text(XMLTags.KEYWORD, (String) i.next());
	_end(XMLTags.KEYWORDS);

	_start(XMLTags.INVESTIGATORS);
	// The primary investigator always comes first, followed by the co-investigators in list order.
	_pi(common.getInvestigators().getPrimaryInvestigator());
	for (Iterator i = common.getInvestigators().getCoInvestigators().iterator(); i.hasNext();)
	    _coi((P1CoInvestigator) i.next());
	_end(XMLTags.INVESTIGATORS);

	_start(XMLTags.TARGET_CATALOG);
	// Writing each target registers it as a referent, giving the id that TARGET_REF elements later
	// point to.
	for (Iterator i = common.getTargetCatalog().getTargets().iterator(); i.hasNext();)
	    _target((P1Target) i.next());
	_end(XMLTags.TARGET_CATALOG);
	_end(XMLTags.COMMON);
    }

    private void _attachmentSet(String tag, P1AttachmentSet set) {
	_start(tag);
	// The embedded text always comes before the attachments, even when there are no attachments.
	_text(XMLTags.EMBEDDED_TEXT, set.getText());
	for (Iterator i = set.getAttachments().iterator(); i.hasNext();) {
	    P1Attachment a = (P1Attachment) i.next();
	    _xw.openStartElementIndent(XMLTags.ATTACHMENT);
	    _xw.addAttribute("type", a.getFileType().getName());
	    _xw.addAttribute("name", a.getName());
	    _xw.closeStartElement();
	    // With the short-names feature on, only the file name is written. For example, a source of
	    // some/dir/plot.ps would be written as plot.ps, assuming getSourceNameOnly drops the
	    // directory part.
	    _xw.addText(_shortAttachmentNames ? a.getSourceNameOnly() : a.getSource());
	    _xw.endElement(XMLTags.ATTACHMENT);
	}
	_end(tag);
    }

    // Names and contact of an investigator, as DOMInvestigatorsToPhase1 reads them.
    private void _investigator(P1Investigator inv) {
	// The wrapper tag is the literal "name" rather than an XMLTags constant; first and last name
	// are written in that order.
	_start("name");
	_text(XMLTags.FIRST, inv.getFirstName());
	_text(XMLTags.LAST, inv.getLastName());
	_end("name");
	_contact(inv.getContact());
    }

    private void _pi(P1PrimaryInvestigator pi) {
	// "phd" is the default, so any status other than the three checked, including null, is written
	// as phd.
	String status = "phd";
	if (pi.getStatus() == P1PrimaryInvestigator.Status.GRAD_THESIS) status = "gradThesis";
	else if (pi.getStatus() == P1PrimaryInvestigator.Status.GRAD) status = "gradNoThesis";
	else if (pi.getStatus() == P1PrimaryInvestigator.Status.OTHER) status = "other";
	_xw.openStartElementIndent(XMLTags.PI);
	_xw.addAttribute("status", status);
	// Here visiting is added as a boolean attribute through the buffer's boolean overload.
	_xw.addAttribute("visiting", pi.isVisiting());
	_xw.closeStartElement();
	_xw.indentMore();
	_investigator(pi);
	_site(pi.getSite());
	_end(XMLTags.PI);
    }

    private void _coi(P1CoInvestigator coi) {
	_xw.openStartElementIndent(XMLTags.COI);
	_xw.addAttribute("visiting", coi.isVisiting());
	_xw.closeStartElement();
	_xw.indentMore();
	_investigator(coi);
	// A co-investigator's institution is a plain element after the contact, whereas the primary
	// investigator carries a full site instead.
	_text(XMLTags.INSTITUTION, coi.getInstitution());
	_end(XMLTags.COI);
    }

    private void _contact(P1Contact contact) {
	_start(XMLTags.CONTACT);
	// Emails, phones and faxes are each written in list order; empty lists give an empty contact
	// element.
	for (Iterator i = contact.getEmail().iterator(); i.hasNext();)
	    _text(XMLTags.EMAIL, (String) i.next());
	for (Iterator i = contact.getPhone().iterator(); i.hasNext();)
	    _text(XMLTags.PHONE, (String) i.next());
	for (Iterator i = contact.getFax().iterator(); i.hasNext();)
	    _text(XMLTags.FAX, (String) i.next());
	_end(XMLTags.CONTACT);
    }

    private void _site(P1Site site) {
	_start(XMLTags.SITE);
	_text(XMLTags.INSTITUTION, site.getInstitution());
	for (Iterator i = site.getAddress().iterator(); i.hasNext();)
	    _text(XMLTags.ADDRESS, (String) i.next());
	_text(XMLTags.COUNTRY, site.getCountry());
	_contact(site.getContact());
	_end(XMLTags.SITE);
    }

    private void _target(P1Target target) {
	_xw.openStartElementIndent(XMLTags.TARGET);
	// The id comes from registering the target as a referent; the type is the target type's name.
	_xw.addAttribute("id", _ids.registerReferent(target));
	_xw.addAttribute("type", target.getTargetType().getName());
	_xw.closeStartElement();
	_xw.indentMore();
	_text(XMLTags.TARGET_NAME, target.getName());
	_text(XMLTags.TARGET_BRIGHTNESS, target.getBrightness());
	_text(XMLTags.TARGET_VELOCITY, target.getVelocity());
	_text(XMLTags.TARGET_VEL_FRAME, target.getVelFrame().getName());
	_coordinates(target.getCoordinates());
	_end(XMLTags.TARGET);
    }

    private void _param(String tag, P1CoordinateParam param) {
	_xw.openStartElementIndent(tag);
	_xw.addAttribute("units", param.getUnits().getName());
	_xw.closeStartElement();
	_xw.addText(param.getValue());
	_xw.endElement(tag);
    }

    private void _coordinates(P1CoordinateSystem cs) {
	// The first matching instanceof picks the tag; any coordinate system that matches none of the
	// four checks is written as a named system.
	String tag = XMLTags.NAMED_SYSTEM;
	if (cs instanceof P1HmsDegSystem) tag = XMLTags.HMS_DEG_SYSTEM;
	else if (cs instanceof P1DegDegSystem) tag = XMLTags.DEG_DEG_SYSTEM;
	else if (cs instanceof P1ConicSystem) tag = XMLTags.CONIC_SYSTEM;
	else if (cs instanceof P1NonSiderealSystem) tag = XMLTags.NON_SID_SYSTEM;

	_xw.openStartElementIndent(tag);
	_xw.addAttribute("option", cs.getSystemOption().getName());
	// A reference comparison is enough here because tag holds either the constant itself or a
	// different constant. A named system is written as an empty element carrying only its option.
	if (tag == XMLTags.NAMED_SYSTEM) {
	    _xw.closeStartElement(true);
	    return;
	}
	_xw.closeStartElement();
	_xw.indentMore();
	// Reaching the final else means cs matched the non-sidereal check above, so the cast there
	// agrees with the tag chosen.
	if (cs instanceof P1C1C2System) {
	    P1C1C2System s = (P1C1C2System) cs;
	    _text(XMLTags.C1, s.getC1());
	    _text(XMLTags.C2, s.getC2());
	    _param(XMLTags.EPOCH, s.getEpoch());
	    _param(XMLTags.PM1, s.getPM1());
	    _param(XMLTags.PM2, s.getPM2());
	    _param(XMLTags.RV, s.getRV());
	    _param(XMLTags.PARALLAX, s.getParallax());
	    // The TAIZ date and time and both tracking rates are optional and are omitted when null.
	    if (s.getTAIZ() != null) _dateTime(s.getTAIZ());
	    if (s.getC1TrackingRate() != null) _text(XMLTags.C1_RATE, s.getC1TrackingRate());
	    if (s.getC2TrackingRate() != null) _text(XMLTags.C2_RATE, s.getC2TrackingRate());
	} else if (cs instanceof P1ConicSystem) {
	    P1ConicSystem s = (P1ConicSystem) cs;
	    _param(XMLTags.EPOCH, s.getEpoch());
	    _param(XMLTags.ANODE, s.getANode());
	    _param(XMLTags.AORQ, s.getAQ());
	    // The eccentricity is plain text with no units attribute, unlike the other conic
	    // parameters.
	    _text(XMLTags.E, s.getE());
	    _param(XMLTags.INCLINATION, s.getInclination());
	    _param(XMLTags.LORM, s.getLM());
	    _param(XMLTags.N, s.getN());
	    _param(XMLTags.PERIHELION, s.getPerihelion());
	} else {
	    P1NonSiderealSystem s = (P1NonSiderealSystem) cs;
	    _text(XMLTags.C1, s.getRA());
	    _text(XMLTags.C2, s.getDec());
	    // A non-sidereal system reuses the C1 and C2 tags for RA and Dec, followed by an optional
	    // valid date and time.
	    if (s.getValidDate() != null) _dateTime(s.getValidDate());
	}
	_end(tag);
    }

    private void _observatory(P1Observatory obs, IP1XmlWriter writer) throws P1Exception {
	_xw.openStartElementIndent(XMLTags.OBSERVATORY);
	_xw.addAttribute("id", obs.getObservatoryID());
	_xw.closeStartElement();
	_xw.indentMore();
	// The fixed parts, namely mode, site, requirements, support and scheduling, come before any
	// observatory-specific content.
	_text(XMLTags.OBSERVING_MODE, obs.getObservingMode().getName());
	_site(obs.getSite());

	P1Requirements req = obs.getRequirements();
	_start(XMLTags.REQUIREMENTS);
	_text(XMLTags.STAFF_SUPPORT, req.getStaffSupport().getName());
	_text(XMLTags.TRAVEL_NEEDS, req.getTravelNeeds());
	_end(XMLTags.REQUIREMENTS);

	P1ProposalSupport support = obs.getProposalSupport();
	_start(XMLTags.PROPOSAL_SUPPORT);
	// All publications come before any allocation, whatever order they were added in.
	for (Iterator i = support.getPublications().iterator(); i.hasNext();)
	    _text(XMLTags.PUBLICATION, (String) i.next());
	for (Iterator i = support.getAllocations().iterator(); i.hasNext();) {
	    P1Allocation a = (P1Allocation) i.next();
	    _start(XMLTags.ALLOCATION);
	    _text(XMLTags.ALLOCATION_REFERENCE, a.getReference());
	    _time(XMLTags.AWARDED_TIME, a.getAwardedTime());
	    _text(XMLTags.PERCENT_USEFUL_TIME, a.getPercentUseful());
	    _text(XMLTags.COMMENT, a.getComment());
	    _end(XMLTags.ALLOCATION);
	}
	_end(XMLTags.PROPOSAL_SUPPORT);

	P1Scheduling sched = obs.getScheduling();
	_start(XMLTags.SCHEDULING);
	_time(XMLTags.MINIMUM_USEFUL_ALLOCATION, sched.getMinAllocation());
	_time(XMLTags.FUTURE_TIME_REQUIREMENTS, sched.getFutureTime());
	// Optimal dates take no comment; impossible and synchronized dates each append their own
	// comment when it is not null.
	_dateRanges(XMLTags.OPTIMAL_DATES, sched.getOptimalDates(), null);
	_dateRanges(XMLTags.IMPOSSIBLE_DATES, sched.getImpossibleDates(), sched.getImpossibleComment());
	_dateRanges(XMLTags.SYNC_OBSERVING_DATES, sched.getSyncObservingDates(), sched.getSyncComment());
	_end(XMLTags.SCHEDULING);

	_attachmentSet(XMLTags.TECHNICAL_JUSTIFICATION, obs.getTechnicalJustification());
	_resourceList(obs.getSelectedResources());

	IP1ObservatoryExtension ext = obs.getObservatoryExt();
	// Each constraint gets a registered id plus type and name attributes; the plug-in writer then
	// fills the body into the shared buffer at the current indent level.
	for (Iterator i = ext.getConstraints().iterator(); i.hasNext();) {
	    IP1Constraint c = (IP1Constraint) i.next();
	    _xw.openStartElementIndent(XMLTags.CONSTRAINT);
	    _xw.addAttribute("id", _ids.registerReferent(c));
	    _xw.addAttribute("type", c.getType());
	    _xw.addAttribute("name", c.getName());
	    _xw.closeStartElement();
	    _xw.indentMore();
	    writer.constraint(_xw, c, c.getType());
	    _end(XMLTags.CONSTRAINT);
	}

	// The observation list is written after the constraints and resources, so the referents behind
	// its references are already registered.
	_obsList(obs.getObservationList());

	// Extensions come last in the observatory, and each body is again delegated to the plug-in
	// writer.
	for (Iterator i = ext.getExtensions().iterator(); i.hasNext();) {
	    IP1Extension x = (IP1Extension) i.next();
	    _xw.openStartElementIndent(XMLTags.EXTENSION);
	    _xw.addAttribute("type", x.getType());
	    _xw.closeStartElement();
	    _xw.indentMore();
	    writer.extension(_xw, x, x.getType());
	    _end(XMLTags.EXTENSION);
	}
	_end(XMLTags.OBSERVATORY);
    }

    private void _resourceList(P1ResourceList list) {
	_start(XMLTags.RESOURCE_LIST);
	for (Iterator i = list.getResourceCategories().iterator(); i.hasNext();) {
	    P1ResourceCategory cat = (P1ResourceCategory) i.next();
	    _start(XMLTags.RESOURCE_CATEGORY);
	    _text(XMLTags.RESOURCE_TYPE, cat.getType());
	    for (Iterator j = cat.getResources().iterator(); j.hasNext();) {
		P1Resource r = (P1Resource) j.next();
		_xw.openStartElementIndent(XMLTags.RESOURCE);
		_xw.addAttribute("id", _ids.registerReferent(r));
		// A resource carries two identifiers: the registered document id under "id" and its own id
		// under the attribute name the reader expects.
		_xw.addAttribute(DOMResourceListToPhase1.RESOURCE_ID_ATTR, r.getId());
		_xw.closeStartElement();
		_xw.indentMore();
		_text(XMLTags.RESOURCE_NAME, r.getName());
		_resourceComps(r.getComponents());
		_end(XMLTags.RESOURCE);
	    }
	    _end(XMLTags.RESOURCE_CATEGORY);
	}
	_end(XMLTags.RESOURCE_LIST);
    }

    private void _resourceComps(List comps) {
	// Recurses into nested components, so the element nesting follows the component tree; an empty
	// list writes nothing.
	for (Iterator i = comps.iterator(); i.hasNext();) {
	    P1ResourceComponent rc = (P1ResourceComponent) i.next();
	    _start(XMLTags.RESOURCE_COMP);
	    _text(XMLTags.RESOURCE_COMP_TYPE, rc.getType());
	    for (Iterator j = rc.getNames().iterator(); j.hasNext();)
		_text(XMLTags.RESOURCE_COMP_NAME, (String) j.next());
	    _resourceComps(rc.getComponents());
	    _end(XMLTags.RESOURCE_COMP);
	}
    }

    private void _obsList(P1ObservationList list) {
	_start(XMLTags.OBS_LIST);
	// List-level constraint and resource references come first, then each observation with its
	// exposure time, constraint references and target references.
	_references(XMLTags.CONSTRAINT_REF, list.getConstraintReferences());
	_references(XMLTags.RESOURCE_REF, list.getResourceReferences());
	for (Iterator i = list.getObservations().iterator(); i.hasNext();) {
	    P1Observation o = (P1Observation) i.next();
	    _start(XMLTags.OBSERVATION);
	    _time(XMLTags.EXP_TIME, o.getExposureTime());
	    _references(XMLTags.CONSTRAINT_REF, o.getConstraintReferences());
	    _references(XMLTags.TARGET_REF, o.getTargetReferences());
	    _end(XMLTags.OBSERVATION);
	}
	_end(XMLTags.OBS_LIST);
    }
}
