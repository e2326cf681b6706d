/*
 * Turns GBT-specific XML fragments from a DOM tree into model objects. constraint and extension
 * dispatch on a short type string to gbtObsConditions, gbtObsScheduling or subDetailsExtension.
 * Each of these locates its required wrapper element under the given node, copies attribute or
 * child-element values into a MapContext under fixed property keys, and builds the model object
 * from the resulting map. Unknown type strings, missing required elements and failed date
 * conversions all raise P1Exception with IO_ERR instead of returning a partial object. The same
 * short type strings drive gbtExtPrinter's dispatch.
 */
package edu.velnero.phase1.gbtExt.io;

import edu.velnero.phase1.gbtExt.model.ObsConditions;
import edu.velnero.phase1.gbtExt.model.ObsConditions.Opacity;
import edu.velnero.phase1.gbtExt.model.ObsConditions.Phase;
import edu.velnero.phase1.gbtExt.model.ObsConditions.Pointing;
import edu.velnero.phase1.gbtExt.model.ObsConditions.Surface;
import edu.velnero.phase1.gbtExt.model.ObsScheduling;
import edu.velnero.phase1.gbtExt.model.SubDetailsExtension;
import edu.velnero.phase1.io.xml.DOMDatesToPhase1;
import edu.velnero.phase1.io.xml.DOMUtils;
import edu.velnero.phase1.io.xml.IP1XmlReader;
import edu.velnero.phase1.io.xml.MapContext;
import edu.velnero.phase1.model.IP1Constraint;
import edu.velnero.phase1.model.IP1Extension;
import edu.velnero.phase1.model.P1Exception;
import edu.velnero.phase1.model.P1ExceptionCodes;
import edu.velnero.shared.util.DateRange;

import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import org.w3c.dom.Node;

/**
 * The three package-private tag constants below are the type strings callers pass in. They are
 * distinct from the longer element names in gbtTags that are searched for inside the node.
 */
public class gbtXmlDOMReader implements IP1XmlReader {

    /** The xml gbtSubDetailsExtension tag. */
    static final String GBT_SUBDETAILS_EXTENSION = "subDetails";

    /** The xml ObsConditions constraint tag. */
    static final String GBT_OBS_CONDITIONS_CONSTRAINT = "Conditions";

    /** The xml ObsScheduling constraint tag. */
    static final String GBT_OBS_SCHEDULING_CONSTRAINT = "Scheduling";

    /**
     * This is the default constructor.
     */
    public gbtXmlDOMReader() {
    }


    /** Parse the constraint type from the factory name. */
    public IP1Constraint constraint(Node n, String factoryType, String factoryName)
            throws P1Exception {

        // factoryType picks the parser, while factoryName is only stored as the constraint's Name
        // property. An unmatched type, for example "Weather", throws IO_ERR rather than returning
        // null.
        if (factoryType.equals(GBT_OBS_CONDITIONS_CONSTRAINT)) {
            return gbtObsConditions(n, factoryName);
        } else if (factoryType.equals(GBT_OBS_SCHEDULING_CONSTRAINT)) {
            return gbtObsScheduling(n, factoryName);
        } else {
            throw new P1Exception(P1ExceptionCodes.IO_ERR,
                    "Unknown constraint: " +
                            factoryType +
                            " for GBT observatory.");
        }
    }

    /** Parse the extension type from the factory name. */
    public IP1Extension extension(Node n, String factoryName)
            throws P1Exception {

        // Here the single name argument only selects the parser; subDetailsExtension receives just
        // the node.
        if (factoryName.equals(GBT_SUBDETAILS_EXTENSION)) {
            return subDetailsExtension(n);
        } else {
            throw new P1Exception(P1ExceptionCodes.IO_ERR,
                    "Unknown extension: " +
                            factoryName +
                            " for GBT observatory.");
        }
    }

    /** This creates an ObsConditions object from the xml document. */
    public ObsConditions gbtObsConditions(Node n, String factoryName)
            throws P1Exception {

        // The map context is labelled with the short type tag, and the ObsConditions constructor
        // reads every property gathered below from mc.getMap().
        MapContext mc = new MapContext(GBT_OBS_CONDITIONS_CONSTRAINT);

        // There must be an ObsConditions specific element.
        Node e = DOMUtils.findElement(n,
                gbtTags.GBT_OBS_CONDITIONS_CONSTRAINT);
        if (e == null)
            throw new P1Exception(P1ExceptionCodes.IO_ERR,
                    "The extension must have a gbtObsConditionsConstraint " +
                            "element.");

        mc.addProperty("Name", factoryName);

        // Each of the four levels starts at ANY and changes only on an exact, case-sensitive
        // match. For example, opacity="50" gives PERCENT_50, while a missing attribute, "70" or
        // "50%" all leave ANY. No value is rejected, so an unexpected attribute silently becomes
        // ANY.
        Opacity opacity = Opacity.ANY;
        String attrv = DOMUtils.getAttrValue(e, gbtTags.OPACITY);
        if (attrv != null) {
            if (attrv.equals(gbtTags.TWENTY))
                opacity = Opacity.PERCENT_20;
            else if (attrv.equals(gbtTags.FIFTY))
                opacity = Opacity.PERCENT_50;
            else if (attrv.equals(gbtTags.EIGHTY))
                opacity = Opacity.PERCENT_80;
        }
        mc.addProperty(ObsConditions.OPACITY_PROP, opacity);

        // This uses the same mapping as opacity. attrv is reassigned before each check, so an
        // earlier attribute's value never carries into the next property.
        Phase phase = Phase.ANY;
        attrv = DOMUtils.getAttrValue(e, gbtTags.PHASE);
        if (attrv != null) {
            if (attrv.equals(gbtTags.TWENTY))
                phase = Phase.PERCENT_20;
            else if (attrv.equals(gbtTags.FIFTY))
                phase = Phase.PERCENT_50;
            else if (attrv.equals(gbtTags.EIGHTY))
                phase = Phase.PERCENT_80;
        }
        mc.addProperty(ObsConditions.PHASE_PROP, phase);

        Pointing pointing = Pointing.ANY;
        attrv = DOMUtils.getAttrValue(e, gbtTags.POINTING);
        if (attrv != null) {
            if (attrv.equals(gbtTags.TWENTY))
                pointing = Pointing.PERCENT_20;
            else if (attrv.equals(gbtTags.FIFTY))
                pointing = Pointing.PERCENT_50;
            else if (attrv.equals(gbtTags.EIGHTY))
                pointing = Pointing.PERCENT_80;
        }
        mc.addProperty(ObsConditions.POINTING_PROP, pointing);

        Surface surface = Surface.ANY;
        attrv = DOMUtils.getAttrValue(e, gbtTags.SURFACE);
        if (attrv != null) {
            if (attrv.equals(gbtTags.TWENTY))
                surface = Surface.PERCENT_20;
            else if (attrv.equals(gbtTags.FIFTY))
                surface = Surface.PERCENT_50;
            else if (attrv.equals(gbtTags.EIGHTY))
                surface = Surface.PERCENT_80;
        }
        mc.addProperty(ObsConditions.SURFACE_PROP, surface);

        // All four levels and the Name are added unconditionally before this point, so every
        // returned ObsConditions has each of them, with ANY at worst.
        ObsConditions oc = new ObsConditions(mc.getMap());
        mc = null;
        return oc;
    }


    /** This creates an ObsScheduling object from the xml document. */
    public ObsScheduling gbtObsScheduling(Node n, String factoryName)
            throws P1Exception {

        MapContext mc = new MapContext(GBT_OBS_SCHEDULING_CONSTRAINT);

        // we must have a gbtObsSchedulingConstraint element.
        Node e = DOMUtils.findElement(n, gbtTags.GBT_OBS_SCHEDULING_CONSTRAINT);
        if (e == null)
            throw new P1Exception(P1ExceptionCodes.IO_ERR,
                    "The extension must have a gbtObsSchedulingConstraint " +
                            "element.");

        Node tempNode = null;
        String tempValue = "";

        // The constraint name.
        mc.addProperty("Name", factoryName);

        // There must be a StartTime.
        tempNode = DOMUtils.findElement(e, gbtTags.START_TIME);
        // StartTime and then StopTime are required; a missing one aborts with IO_ERR before any
        // optional field is read. Both are stored as raw element text, so their format is not
        // checked here.
        if (tempNode == null)
            throw new P1Exception(P1ExceptionCodes.IO_ERR,
                    "The extension must have a " + gbtTags.START_TIME +
                            " element.");
        tempValue = DOMUtils.getText(tempNode);
        mc.addProperty("StartTime", tempValue);

        // There must be a StopTime.
        tempNode = null;
        tempNode = DOMUtils.findElement(e, gbtTags.STOP_TIME);
        if (tempNode == null)
            throw new P1Exception(P1ExceptionCodes.IO_ERR,
                    "The extension must have a " + gbtTags.STOP_TIME +
                            " element.");
        tempValue = DOMUtils.getText(tempNode);
        mc.addProperty("StopTime", tempValue);

        // Session Repeats is optional.
        tempNode = null;
        // Optional fields add no key at all when their element is absent, so the map may lack
        // SessRepeats, RepInterval or either comment key.
        tempNode = DOMUtils.findElement(e, gbtTags.SESS_REPEATS);
        if (tempNode != null) {
            tempValue = DOMUtils.getText(tempNode);
            mc.addProperty("SessRepeats", tempValue);
        }

        // Repeat Interval is optional.
        tempNode = null;
        tempNode = DOMUtils.findElement(e, gbtTags.REP_INTERVAL);
        if (tempNode != null) {
            tempValue = DOMUtils.getText(tempNode);
            mc.addProperty("RepInterval", tempValue);
        }

        // Impossible Comment is optional.
        tempNode = null;
        tempNode = DOMUtils.findElement(e, gbtTags.IMPOSSIBLE_COMMENT);
        if (tempNode != null) {
            tempValue = DOMUtils.getText(tempNode);
            mc.addProperty("ImpossibleComment", tempValue);
        }

        // Sync Obs Comment is optional.
        tempNode = null;
        tempNode = DOMUtils.findElement(e, gbtTags.SYNC_OBS_COMMENT);
        if (tempNode != null) {
            tempValue = DOMUtils.getText(tempNode);
            mc.addProperty("SyncComment", tempValue);
        }

        // Optimal dates range is optional.
        tempNode = null;
        tempNode = DOMUtils.findElement(e, gbtTags.OPTIMAL_DATES);
        if (tempNode != null) {
            // Every dateRange child of optimalDates is converted in turn. If the converter returns
            // null for any one, the whole parse fails and no ObsScheduling is returned, even when
            // earlier ranges succeeded.
            List nl = DOMUtils.findElements(tempNode, "dateRange");
            ListIterator li = nl.listIterator();
            while (li.hasNext()) {
                Node rangeNode = (Node) li.next();
                DOMDatesToPhase1 ddtop1 = new DOMDatesToPhase1();
                DateRange dr = ddtop1.dateRange(rangeNode);

                if (dr == null)
                    throw new P1Exception(P1ExceptionCodes.IO_ERR,
                            "Parser failed while creating a dateRange element " +
                                    "in optimalDates.");

                // Each converted range is passed to addListProperty under the same OptimalDates
                // key, so two dateRange children give two calls with that key.
                mc.addListProperty("OptimalDates", dr);
                dr = null;
            }
        }

        // Impossible dates range is optional.
        tempNode = null;
        // Impossible and sync-observing dates follow the same loop; only the map key and the error
        // message differ.
        tempNode = DOMUtils.findElement(e, gbtTags.IMPOSSIBLE_DATES);
        if (tempNode != null) {
            List nl = DOMUtils.findElements(tempNode, "dateRange");
            ListIterator li = nl.listIterator();
            while (li.hasNext()) {
                Node rangeNode = (Node) li.next();
                DOMDatesToPhase1 ddtop1 = new DOMDatesToPhase1();
                DateRange dr = ddtop1.dateRange(rangeNode);

                if (dr == null)
                    throw new P1Exception(P1ExceptionCodes.IO_ERR,
                            "Parser failed while creating a dateRange element " +
                                    "in impossibleDates.");

                mc.addListProperty("ImpossibleDates", dr);
                dr = null;
            }
        }

        // Sync Obs Dates range is optional.
        tempNode = null;
        tempNode = DOMUtils.findElement(e, gbtTags.SYNC_OBS_DATES);
        if (tempNode != null) {
            List nl = DOMUtils.findElements(tempNode, "dateRange");
            ListIterator li = nl.listIterator();
            while (li.hasNext()) {
                Node rangeNode = (Node) li.next();
                DOMDatesToPhase1 ddtop1 = new DOMDatesToPhase1();
                DateRange dr = ddtop1.dateRange(rangeNode);

                if (dr == null)
                    throw new P1Exception(P1ExceptionCodes.IO_ERR,
                            "Parser failed while creating a dateRange element " +
                                    "in syncObsDates.");

                mc.addListProperty("SyncObservingDates", dr);
                dr = null;
            }
        }

        // The scheduling object is built from whatever keys were gathered, so it always has Name,
        // StartTime and StopTime plus any subset of the optional entries.
        ObsScheduling os = new ObsScheduling(mc.getMap());
        return os;
    }


    /** Create a SubDetailsExtension object for GBT. */
    public SubDetailsExtension subDetailsExtension(Node n)
            throws P1Exception {

        // Both children of the sub-details element are optional, so a bare gbtSubDetailsExtension
        // element still yields an extension with neither gbtReference nor gbtRecDate set.
        MapContext mc = new MapContext(GBT_SUBDETAILS_EXTENSION);

        // There must be a gbtSubDetailsExtension object.
        Node e = DOMUtils.findElement(n,
                gbtTags.GBT_SUB_DETAILS_EXTENSION);
        if (e == null)
            throw new P1Exception(P1ExceptionCodes.IO_ERR,
                    "The extension must have a gbtSubDetailsExtension element.");

        // 1. gbtReferenceNumber
        Node tempNode = DOMUtils.findElement(e,
                gbtTags.GBT_REFERENCE_NUMBER);
        if (tempNode != null)
            mc.addProperty("gbtReference", DOMUtils.getText(tempNode));

        // 2. gbtReceivedDate
        tempNode = DOMUtils.findElement(e,
                gbtTags.GBT_RECEIVED_DATE);
        // A gbtReceivedDate that is present is stricter than an absent one. It must contain a date
        // element that getShortDate turns into a non-null Date; otherwise IO_ERR is thrown.
        if (tempNode != null) {

            Node dateNode = DOMUtils.findElement(tempNode, "date");
            if (dateNode == null)
                throw new P1Exception(P1ExceptionCodes.IO_ERR,
                        "The gbtReceivedDate must have a date element.");

            DOMDatesToPhase1 ddtop1 = new DOMDatesToPhase1();
            Date d = ddtop1.getShortDate(dateNode);

            if (d == null) {
                throw new P1Exception(P1ExceptionCodes.IO_ERR,
                        "Parser failed while parsing the date element " +
                                "gbtReceivedDate.");
            }
            // The stored value is a Date object, unlike the scheduling start and stop times, which
            // stay as text.
            mc.addProperty("gbtRecDate", d);
        }

        SubDetailsExtension sde = new SubDetailsExtension(mc.getMap());
        mc = null;
        return sde;
    }


    /**
     * This just returns the observatory identifier.
     */
    public String getObservatoryID() {
        // The identifier is a constant and does not depend on any parsed content.
        return "nraogbt";
    }
}
