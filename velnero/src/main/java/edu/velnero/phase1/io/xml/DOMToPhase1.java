/*
 * Builds a P1Document from the DOM of a Phase 1 XML document, failing with an IO_ERR P1Exception
 * on the first missing or malformed part. convert reads the common part and then each observatory,
 * and those readers call down into helpers for targets, coordinate systems, scheduling, resources
 * and observation lists. Targets, constraints and resources are registered by their id attribute
 * in a shared IDReadSupport, and each refid reference is registered there too and collected in a
 * document-wide list. After the whole tree is read, convert rejects the document if any collected
 * reference still has no referent. Constraint and extension elements are parsed by a reader chosen
 * per observatory id.
 */
package edu.velnero.phase1.io.xml;

import edu.velnero.phase1.model.IP1Referent;
import edu.velnero.phase1.model.P1Allocation;
import edu.velnero.phase1.model.P1Attachment;
import edu.velnero.phase1.model.P1AttachmentSet;
import edu.velnero.phase1.model.P1Common;
import edu.velnero.phase1.model.P1ConicSystem;
import edu.velnero.phase1.model.P1CoordinateParam;
import edu.velnero.phase1.model.P1CoordinateSystem;
import edu.velnero.phase1.model.P1CoordinateTypes;
import edu.velnero.phase1.model.P1DegDegSystem;
import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Exception;
import edu.velnero.phase1.model.P1ExceptionCodes;
import edu.velnero.phase1.model.P1ExtensionFactory;
import edu.velnero.phase1.model.P1HmsDegSystem;
import edu.velnero.phase1.model.P1KeywordSet;
import edu.velnero.phase1.model.P1NamedSystem;
import edu.velnero.phase1.model.P1NonSiderealSystem;
import edu.velnero.phase1.model.P1Observation;
import edu.velnero.phase1.model.P1ObservationList;
import edu.velnero.phase1.model.P1Observatory;
import edu.velnero.phase1.model.P1ProposalSupport;
import edu.velnero.phase1.model.P1Reference;
import edu.velnero.phase1.model.P1Requirements;
import edu.velnero.phase1.model.P1Resource;
import edu.velnero.phase1.model.P1ResourceCategory;
import edu.velnero.phase1.model.P1ResourceList;
import edu.velnero.phase1.model.P1Scheduling;
import edu.velnero.phase1.model.P1Target;
import edu.velnero.phase1.model.P1TargetCatalog;
import edu.velnero.phase1.model.P1Time;
import edu.velnero.phase1.model.P1TypeBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Converts the DOM of a Phase 1 XML document, as {@link XmlWriter} writes
 * it, into a P1Document.  Each observatory's constraints and extensions are
 * read by the IP1XmlReader that its extension names in the factory property
 * {@link #XML_READER_CLASS_PROP}.
 */
public class DOMToPhase1
{
    /**
     * The extension factory property naming an observatory's IP1XmlReader.
     */
    public static final String XML_READER_CLASS_PROP = "xmlReaderClass";

    /**
     * Both this registry and _references are replaced at the start of each convert call, so ids
     * never carry over from one document to the next, and every reading method shares them during
     * a call.
     */
    private IDReadSupport _ids;
    // every reference read, to check that each found its referent
    private List _references;
    /**
     * Its dateRange returns null for a date it cannot parse; _dateRanges turns that null into an
     * error.
     */
    private DOMDatesToPhase1 _dates = new DOMDatesToPhase1();

    public P1Document convert(Document doc) throws P1Exception {
	// Reset before any reading, because _referent and _references write into these.
	_ids = new IDReadSupport();
	_references = new ArrayList();
	Node root = doc.getDocumentElement();
	if (!XMLTags.PHASE1_DOCUMENT.equals(root.getNodeName()))
	    throw new P1Exception(P1ExceptionCodes.IO_ERR, "The document element must be " + XMLTags.PHASE1_DOCUMENT + ".");

	MapContext mc = new MapContext(XMLTags.PHASE1_DOCUMENT);
	// created and lastModified are optional and are stored only when the attribute exists.
	String s = DOMUtils.getAttrValue(root, "created");
	if (s != null) mc.addLongDateProperty(P1Document.CREATED_PROP, s);
	s = DOMUtils.getAttrValue(root, "lastModified");
	if (s != null) mc.addLongDateProperty(P1Document.LAST_MODIFIED_PROP, s);
	// The common element is required; _required throws before anything else is read if it is
	// missing.
	mc.addProperty(P1Document.COMMON_PROP, common(_required(root, XMLTags.COMMON)));
	// Seeded with an empty list so that addListProperty has a list to append to, and so a document
	// with no observatory element still gets the property.
	mc.addProperty(P1Document.OBSERVATORIES_PROP, new ArrayList());
	for (Iterator i = _children(root, XMLTags.OBSERVATORY).iterator(); i.hasNext();)
	    mc.addListProperty(P1Document.OBSERVATORIES_PROP, observatory((Node) i.next()));

	// Runs only after everything is read. A reference is created with a null referent, so one
	// whose refid matched no registered id is still null here.
	for (Iterator i = _references.iterator(); i.hasNext();) {
	    P1Reference ref = (P1Reference) i.next();
	    if (ref.getReferent() == null)
		throw new P1Exception(P1ExceptionCodes.IO_ERR, "A reference names an id that no target, constraint or resource has.");
	}
	return new P1Document(mc.getMap());
    }

    //
    // Helpers, which DOMResourceListToPhase1 shares
    //

    static List _children(Node n, String tag) {
	// findElements may give null when there is no match; the empty list lets callers loop without
	// a null check, but it is immutable, so callers must not add to it.
	List l = DOMUtils.findElements(n, tag);
	return (l == null) ? Collections.EMPTY_LIST : l;
    }

    /**
     * Missing child gives a message such as "A target element must contain a targetName element.",
     * built from the parent's node name and the tag.
     */
    private static Node _required(Node n, String tag) throws P1Exception {
	Node kid = DOMUtils.findElement(n, tag);
	if (kid == null)
	    throw new P1Exception(P1ExceptionCodes.IO_ERR, "A " + n.getNodeName() + " element must contain a " + tag + " element.");
	return kid;
    }

    static String _requiredText(Node n, String tag) throws P1Exception {
	return DOMUtils.getText(_required(n, tag));
    }

    /**
     * A present but empty attribute passes; only a null value from getAttrValue fails.
     */
    static String _requiredAttr(Node n, String name) throws P1Exception {
	String value = DOMUtils.getAttrValue(n, name);
	if (value == null)
	    throw new P1Exception(P1ExceptionCodes.IO_ERR, "A " + n.getNodeName() + " element must have a " + name + " attribute.");
	return value;
    }

    /**
     * Returns the constant of types whose name is name; the writer writes
     * each type by its name.
     */
    private static P1TypeBase _type(P1TypeBase[] types, String name, String what) throws P1Exception {
	// The match is exact and case-sensitive, unlike DOMTimeUtils.stringToUnits, which trims and
	// ignores case.
	for (int i = 0; i < types.length; ++i) {
	    if (types[i].getName().equals(name)) return types[i];
	}
	throw new P1Exception(P1ExceptionCodes.IO_ERR, "Unknown " + what + ": " + name);
    }

    private static double _double(String text) throws P1Exception {
	try {
	    // Surrounding whitespace is dropped first, so " 1.5 " gives 1.5; "abc" becomes an IO_ERR
	    // naming the text.
	    return Double.parseDouble(text.trim());
	} catch (NumberFormatException ex) {
	    throw new P1Exception(P1ExceptionCodes.IO_ERR, "Not a number: " + text);
	}
    }

    // <tag units="hours">1.5</tag>
    private static P1Time _time(Node n) throws P1Exception {
	// The value comes from the element text and the units from its required units attribute,
	// matched ignoring case, so units="Hours" is accepted too.
	return new P1Time(_double(DOMUtils.getText(n)),
			  DOMTimeUtils.stringToUnits(_requiredAttr(n, "units")));
    }

    private void _referent(Node n, IP1Referent referent) throws P1Exception {
	try {
	    // Any ReferentIDException the registry raises for this id is rethrown as an IO_ERR with
	    // the same message.
	    _ids.registerReferent(_requiredAttr(n, "id"), referent);
	} catch (IDReadSupport.ReferentIDException ex) {
	    throw new P1Exception(P1ExceptionCodes.IO_ERR, ex.getMessage());
	}
    }

    // Reads each <tag refid="..."/> child of n into a list of references.
    private List _references(Node n, String tag) throws P1Exception {
	List refs = new ArrayList();
	for (Iterator i = _children(n, tag).iterator(); i.hasNext();) {
	    // Created with no referent; registerReference is given it so that IDReadSupport can attach
	    // the referent for this refid.
	    P1Reference ref = new P1Reference(null);
	    _ids.registerReference(_requiredAttr((Node) i.next(), "refid"), ref);
	    // Added to the document-wide list for the final check in convert as well as to the list
	    // returned to the caller.
	    _references.add(ref);
	    refs.add(ref);
	}
	return refs;
    }

    private List _dateRanges(Node n) throws P1Exception {
	List l = new ArrayList();
	for (Iterator i = _children(n, XMLTags.DATE_RANGE).iterator(); i.hasNext();) {
	    Object dr = _dates.dateRange((Node) i.next());
	    // Failing here keeps a null entry out of the list of date ranges.
	    if (dr == null) throw new P1Exception(P1ExceptionCodes.IO_ERR, "A dateRange element holds a date that does not parse.");
	    l.add(dr);
	}
	return l;
    }

    //
    // Common part
    //

    public P1Common common(Node n) throws P1Exception {
	MapContext mc = new MapContext(XMLTags.COMMON);
	// version is optional; every other part of common below is required, in this order.
	String version = DOMUtils.getAttrValue(n, "version");
	if (version != null) mc.addProperty(P1Common.VERSION_PROP, version);
	mc.addProperty(P1Common.TITLE_PROP, _requiredText(n, XMLTags.TITLE));
	mc.addProperty(P1Common.ABSTRACT_PROP, _requiredText(n, XMLTags.ABSTRACT));
	mc.addProperty(P1Common.SCIENTIFIC_JUSTIFICATION_PROP,
		       attachmentSet(_required(n, XMLTags.SCIENCE_JUSTIFICATION)));
	mc.addProperty(P1Common.KEYWORD_SET_PROP, keywords(_required(n, XMLTags.KEYWORDS)));
	mc.addProperty(P1Common.INVESTIGATORS_PROP,
		       new DOMInvestigatorsToPhase1().investigators(_required(n, XMLTags.INVESTIGATORS)));
	mc.addProperty(P1Common.TARGET_CATALOG_PROP, targetCatalog(_required(n, XMLTags.TARGET_CATALOG)));
	return new P1Common(mc.getMap());
    }

    /**
     * Shared by the science and technical justification elements, so the map context is named
     * after whichever node is passed.
     */
    public P1AttachmentSet attachmentSet(Node n) throws P1Exception {
	MapContext mc = new MapContext(n.getNodeName());
	mc.addProperty(P1AttachmentSet.TEXT_PROP, _requiredText(n, XMLTags.EMBEDDED_TEXT));
	mc.addProperty(P1AttachmentSet.ATTACHMENTS_PROP, new ArrayList());
	for (Iterator i = _children(n, XMLTags.ATTACHMENT).iterator(); i.hasNext();) {
	    Node a = (Node) i.next();
	    MapContext amc = new MapContext(XMLTags.ATTACHMENT);
	    // Each attachment needs type and name attributes; its own text is kept as the source.
	    amc.addProperty(P1Attachment.FILE_TYPE_PROP,
			    _type(P1Attachment.FileType.TYPES, _requiredAttr(a, "type"), "attachment type"));
	    amc.addProperty(P1Attachment.NAME_PROP, _requiredAttr(a, "name"));
	    amc.addProperty(P1Attachment.SOURCE_PROP, DOMUtils.getText(a));
	    mc.addListProperty(P1AttachmentSet.ATTACHMENTS_PROP, new P1Attachment(amc.getMap()));
	}
	return new P1AttachmentSet(mc.getMap());
    }

    public P1KeywordSet keywords(Node n) throws P1Exception {
	MapContext mc = new MapContext(XMLTags.KEYWORDS);
	// The category attribute is required and must exactly match a category name; keyword children
	// may be absent, leaving an empty list.
	mc.addProperty(P1KeywordSet.CATEGORY_PROP,
		       _type(P1KeywordSet.Category.TYPES, _requiredAttr(n, "category"), "keyword category"));
	mc.addProperty(P1KeywordSet.KEYWORDS_PROP, new ArrayList());
	for (Iterator i = _children(n, XMLTags.KEYWORD).iterator(); i.hasNext();)
	    mc.addListProperty(P1KeywordSet.KEYWORDS_PROP, DOMUtils.getText((Node) i.next()));
	return new P1KeywordSet(mc.getMap());
    }

    public P1TargetCatalog targetCatalog(Node n) throws P1Exception {
	MapContext mc = new MapContext(XMLTags.TARGET_CATALOG);
	mc.addProperty(P1TargetCatalog.TARGETS_PROP, new ArrayList());
	for (Iterator i = _children(n, XMLTags.TARGET).iterator(); i.hasNext();)
	    mc.addListProperty(P1TargetCatalog.TARGETS_PROP, target((Node) i.next()));
	return new P1TargetCatalog(mc.getMap());
    }

    public P1Target target(Node n) throws P1Exception {
	MapContext mc = new MapContext(XMLTags.TARGET);
	mc.addProperty(P1Target.TARGET_TYPE_PROP,
		       _type(P1Target.TargetType.TYPES, _requiredAttr(n, "type"), "target type"));
	mc.addProperty(P1Target.NAME_PROP, _requiredText(n, XMLTags.TARGET_NAME));
	mc.addProperty(P1Target.BRIGHTNESS_PROP, _requiredText(n, XMLTags.TARGET_BRIGHTNESS));
	mc.addProperty(P1Target.VELOCITY_PROP, _requiredText(n, XMLTags.TARGET_VELOCITY));
	// The velocity frame comes from element text, not an attribute, and is looked up in FRAMES.
	mc.addProperty(P1Target.VEL_FRAME_PROP,
		       _type(P1Target.VelFrame.FRAMES, _requiredText(n, XMLTags.TARGET_VEL_FRAME), "velocity frame"));
	mc.addProperty(P1Target.COORDINATES_PROP, coordinates(n));
	// The target is built first and then registered, so it needs an id attribute; references to it
	// in observation lists find it through that id.
	P1Target target = new P1Target(mc.getMap());
	_referent(n, target);
	return target;
    }

    //
    // Coordinate systems
    //

    private static final String[] _SYSTEM_TAGS = {
	XMLTags.HMS_DEG_SYSTEM, XMLTags.DEG_DEG_SYSTEM, XMLTags.CONIC_SYSTEM,
	XMLTags.NAMED_SYSTEM, XMLTags.NON_SID_SYSTEM
    };

    /**
     * Finds the required child tag, reads its text and required units attribute, and stores a
     * coordinate parameter class chosen by the tag under key in mc.
     */
    private void _param(Node n, String tag, String key, MapContext mc) throws P1Exception {
	Node p = _required(n, tag);
	String value = DOMUtils.getText(p);
	P1CoordinateParam.Units u = (P1CoordinateParam.Units)
	    _type(P1CoordinateParam.Units.TYPES, _requiredAttr(p, "units"), "units");
	try {
	    P1CoordinateParam param;
	    // The final else takes perihelion and any other tag not listed before it.
	    if (tag.equals(XMLTags.EPOCH)) param = new P1CoordinateTypes.Epoch(value, u);
	    else if (tag.equals(XMLTags.PM1)) param = new P1CoordinateTypes.PM1(value, u);
	    else if (tag.equals(XMLTags.PM2)) param = new P1CoordinateTypes.PM2(value, u);
	    else if (tag.equals(XMLTags.RV)) param = new P1CoordinateTypes.RV(value, u);
	    else if (tag.equals(XMLTags.PARALLAX)) param = new P1CoordinateTypes.Parallax(value, u);
	    else if (tag.equals(XMLTags.ANODE)) param = new P1CoordinateTypes.ANode(value, u);
	    else if (tag.equals(XMLTags.AORQ)) param = new P1CoordinateTypes.AQ(value, u);
	    else if (tag.equals(XMLTags.INCLINATION)) param = new P1CoordinateTypes.Inclination(value, u);
	    else if (tag.equals(XMLTags.LORM)) param = new P1CoordinateTypes.LM(value, u);
	    else if (tag.equals(XMLTags.N)) param = new P1CoordinateTypes.N(value, u);
	    else param = new P1CoordinateTypes.Perihelion(value, u);
	    mc.addProperty(key, param);
	} catch (IllegalArgumentException ex) {
	    // Parameter constructors reject bad values with IllegalArgumentException, which becomes an
	    // IO_ERR prefixed with the tag name.
	    throw new P1Exception(P1ExceptionCodes.IO_ERR, tag + ": " + ex.getMessage());
	}
    }

    // <taizDate>yyyy-MM-dd</taizDate><taizTime>HH:mm:ss</taizTime>, when present.
    private void _dateTime(Node n, String key, MapContext mc) throws P1Exception {
	Node date = DOMUtils.findElement(n, XMLTags.TAIZ_DATE);
	// Without a date element nothing is stored; with one, the time element becomes required.
	if (date == null) return;
	// Date and time are joined with a dash, as in yyyy-MM-dd-HH:mm:ss, and checked with
	// parseLongDate before being stored.
	String s = DOMUtils.getText(date) + "-" + _requiredText(n, XMLTags.TAIZ_TIME);
	if (DOMDatesToPhase1.parseLongDate(s) == null)
	    throw new P1Exception(P1ExceptionCodes.IO_ERR, "Not a date and time: " + s);
	mc.addLongDateProperty(key, s);
    }

    /**
     * Reads the coordinate system element of the target element n.
     */
    public P1CoordinateSystem coordinates(Node n) throws P1Exception {
	Node cs = null;
	// Tags are tried in _SYSTEM_TAGS order and the first found wins, so if a target held two
	// systems the earlier tag in that array is used.
	for (int i = 0; i < _SYSTEM_TAGS.length && cs == null; ++i)
	    cs = DOMUtils.findElement(n, _SYSTEM_TAGS[i]);
	if (cs == null)
	    throw new P1Exception(P1ExceptionCodes.IO_ERR, "A target element must contain a coordinate system element.");

	String tag = cs.getNodeName();
	P1CoordinateSystem proto;
	// proto is a blank instance used only for its system options and as a marker of the kind; the
	// final else can only be the non-sidereal tag, since cs was found by one of the five tags.
	if (tag.equals(XMLTags.HMS_DEG_SYSTEM)) proto = new P1HmsDegSystem();
	else if (tag.equals(XMLTags.DEG_DEG_SYSTEM)) proto = new P1DegDegSystem();
	else if (tag.equals(XMLTags.CONIC_SYSTEM)) proto = new P1ConicSystem();
	else if (tag.equals(XMLTags.NAMED_SYSTEM)) proto = new P1NamedSystem();
	else proto = new P1NonSiderealSystem();

	MapContext mc = new MapContext(tag);
	// The option attribute must name one of the options of this particular system.
	mc.addProperty(P1CoordinateSystem.SYSTEM_OPTION_PROP,
		       _type(proto.getSystemOptions(), _requiredAttr(cs, "option"), "system option"));
	// HMS and degree systems read the same children and share the P1HmsDegSystem property keys.
	if (proto instanceof P1HmsDegSystem || proto instanceof P1DegDegSystem) {
	    mc.addProperty(P1HmsDegSystem.C1_PROP, _requiredText(cs, XMLTags.C1));
	    mc.addProperty(P1HmsDegSystem.C2_PROP, _requiredText(cs, XMLTags.C2));
	    _param(cs, XMLTags.EPOCH, P1HmsDegSystem.EPOCH_PROP, mc);
	    _param(cs, XMLTags.PM1, P1HmsDegSystem.PM1_PROP, mc);
	    _param(cs, XMLTags.PM2, P1HmsDegSystem.PM2_PROP, mc);
	    _param(cs, XMLTags.RV, P1HmsDegSystem.RV_PROP, mc);
	    _param(cs, XMLTags.PARALLAX, P1HmsDegSystem.PARALLAX_PROP, mc);
	    _dateTime(cs, P1HmsDegSystem.TAIZ_PROP, mc);
	    // Tracking rates are optional and kept as raw text, without the units check _param
	    // applies.
	    Node rate = DOMUtils.findElement(cs, XMLTags.C1_RATE);
	    if (rate != null) mc.addProperty(P1HmsDegSystem.C1_TRACKING_RATE_PROP, DOMUtils.getText(rate));
	    rate = DOMUtils.findElement(cs, XMLTags.C2_RATE);
	    if (rate != null) mc.addProperty(P1HmsDegSystem.C2_TRACKING_RATE_PROP, DOMUtils.getText(rate));
	    // The cast gives both branches of the conditional one type.
	    return (proto instanceof P1HmsDegSystem) ?
		(P1CoordinateSystem) new P1HmsDegSystem(mc.getMap()) : new P1DegDegSystem(mc.getMap());
	}
	if (proto instanceof P1ConicSystem) {
	    _param(cs, XMLTags.EPOCH, P1ConicSystem.EPOCH_PROP, mc);
	    _param(cs, XMLTags.ANODE, P1ConicSystem.ANODE_PROP, mc);
	    _param(cs, XMLTags.AORQ, P1ConicSystem.AQ_PROP, mc);
	    // Eccentricity is kept as plain text, not as a coordinate parameter with units.
	    mc.addProperty(P1ConicSystem.E_PROP, _requiredText(cs, XMLTags.E));
	    _param(cs, XMLTags.INCLINATION, P1ConicSystem.INCLINATION_PROP, mc);
	    _param(cs, XMLTags.LORM, P1ConicSystem.LM_PROP, mc);
	    _param(cs, XMLTags.N, P1ConicSystem.N_PROP, mc);
	    _param(cs, XMLTags.PERIHELION, P1ConicSystem.PERIHELION_PROP, mc);
	    return new P1ConicSystem(mc.getMap());
	}
	// A named system carries only its option.
	if (proto instanceof P1NamedSystem)
	    return new P1NamedSystem(mc.getMap());
	// A non-sidereal system reads c1 and c2 as right ascension and declination, plus an optional
	// valid date.
	mc.addProperty(P1NonSiderealSystem.RA_PROP, _requiredText(cs, XMLTags.C1));
	mc.addProperty(P1NonSiderealSystem.DEC_PROP, _requiredText(cs, XMLTags.C2));
	_dateTime(cs, P1NonSiderealSystem.VALID_DATE_PROP, mc);
	return new P1NonSiderealSystem(mc.getMap());
    }

    //
    // Observatories
    //

    public P1Observatory observatory(Node n) throws P1Exception {
	// The id is stored and also picks the XML reader plug-in and the observatory extension below.
	String obsID = _requiredAttr(n, "id");
	MapContext mc = new MapContext(XMLTags.OBSERVATORY);
	mc.addProperty(P1Observatory.OBSERVATORY_ID_PROP, obsID);
	mc.addProperty(P1Observatory.OBSERVING_MODE_PROP,
		       _type(P1Observatory.ObservingMode.TYPES, _requiredText(n, XMLTags.OBSERVING_MODE), "observing mode"));
	mc.addProperty(P1Observatory.SITE_PROP,
		       new DOMInvestigatorsToPhase1().site(_required(n, XMLTags.SITE)));

	// Requirements are read inline: a staff support type by exact name and travel needs text.
	Node req = _required(n, XMLTags.REQUIREMENTS);
	MapContext rmc = new MapContext(XMLTags.REQUIREMENTS);
	rmc.addProperty(P1Requirements.STAFF_SUPPORT_PROP,
			_type(P1Requirements.StaffSupport.TYPES, _requiredText(req, XMLTags.STAFF_SUPPORT), "staff support"));
	rmc.addProperty(P1Requirements.TRAVEL_NEEDS_PROP, _requiredText(req, XMLTags.TRAVEL_NEEDS));
	mc.addProperty(P1Observatory.REQUIREMENTS_PROP, new P1Requirements(rmc.getMap()));

	mc.addProperty(P1Observatory.PROPOSAL_SUPPORT_PROP, proposalSupport(_required(n, XMLTags.PROPOSAL_SUPPORT)));
	mc.addProperty(P1Observatory.SCHEDULING_PROP, scheduling(_required(n, XMLTags.SCHEDULING)));
	mc.addProperty(P1Observatory.TECHNICAL_JUSTIFICATION_PROP,
		       attachmentSet(_required(n, XMLTags.TECHNICAL_JUSTIFICATION)));
	// Resources are read, and registered as referents, before the observation list that refers to
	// them.
	mc.addProperty(P1Observatory.SELECTED_RESOURCES_PROP, resourceList(_required(n, XMLTags.RESOURCE_LIST)));

	// The reader comes from the factory property XML_READER_CLASS_PROP for this observatory id;
	// how constraint and extension elements are parsed depends on that reader.
	IP1XmlReader reader = (IP1XmlReader) XmlWriter._createPlugIn(obsID, XML_READER_CLASS_PROP);
	List constraints = new ArrayList();
	for (Iterator i = _children(n, XMLTags.CONSTRAINT).iterator(); i.hasNext();) {
	    Node c = (Node) i.next();
	    // Each constraint needs type, name and id attributes, and is registered under its id so
	    // constraint references can find it.
	    IP1Referent constraint = reader.constraint(c, _requiredAttr(c, "type"), _requiredAttr(c, "name"));
	    _referent(c, constraint);
	    constraints.add(constraint);
	}
	List extensions = new ArrayList();
	for (Iterator i = _children(n, XMLTags.EXTENSION).iterator(); i.hasNext();) {
	    Node x = (Node) i.next();
	    extensions.add(reader.extension(x, _requiredAttr(x, "type")));
	}
	// Constraints and extensions in document order are passed to the factory together with the
	// observatory id.
	mc.addProperty(P1Observatory.OBSERVATORY_EXT_PROP,
		       P1ExtensionFactory.getInstance().createObservatoryExtension(obsID, constraints, extensions));

	// Read last, after every referent of this observatory is registered.
	mc.addProperty(P1Observatory.OBSERVATION_LIST_PROP, obsList(_required(n, XMLTags.OBS_LIST)));
	return new P1Observatory(mc.getMap());
    }

    public P1ProposalSupport proposalSupport(Node n) throws P1Exception {
	MapContext mc = new MapContext(XMLTags.PROPOSAL_SUPPORT);
	mc.addProperty(P1ProposalSupport.PUBLICATIONS_PROP, new ArrayList());
	for (Iterator i = _children(n, XMLTags.PUBLICATION).iterator(); i.hasNext();)
	    mc.addListProperty(P1ProposalSupport.PUBLICATIONS_PROP, DOMUtils.getText((Node) i.next()));
	mc.addProperty(P1ProposalSupport.ALLOCATIONS_PROP, new ArrayList());
	for (Iterator i = _children(n, XMLTags.ALLOCATION).iterator(); i.hasNext();) {
	    Node a = (Node) i.next();
	    MapContext amc = new MapContext(XMLTags.ALLOCATION);
	    amc.addProperty(P1Allocation.REFERENCE_PROP, _requiredText(a, XMLTags.ALLOCATION_REFERENCE));
	    // Each allocation needs a reference, an awarded time with units, a percentage of useful
	    // time and a comment.
	    amc.addProperty(P1Allocation.AWARDED_TIME_PROP, _time(_required(a, XMLTags.AWARDED_TIME)));
	    amc.addProperty(P1Allocation.PERCENT_USEFUL_PROP, _requiredText(a, XMLTags.PERCENT_USEFUL_TIME));
	    amc.addProperty(P1Allocation.COMMENT_PROP, _requiredText(a, XMLTags.COMMENT));
	    mc.addListProperty(P1ProposalSupport.ALLOCATIONS_PROP, new P1Allocation(amc.getMap()));
	}
	return new P1ProposalSupport(mc.getMap());
    }

    public P1Scheduling scheduling(Node n) throws P1Exception {
	MapContext mc = new MapContext(XMLTags.SCHEDULING);
	mc.addProperty(P1Scheduling.MIN_ALLOCATION_PROP, _time(_required(n, XMLTags.MINIMUM_USEFUL_ALLOCATION)));
	mc.addProperty(P1Scheduling.FUTURE_TIME_PROP, _time(_required(n, XMLTags.FUTURE_TIME_REQUIREMENTS)));
	// Optimal dates hold only ranges, while impossible and synchronous dates each also require a
	// comment child.
	mc.addProperty(P1Scheduling.OPTIMAL_DATES_PROP, _dateRanges(_required(n, XMLTags.OPTIMAL_DATES)));
	Node dates = _required(n, XMLTags.IMPOSSIBLE_DATES);
	mc.addProperty(P1Scheduling.IMPOSSIBLE_DATES_PROP, _dateRanges(dates));
	mc.addProperty(P1Scheduling.IMPOSSIBLE_COMMENT_PROP, _requiredText(dates, XMLTags.COMMENT));
	dates = _required(n, XMLTags.SYNC_OBSERVING_DATES);
	mc.addProperty(P1Scheduling.SYNC_OBSERVING_DATES_PROP, _dateRanges(dates));
	mc.addProperty(P1Scheduling.SYNC_COMMENT_PROP, _requiredText(dates, XMLTags.COMMENT));
	return new P1Scheduling(mc.getMap());
    }

    /**
     * Reads the observatory's selected resources, each of which may be
     * referred to by its id.
     */
    public P1ResourceList resourceList(Node n) throws P1Exception {
	// DOMResourceListToPhase1 builds the list; this loop then walks the DOM categories and the
	// built categories in step, pairing each resource element with the P1Resource at the same
	// place. It relies on that builder keeping one category per element and one resource per
	// element, in document order.
	P1ResourceList list = new DOMResourceListToPhase1().resourceList(n);
	for (Iterator c = _children(n, XMLTags.RESOURCE_CATEGORY).iterator(),
		 cats = list.getResourceCategories().iterator(); c.hasNext();) {
	    Node catNode = (Node) c.next();
	    Iterator resources = ((P1ResourceCategory) cats.next()).getResources().iterator();
	    for (Iterator r = _children(catNode, XMLTags.RESOURCE).iterator(); r.hasNext();)
		_referent((Node) r.next(), (P1Resource) resources.next());
	}
	return list;
    }

    public P1ObservationList obsList(Node n) throws P1Exception {
	MapContext mc = new MapContext(XMLTags.OBS_LIST);
	// List-level constraint and resource references are stored under these literal keys.
	mc.addProperty("ConstraintReferences", _references(n, XMLTags.CONSTRAINT_REF));
	mc.addProperty("ResourceReferences", _references(n, XMLTags.RESOURCE_REF));
	mc.addProperty(P1ObservationList.OBSERVATIONS_PROP, new ArrayList());
	for (Iterator i = _children(n, XMLTags.OBSERVATION).iterator(); i.hasNext();) {
	    Node o = (Node) i.next();
	    MapContext omc = new MapContext(XMLTags.OBSERVATION);
	    // Each observation needs an exposure time; its constraint and target references may be
	    // empty lists.
	    omc.addProperty(P1Observation.EXPOSURE_TIME_PROP, _time(_required(o, XMLTags.EXP_TIME)));
	    omc.addProperty("ConstraintReferences", _references(o, XMLTags.CONSTRAINT_REF));
	    omc.addProperty(P1Observation.TARGET_REFERENCES_PROP, _references(o, XMLTags.TARGET_REF));
	    mc.addListProperty(P1ObservationList.OBSERVATIONS_PROP, new P1Observation(omc.getMap()));
	}
	return new P1ObservationList(mc.getMap());
    }
}
