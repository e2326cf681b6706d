/*
 * Renders a Phase 1 observing proposal as one HTML page built with Apache ECS elements, for the
 * observatory entry looked up under "nraogbt". format checks the document, then stores the
 * observatory, its gbtPart extension, that part's data model and its submission-details extension
 * in fields. It then calls _prolog to create the page and its body, _phase1Document to add each
 * section, and _coda to close the page, and returns the tree as a string. Every section method
 * appends straight to the shared _body field, using small helpers for escaping, line breaks,
 * lists, dates and times. All working state lives in instance fields, so one instance should run
 * one format call at a time.
 */
package edu.velnero.phase1.gbtExt.io.html;

import edu.velnero.phase1.gbtExt.datafile.gbtDataModel;
import edu.velnero.phase1.gbtExt.model.ObsConditions;
import edu.velnero.phase1.gbtExt.model.ObsScheduling;
import edu.velnero.phase1.gbtExt.model.SubDetailsExtension;
import edu.velnero.phase1.gbtExt.model.gbtPart;
import edu.velnero.phase1.io.xml.DOMTimeUtils;
import edu.velnero.phase1.model.IP1Constraint;
import edu.velnero.phase1.model.P1Attachment;
import edu.velnero.phase1.model.P1AttachmentSet;
import edu.velnero.phase1.model.P1CoInvestigator;
import edu.velnero.phase1.model.P1CoordinateSystem;
import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Exception;
import edu.velnero.phase1.model.P1ExceptionCodes;
import edu.velnero.phase1.model.P1HmsDegSystem;
import edu.velnero.phase1.model.P1Investigator;
import edu.velnero.phase1.model.P1KeywordSet;
import edu.velnero.phase1.model.P1NonSiderealSystem;
import edu.velnero.phase1.model.P1Observation;
import edu.velnero.phase1.model.P1Observatory;
import edu.velnero.phase1.model.P1PrimaryInvestigator;
import edu.velnero.phase1.model.P1Reference;
import edu.velnero.phase1.model.P1Requirements;
import edu.velnero.phase1.model.P1Resource;
import edu.velnero.phase1.model.P1ResourceCategory;
import edu.velnero.phase1.model.P1ResourceComponent;
import edu.velnero.phase1.model.P1ResourceList;
import edu.velnero.phase1.model.P1Target;
import edu.velnero.phase1.model.P1Time;
import edu.velnero.phase1.model.P1TypeBase;
import edu.velnero.shared.util.DateRange;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.ListIterator;

import org.apache.ecs.html.A;
import org.apache.ecs.html.B;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Body;
import org.apache.ecs.html.Comment;
import org.apache.ecs.html.H2;
import org.apache.ecs.html.H3;
import org.apache.ecs.html.H4;
import org.apache.ecs.html.HR;
import org.apache.ecs.html.Head;
import org.apache.ecs.html.Html;
import org.apache.ecs.html.I;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.P;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.ecs.html.Title;
import org.apache.ecs.html.UL;

/**
 * An instance is bound to one document at construction; each format call rebuilds the page from
 * scratch, because _prolog replaces _html and _body.
 */
public final class gbtHtmlWriter {

    /**
     * _doc is set only by the constructor. The next four fields stay null until format fills them,
     * and the section methods read them with no null checks of their own.
     */
    private P1Document        _doc;
    private P1Observatory     _obs;
    private gbtPart           _gp;
    private gbtDataModel      _model;
    private SubDetailsExtension _sub;

    /**
     * Both are per instance: _df formats the received date in _summary, and _cal is overwritten by
     * every _dateRange call.
     */
    private DateFormat        _df = DateFormat.getDateInstance();
    private Calendar          _cal = new GregorianCalendar();
    /**
     * _html is the page root and _body its only Body; both are created by _prolog and are the
     * targets of every later addElement call.
     */
    private Html              _html;
    private Body              _body;

    /**
     * Only stores the document; a null doc is accepted here and rejected when format runs.
     */
    public gbtHtmlWriter(P1Document doc) {
        _doc = doc;
    }

    //
    // Format the attachments
    //
    private void _attachments(List attachments) throws P1Exception{
        // With no attachments, nothing is written, not even the heading.
        ListIterator li = attachments.listIterator();

        if(!li.hasNext()) return;

        _body.addElement(new H4("Attachments:"));
        Table t = new Table();
        t.setBorder(1);
        t.setWidth("100%");
        t.setPrettyPrint(true);
        // The header fixes three columns, and each data row below adds exactly three cells in the
        // same order.
        t.addElement(new TR().setBgColor("#4AA02C")
                        .addElement(new TD(new B("Name")))
                        .addElement(new TD(new B("Source")))
                        .addElement(new TD(new B("Type"))));
        while(li.hasNext()) {
            P1Attachment att = (P1Attachment)li.next();
            // The Source cell is a link whose target is the escaped full source and whose visible
            // text is only the escaped source name.
            t.addElement(new TR()
                            .addElement(new TD(_escape(att.getName())))
                            .addElement(new TD(new A(_escape(att.getSource()), _escape(att.getSourceNameOnly()))))
                            .addElement(new TD(((P1TypeBase)att.getFileType()).getName())));
        }
        // The table is added only after all rows are built, so it sits directly under the
        // Attachments heading.
        _body.addElement(t);
   }

    /**
     * Adds a closing marker comment and a named anchor; the contents list has no link to it.
     */
    private void _coda() throws P1Exception {
        _body.addElement(new Comment("    coda    "));

        _body.addElement(new A().setName("coda"));
    }

    private String _constraintString(List l) throws P1Exception{
        String cstr = "";
        return cstr;
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1. Fields are not zero-padded, so 7 March 2005 to 1
     * April 2005 gives "2005/3/7-2005/4/1". This reuses the shared _cal field, so calls on one
     * instance must not overlap.
     */
    private String _dateRange(DateRange dr) {
        String dstr = "";
        _cal.setTime(dr.getStartDate());
        dstr = dstr + _cal.get(Calendar.YEAR) + "/" +
                    (_cal.get(Calendar.MONTH) + 1)  + "/" +
                    _cal.get(Calendar.DAY_OF_MONTH)  + "-";
        _cal.setTime(dr.getEndDate());
        dstr += _cal.get(Calendar.YEAR) + "/" +
                    (_cal.get(Calendar.MONTH) + 1)  + "/" +
                    _cal.get(Calendar.DAY_OF_MONTH);
        return dstr;
    }

    /**
     * Writes one observation as an H3 session heading followed by a six-column target table;
     * session_n comes from _observations and only changes the heading text.
     */
    private void _formatObservation(P1Observation o,
                            ObsScheduling schedC,
                            ObsConditions conC, int session_n)
                                        throws P1Exception {
        ObsScheduling osc;
        ObsConditions occ;
        String line = "";

        // These scan only the observation's own constraint references; if several have the same
        // type, the last one is kept.
        osc = (ObsScheduling) _getConstraint(o.getConstraintReferences(),"Scheduling");
        occ = (ObsConditions) _getConstraint(o.getConstraintReferences(),"Conditions");

        // A constraint on the observation itself overrides the list-wide one passed in. Either may
        // still be null.
        osc = (osc != null) ? osc : schedC;
        occ = (occ != null) ? occ : conC;

        // The heading uses the resolved scheduling constraint, so a list-wide one shows here when
        // the observation has none; e.g. session 2 with no constraint at all gives "Session Two ",
        // the time text, then a space.
        line = _layoutSchedConstraints(osc,session_n,o.getExposureTime());

        _body.addElement(new H3(line));

        Table t = new Table();
        t.setBorder(1);
        t.setWidth("100%");
        t.setPrettyPrint(true);
        t.addElement(new TR().setBgColor("#4AA02C")
                        .addElement(new TD(new B("Name")))
                        .addElement(new TD(new B("Ra")))
                        .addElement(new TD(new B("Dec")))
                        .addElement(new TD(new B("System")))
                        .addElement(new TD(new B("Velocity")))
                        .addElement(new TD(new B("Frame"))));
        line += _constraintString(o.getConstraintReferences());
        // One row per target reference, in list order; each referent must be a P1Target or the
        // cast fails.
        ListIterator li = o.getTargetReferences().listIterator();
        while(li.hasNext()) {
            TR r = new TR();
            P1Reference ref = (P1Reference)li.next();
            P1CoordinateSystem cs;
            P1Target tgt = (P1Target)ref.getReferent();
            String ra, dec, coor = "&#160;&#160;&#160;&#160;&#160;";
            String velo = "&#160;";
            // The target name goes in bold in the first column and, like all text taken from the
            // document, is escaped.
            r.addElement(new TD(new B(_escape(tgt.getName()))));
            cs = tgt.getCoordinates();
            // Each branch adds exactly three cells (Ra, Dec, System), so the row stays aligned
            // with the six-column header.
            if(cs instanceof P1HmsDegSystem) {
                P1HmsDegSystem s = (P1HmsDegSystem)tgt.getCoordinates();
                r.addElement(new TD(_escape(s.getC1())));
                r.addElement(new TD(_escape(s.getC2())));
                String str = s.getSystemOption().getName();

                r.addElement(new TD(_escape(str)));
            }
            else if(cs instanceof P1NonSiderealSystem) {
                P1NonSiderealSystem s =(P1NonSiderealSystem)tgt.getCoordinates();
                r.addElement(new TD(_escape(s.getRA())));
                r.addElement(new TD(_escape(s.getDec())));
                String syst = s.getSystemOption().getName();
                // The valid date is appended straight after the system name, with no separator.
                syst += s.getValidDate();
                r.addElement(new TD(_escape(syst)));
            }
            else {
                // A target with no coordinate system, or one of another kind, gets three
                // non-breaking-space cells, so the Velocity and Frame cells stay in their columns.
                r.addElement(new TD("&#160;"));
                r.addElement(new TD("&#160;"));
                r.addElement(new TD("&#160;"));
            }

            // The velocity text is written as given after escaping; no unit is added.
            r.addElement(new TD(_escape(tgt.getVelocity())));
            // Any frame other than HELIO, GEO or TOPO, including null, is shown as LSR.
            String velFrame = "LSR";
            P1Target.VelFrame vf = tgt.getVelFrame();
            if(vf == P1Target.VelFrame.HELIO) velFrame = "HELIO";
            if(vf == P1Target.VelFrame.GEO) velFrame = "GEO";
            if(vf == P1Target.VelFrame.TOPO) velFrame = "TOPO";
            r.addElement(new TD(velFrame));
            // Each row is added to the table before the next target is read, so rows keep the
            // order of the reference list.
            t.addElement(r);
        }
        _body.addElement(t);
    }

    /**
     * Returns the last referent whose type equals name, or null if none match. Every entry must be
     * a P1Reference whose referent is an IP1Constraint, or the cast throws.
     */
    private IP1Constraint _getConstraint(List l, String name) throws P1Exception {
        IP1Constraint rc = null;
        IP1Constraint c;
        String s;

        ListIterator li = l.listIterator();

        while(li.hasNext()) {
            // The cast runs before the type test, so any entry whose referent is not a constraint
            // fails even if it would not have matched.
            c = (IP1Constraint)((P1Reference)li.next()).getReferent();
            s = c.getType();
            // Calling equals on name means a constraint with a null type simply does not match.
            if(name.equals(s)) {
                rc = c;
            }
        }
        return rc;
    }

    private void _keywords() throws P1Exception {
        P1KeywordSet ks;
        List l;

        _body.addElement(new Comment("    keywords    "));

        _body.addElement(new A().setName("keywords"));
        _body.addElement(new HR());
        _body.addElement(new H3("Keywords"));

        // The keyword set comes from the document's common part, not from the observatory entry;
        // getCategory is called on it with no null check.
        ks = _doc.getCommon().getKeywordSet();
        P1KeywordSet.Category c = ks.getCategory();
        // The four tests below are independent, but the categories differ, so at most one of them
        // changes the text.
        String category = "Unknown";

        if(c == P1KeywordSet.Category.NONE) {
            category = "None";
        }
        if(c == P1KeywordSet.Category.SOLAR_SYSTEM) {
            category = "Solar System";
        }
        if(c == P1KeywordSet.Category.GALACTIC) {
            category = "Galactic";
        }
        if(c == P1KeywordSet.Category.EXTRA_GALACTIC) {
            category = "Extra Galactic";
        }
        // The category text is one of the fixed labels above, so it is added unescaped and
        // followed by a BR.
        _body.addElement("Category: " + category);
        _body.addElement(new BR());
        l = ks.getKeywords();
        // The test is by identity against the shared EMPTY_LIST instance. The first keyword is
        // written without a leading comma, so the output is "a, b, c".
        if( l != Collections.EMPTY_LIST) {
            String methods;
            ListIterator li = l.listIterator();
            if(li.hasNext()) {
                methods = (String)li.next();
                // Each keyword is escaped on its own, so the commas added between them stay plain
                // text.
                _body.addElement(_escape(methods));
            }
            while(li.hasNext()) {
                methods = (String)li.next();
                _body.addElement(", ");
                _body.addElement(_escape(methods));
            }

        }
    }

    /**
     * Sessions 1 to 9 are spelled out. Any other number, including 0 or negative, is shown in
     * digits, e.g. 12 gives "Session 12 ".
     */
    private String _layoutSchedConstraints(ObsScheduling osc, int session_n,P1Time t) {
        String sessionNumber = "";
        switch (session_n) {
            case 1:
                sessionNumber = "Session One ";
                break;
            case 2:
                sessionNumber = "Session Two ";
                break;
            case 3:
                sessionNumber = "Session Three ";
                break;
            case 4:
                sessionNumber = "Session Four ";
                break;
            case 5:
                sessionNumber = "Session Five ";
                break;
            case 6:
                sessionNumber = "Session Six ";
                break;
            case 7:
                sessionNumber = "Session Seven ";
                break;
            case 8:
                sessionNumber = "Session Eight ";
                break;
            case 9:
                sessionNumber = "Session Nine ";
                break;
            default:
                sessionNumber = "Session " + Integer.toString(session_n)+ " ";
                break;
        }

        // Every piece ends with a space, so the heading carries a trailing space and, before
        // "Repeated", a double one; e.g. start "10" and stop "12" add "Start LST: 10 hrs Stop LST:
        // 12 hrs ".
        String outline = sessionNumber +_timeString(t) + " ";

        if(osc != null) {
            // The literal is compared first, so only an empty string leaves a field out; a null
            // field counts as present.
            if(!"".equals(osc.getStartTime())) {
                outline += "Start LST: "+_escape(osc.getStartTime())+" hrs ";
            }
            if(!"".equals(osc.getStopTime())) {
                outline += "Stop LST: "+_escape(osc.getStopTime())+" hrs ";
            }
            if(!"".equals(osc.getSessRepeats())) {
                outline += " Repeated "+_escape(osc.getSessRepeats())+" times ";
            }
            if(!"".equals(osc.getRepInterval())) {
            outline += "Separated by "+_escape(osc.getRepInterval())+" days ";
            }

        }
        return outline;
    }

    private void _observations() throws P1Exception {
        _body.addElement(new Comment("    observations    "));

        _body.addElement(new A().setName("observations"));
        _body.addElement(new HR());
        _body.addElement(new H3("Observations"));

        // Both lookups read the constraint references of the whole observation list, not those of
        // any single observation.
        ObsScheduling c = (ObsScheduling)_getConstraint(
                            _obs.getObservationList().getConstraintReferences(),"Scheduling");
        ObsConditions con = (ObsConditions)_getConstraint(
                            _obs.getObservationList().getConstraintReferences(),"Conditions");

        ListIterator li = _obs.getObservationList().getObservations().listIterator();
        P1Observation o;
        // Numbering starts at 1 for the first observation. List-wide constraints are looked up
        // once and passed to every observation as defaults.
        int session_n = 0;
        while(li.hasNext()) {
            ++session_n;
            o = (P1Observation)li.next();
            // Observations are written in list order, each with its own H3 heading and target
            // table.
            _formatObservation(o,c,con,session_n);
        }
    }

    // A line holding only whitespace becomes a paragraph break.
    private String _paragraph(String p) throws P1Exception {
        String para = "";
        // Characters are copied one at a time and only newlines get special handling; a null p
        // throws at p.length(), and _escape passes null text through as null.
        for(int i = 0; i < p.length();i++) {
            if(p.charAt(i) == '\n') {
                // The newline itself is kept, and i moves to the first character of the next line
                // before the look-ahead.
                para += p.charAt(i++);
                int n = p.indexOf('\n',i);
                // indexOf returns -1 when no newline follows, so this block handles only lines
                // that have a later newline; the last line is copied by the loop from its first
                // character on.
                if( n < 0) i--;
                if( n > 0) {
                    String str = "";
                    // Leading whitespace is collected into str and kept only if the line turns out
                    // to hold text; e.g. "a\n  x\nb" is copied unchanged, with the spaces and the
                    // 'x' appended together.
                    while( (i < n) && (Character.isWhitespace(p.charAt(i))) ) {
                        str += p.charAt(i++);
                    }
                    // The scan reached the next newline with nothing but whitespace, so the line
                    // was blank.
                    if(i == n) {
                        // The blank line and its closing newline are replaced by a paragraph tag
                        // plus "\n", and the loop's i++ steps past that newline; e.g. "a\n  \nb"
                        // gives "a\n", the tag, "\n", then "b".
                        para = para + (new P()) + "\n";
                    } else  {
                        // Some lines within a paragraph may begin with spaces,
                        // tabs, etc. we want to accomodate this, so:
                        para =  para + str + p.charAt(i);
                    }
                }
            } else {
                para += p.charAt(i);
            }
        }
        return para;
    }

    /**
     * The sections appear on the page in this order. Every method here writes into _body, so
     * _prolog must already have run.
     */
    private void _phase1Document() throws P1Exception {
        _body.addElement(new Comment("    phase1Document    "));

        _body.addElement(new A().setName("phase1Document"));

        // _summary reads _model and _sub, _resources and _requirements read _obs, _observations
        // reads _obs through the observation list, and _schedulingInformation reads _gp, so
        // format's lookups must all have succeeded first.
        _summary();
        _proposalContents();
        _principleInvestigator();
        _scienceJustification();
        _keywords();
        _resources();
        _requirements();
        _observations();
        _schedulingInformation();
    }

    private void _principleInvestigator() throws P1Exception {
        _body.addElement(new Comment("    principleInvestigator    "));

        _body.addElement(new A().setName("principleInvestigator"));
        _body.addElement(new HR());
        _body.addElement(new H3("Principle Investigator"));

        // One primary investigator supplies both the personal block and the institution block; the
        // casts to P1Investigator reach the names, contact lists and visiting flag.
        P1PrimaryInvestigator pi =
            _doc.getCommon().getInvestigators().getPrimaryInvestigator();
        // Contact lists become single strings through _stringList, so two email addresses print as
        // "x y ".
        String pi_email = _stringList(((P1Investigator)pi).getContact().getEmail());
        String pi_phone = _stringList(((P1Investigator)pi).getContact().getPhone());
        String pi_fax = _stringList(((P1Investigator)pi).getContact().getFax());
        _body.addElement(new B("Name: "));
        _body.addElement(_escape(((P1Investigator)pi).getFirstName()) + " " + _escape(((P1Investigator)pi).getLastName()) +
            "<br>");
        _body.addElement(new B("Status: "));
        _body.addElement(((P1TypeBase)pi.getStatus()).getName() + "<br>");
         _body.addElement(new B("Observer: "));
        // The visiting flag appears under the Observer label as the text true or false.
        _body.addElement(((((P1Investigator)pi).isVisiting())?"true":"false") + " <br>");
        _body.addElement(new B("Email: "));
        _body.addElement(pi_email+" <br>");
        _body.addElement(new B("Phone: "));
        _body.addElement(pi_phone+ " <br>");
        _body.addElement(new B("Fax: "));
        _body.addElement(pi_fax+ " <br>");
        // E.g. address lines "1 Main St" and "Town" give "1 Main St<br>Town", and an empty address
        // gives an empty string.
        String addr = "";
        // Address lines are escaped one by one before joining, so the <br> separators stay as
        // markup.
        ListIterator li = pi.getSite().getAddress().listIterator();
        if(li.hasNext()) {
            addr += _escape((String)li.next());
        }
        while(li.hasNext()) {
            addr += "<br>"+_escape((String)li.next());
        }
        String email, phone, fax;
        email = _stringList(pi.getSite().getContact().getEmail());
        phone = _stringList(pi.getSite().getContact().getPhone());
        fax = _stringList(pi.getSite().getContact().getFax());
        _body.addElement(new H3("PI Institution"));
        // Institution, the joined address and the country each end with a BR, so they appear on
        // separate lines.
        _body.addElement(_escape(pi.getSite().getInstitution()));
        _body.addElement(new BR());
        _body.addElement(addr);
        _body.addElement(new BR());
        _body.addElement(_escape(pi.getSite().getCountry()));
        _body.addElement(new BR());

        _body.addElement(new H3("Co-Investigators"));

        // Each co-investigator starts with a P element as a separator, then the same labels as the
        // PI minus Status, and their own institution string in place of a site block.
        ListIterator lv = _doc.getCommon().getInvestigators().getCoInvestigators().listIterator();
        P1CoInvestigator coi;
        while(lv.hasNext()) {
            coi = (P1CoInvestigator)lv.next();
            String ci_email = _stringList(((P1Investigator)coi).getContact().getEmail());
            String ci_phone = _stringList(((P1Investigator)coi).getContact().getPhone());
            String ci_fax = _stringList(((P1Investigator)coi).getContact().getFax());
            _body.addElement(new P());
            _body.addElement(new B("Name: "));
            _body.addElement(_escape(((P1Investigator)coi).getFirstName()) + " " + _escape(((P1Investigator)coi).getLastName()));
            _body.addElement(new BR());
            _body.addElement(new B("Observer: "));
            _body.addElement((((P1Investigator)coi).isVisiting())?"true":"false");
            _body.addElement(new BR());
            _body.addElement(new B("Email: "));
            _body.addElement(ci_email);
            _body.addElement(new BR());
            _body.addElement(new B("Phone: "));
            _body.addElement(ci_phone);
            _body.addElement(new BR());
            _body.addElement(new B("Fax: "));
            _body.addElement(ci_fax);
            _body.addElement(new BR());
            _body.addElement(new B("Institution: "));
            _body.addElement(_escape(coi.getInstitution()));

        }
    }

    /**
     * Must run before any other section: it creates _body, which all later methods add to.
     */
    private void _prolog() throws P1Exception {
        _html = new Html();
        _html.setPrettyPrint(true);
        // The head holds only the fixed page title.
        _html.addElement(
                    new Head()
                        .addElement(new Title("GBT Observing Proposal")));

        // _body is assigned inside the call, so the Body placed in the page is the very object
        // every section later writes into.
        _html.addElement((_body = new Body()));
        _body.setPrettyPrint(true);
        _body.setBgColor("#FFFFFF");

        _body.addElement(new Comment("    prolog    "));
        _body.addElement(new A().setName("prolog"));


    }

    private void _proposalContents() throws P1Exception {
        _body.addElement(new Comment("    proposalContents    "));

        _body.addElement(new A().setName("proposalContents"));
        _body.addElement(new HR());
        // The links below list the later sections in the same order _phase1Document writes them;
        // the summary has no link.
        _body.addElement(new H2("Proposal Contents"));

        // Each href must match an anchor name set in the matching section method, e.g.
        // "#scheduling" goes with setName("scheduling") in _schedulingInformation.
        _body.addElement(
                new A("#principleInvestigator", "Investigators"));
        _body.addElement(new BR());
        _body.addElement(
                new A("#scienceJustification", "Science Justification"));
        _body.addElement(new BR());
        _body.addElement(
                new A("#keywords", "Keywords"));
        _body.addElement(new BR());
        _body.addElement(
                new A("#resources", "Resources"));
        _body.addElement(new BR());
        _body.addElement(
                new A("#requirements", "Requirements"));
        _body.addElement(new BR());
        _body.addElement(
                new A("#observations", "Observations"));
        _body.addElement(new BR());
        _body.addElement(
                new A("#scheduling", "Scheduling Information"));

        _body.addElement(new BR());
    }

    private void _requirements() throws P1Exception {
        _body.addElement(new Comment("    requirements    "));

        _body.addElement(new A().setName("requirements"));
        _body.addElement(new HR());
        _body.addElement(new H3("Requirements"));

        // Requirements come from the observatory entry, not from the document's common part.
        P1Requirements.StaffSupport ss = _obs.getRequirements().getStaffSupport();

        // Any value other than the three handled, including null, shows as "Unknown".
        String staffSupport  = "Unknown";
        // The labels differ from the constant names: FIRST_NIGHT shows as Consultation and
        // EVERY_NIGHT as Friend.
        if(ss == P1Requirements.StaffSupport.NONE) {
            staffSupport = "None";
        }
        else if(ss == P1Requirements.StaffSupport.FIRST_NIGHT) {
            staffSupport =  "Consultation";
        }
        else if(ss == P1Requirements.StaffSupport.EVERY_NIGHT){
            staffSupport = "Friend";
        }
        // The BR is joined as its markup string, so label, value and line break go in as one text
        // element.
        _body.addElement(
            "Staff Support: "+ staffSupport + new BR());
        String travel = _obs.getRequirements().getTravelNeeds();
        // The travel line is written only when the value is non-null. An empty string still prints
        // the label.
        if(travel != null) {
            _body.addElement("Travel needs: "+ _escape(travel));
        }



    }

    private void _resources() throws P1Exception {
        _body.addElement(new Comment("    resources    "));

        _body.addElement(new A().setName("resources"));
        _body.addElement(new HR());
        _body.addElement(new H3("Resources"));

        // Only the resources selected for the observatory are listed, in the order their lists
        // return them.
        P1ResourceList r = _obs.getSelectedResources();
        // This builds four nested levels: category, resource, component, names. Each inner UL is
        // added after its parent LI as a sibling inside the outer list.
        UL rc1, rs1,rc2,rs2;

        rc1 = new UL();
        ListIterator l1 = r.getResourceCategories().listIterator();
        while(l1.hasNext()) {
            P1ResourceCategory rc = (P1ResourceCategory)l1.next();
            rc1.addElement(new LI(_escape(rc.getType())));
            // A new list per category keeps resources from one category out of the next; a
            // category with no resources still gets an empty list.
            rs1 = new UL();

            ListIterator l2 = rc.getResources().listIterator();
            while(l2.hasNext()) {
                P1Resource rr = (P1Resource)l2.next();
                rs1.addElement(new LI(_escape(rr.getName())));

                rc2 = new UL();
                ListIterator l3 = rr.getComponents().listIterator();
                while(l3.hasNext()) {
                    P1ResourceComponent rcc = (P1ResourceComponent)l3.next();
                    rc2.addElement(new LI(_escape(rcc.getType())));

                    // A new names list is made for every component and added even when it has no
                    // names.
                    rs2 = new UL();

                    ListIterator l4 = rcc.getNames().listIterator();
                    while(l4.hasNext()) {
                        String s = (String)l4.next();
                        rs2.addElement(new LI(_escape(s)));

                    }
                    rc2.addElement(rs2);
                }
                rs1.addElement(rc2);
            }
            rc1.addElement(rs1);
        }
        _body.addElement(rc1);
    }

    private void _schedulingInformation() throws P1Exception {
        _body.addElement(new Comment("    schedulingInformation    "));

        _body.addElement(new A().setName("scheduling"));
        _body.addElement(new HR());
        _body.addElement(new H3("Scheduling Information"));

        ObsScheduling ps;
        List l;
        // Writes a block for every scheduling constraint held by the GBT part, in list order,
        // whether or not any observation refers to it.
        ListIterator li = _gp.getObsSchedulingConstraints().listIterator();

        while(li.hasNext()) {
            ps = (ObsScheduling)li.next();
            // Each block starts with the constraint's escaped name in bold on its own line.
            _body.addElement(new B(_escape(ps.getName())));
            _body.addElement(new BR());
            l = ps.getOptimalDates();
            // The test is by identity, so only the shared EMPTY_LIST instance suppresses the
            // heading. Any other empty list prints the heading with an empty list under it.
            if(l != Collections.EMPTY_LIST) {
                ListIterator lj = l.listIterator();
                _body.addElement("Optimal dates:");
                UL ds = new UL();
                while(lj.hasNext()) {
                    // Each entry must be a DateRange; _dateRange writes its start and end as one
                    // list item.
                    ds.addElement(new LI(_dateRange((DateRange)lj.next())));
                }
                _body.addElement(ds);
            }
            l = ps.getSyncObservingDates();
            if(l != Collections.EMPTY_LIST) {
                ListIterator lj = l.listIterator();
                _body.addElement("Synchronous observing dates:");
                UL ds = new UL();
                while(lj.hasNext()) {
                    ds.addElement(new LI(_dateRange((DateRange)lj.next())));
                }
                _body.addElement(ds);
                // The sync comment is written only when the sync date list is shown, and its BR is
                // joined as markup text.
                _body.addElement("Sychronous observing comment: "+_escape(ps.getSyncComment())+ new BR());
            }

            l = ps.getImpossibleDates();
            if(l != Collections.EMPTY_LIST) {
                ListIterator lj = l.listIterator();
                _body.addElement("Impossible dates:");
                UL ds = new UL();
                while(lj.hasNext()) {
                    ds.addElement(new LI(_dateRange((DateRange)lj.next())));
                }
                _body.addElement(ds);
                // This comment gets no BR of its own; the BR that follows the three lists ends it.
                _body.addElement("Impossible comment: "+_escape(ps.getImpossibleComment()));
            }
            // This break ends each constraint's block, so the next constraint's name starts on a
            // new line.
            _body.addElement(new BR());
        }
    }

    private void _scienceJustification() throws
                                        P1Exception {
        _body.addElement(new Comment("    scienceJustification    "));

        _body.addElement(new A().setName("scienceJustification"));
        _body.addElement(new HR());
        _body.addElement(new H3("Science Justification"));

        // The justification comes from the document's common part; its text and attachments share
        // one set.
        P1AttachmentSet sj = _doc.getCommon().getScientificJustification();
        // Escaping must come before _paragraph, or the paragraph markup it inserts would be
        // escaped too.
        _body.addElement(_paragraph(_escape(sj.getText())));
        // The attachments of the same set follow the text as a table.
        _attachments(sj.getAttachments());
    }

    /**
     * Each item is escaped and followed by one space, so ["a","b"] gives "a b ". An empty list
     * gives "".
     */
    private String _stringList(List l) throws P1Exception {
        String str = "";
        ListIterator li = l.listIterator();
        while(li.hasNext()) {
            // Every entry must be a String, or the cast fails.
            str += _escape((String)li.next());
            str += " ";
        }
        return str;
    }

    /**
     * Each character is mapped on its own, so an existing "&amp;" becomes "&amp;amp;". Null input
     * returns null rather than an empty string.
     */
    private String _escape(String s) {
        if(s == null) return null;
        // The buffer starts at the input length and grows as entities are added.
        StringBuffer sb = new StringBuffer(s.length());
        for(int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch(ch) {
                case '&':  sb.append("&amp;");  break;
                case '<':  sb.append("&lt;");   break;
                case '>':  sb.append("&gt;");   break;
                // Both quote kinds are escaped so the result also fits inside attribute values, as
                // with the link source in _attachments.
                case '"':  sb.append("&quot;"); break;
                case '\'': sb.append("&#39;");  break;
                default:   sb.append(ch);
            }
        }
        return sb.toString();
    }


    private void _summary() throws P1Exception {
        _body.addElement(new Comment("    summary    "));

        _body.addElement(new A().setName("summary"));
        // The primary investigator is looked up from the document once for each name part.
        _body.addElement(new H2("PI Name: " +
            _escape(((P1Investigator)_doc.getCommon().getInvestigators().getPrimaryInvestigator()).getFirstName()) +
            " " + _escape(((P1Investigator)_doc.getCommon().getInvestigators().getPrimaryInvestigator()).getLastName()) ));
        Table t = new Table();
        t.setCellPadding(0).setCellSpacing(0);
        // The trimester row shows the escaped semester title from the data model.
        t.addElement(
            new TR().addElement(
                        new TD(new B("Trimester:")))
                .addElement(
                    new TD(_escape(_model.getSemesterTitle()))));

        TR r;
        r = new TR();
        r.addElement(new TD(new B("GBT Reference Number:")));
        // getGbtReference must not be null here. When it is empty, the row holds only its label
        // cell.
        if(!_sub.getGbtReference().equals("")) {
            r.addElement(new TD(_escape(_sub.getGbtReference())));
        }
        t.addElement(r);
        r = new TR();
        r.addElement(new TD(new B("GBT Received Date:")));
        // With no received date this row holds only its label cell, as the reference row does when
        // the reference is empty.
        if(_sub.getGbtReceivedDate() != null) {
            // _df is the default-locale date format, so the text of this date depends on the JVM
            // locale.
            r.addElement(new TD(_df.format(_sub.getGbtReceivedDate())));
        }
        t.addElement(r);
        t.setPrettyPrint(true);
        _body.addElement(t);

        _body.addElement(new H2("Title: " +_escape(_doc.getCommon().getTitle())));
        // Total time is read by looking the observatory up again under the same name format used,
        // not through _obs.
        _body.addElement(new H2("Total Time Request: " +
            _timeString(_doc.lookupObservatory("nraogbt").getObservationList().getTotalTime())));
        _body.addElement(new H2("Abstract: "));
        _body.addElement(new I(_paragraph(_escape(_doc.getCommon().getAbstract()))));


    }

    private String _timeString(P1Time time) {
        // Gives the amount, one space, then the unit name from DOMTimeUtils; a null time throws
        // here.
        return time.getTimeAmount() + " " +
                    DOMTimeUtils.unitsToString(time.getTimeUnits());
    }

    //====================================
    // Public methods
    //====================================

    public String format() throws P1Exception {
        // Only a null document is checked here; an empty document goes on to the observatory
        // lookup.
        if(_doc == null) {
            throw new  P1Exception(P1ExceptionCodes.NOT_FOUND_ERR,
                "Can not write HTML for a null document");
        }
        // The checks run in order because each lookup uses the result of the one before. All
        // failures use the same error code, 5.
        _obs = _doc.lookupObservatory("nraogbt");
        if(_obs == null) {
            throw new P1Exception(P1ExceptionCodes.NOT_FOUND_ERR,
                "Writing HTML for GBT, but can't find Observatory");
        }
        // The extension is cast before the null check, so an extension of another type throws
        // ClassCastException rather than the P1Exception below.
        _gp = (gbtPart)_obs.getObservatoryExt();
        if(_gp == null) {
            throw new P1Exception(P1ExceptionCodes.NOT_FOUND_ERR,
                "Writing HTML for GBT, but can't find gbtPart");
        }
        _model = _gp.getDataModel();
        if(_model == null) {
            throw new P1Exception(P1ExceptionCodes.NOT_FOUND_ERR,
                "Writing HTML for GBT, but can't find model");
        }
        _sub = _gp.getSubDetailsExtension();
        if(_sub == null) {
            throw new P1Exception(P1ExceptionCodes.NOT_FOUND_ERR,
                "Writing HTML for GBT, but can't find Sub Details extension");
        }
        // Building starts only after all five lookups succeed; the page order is prolog, the
        // document sections, then the coda.
        _prolog();
        _phase1Document();
        _coda();
        // The result is ECS's string form of the whole Html tree, including head and body.
        return _html.toString();
    }

}
