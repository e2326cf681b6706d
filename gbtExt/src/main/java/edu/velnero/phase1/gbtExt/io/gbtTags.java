/*
 * Holds the XML names the GBT reader looks up: attribute names and values for the conditions
 * constraint, child element names for the scheduling constraint and the sub-details extension, and
 * the names of the enclosing elements themselves. gbtXmlDOMReader compares attribute values
 * against the percent strings and passes the element names to DOMUtils.findElement, so changing a
 * value here changes which documents parse.
 */
package edu.velnero.phase1.gbtExt.io;

/**
 * This class holds a set of final static string constants that
 * represent the tag names for the GBT extension and constraint
 * classes' properties.
 */
public final class gbtTags {

    // -- Enums
    public static final String ANY = "Any";
    /**
     * The reader maps only "20", "50" and "80" to percent levels; an attribute holding any other
     * value listed here, such as "70", falls back to ANY.
     */
    public static final String TWENTY = "20";
    public static final String FIFTY = "50";
    public static final String SEVENTYY = "70";
    public static final String EIGHTY = "80";
    public static final String NINETY = "90";

    // -- gbtObsConditionsConstraint
    public static final String GBT_OBS_CONDITIONS_CONSTRAINT = "gbtObsConditionsConstraint";
    /**
     * These four are read as attributes of the gbtObsConditionsConstraint element, not as child
     * elements.
     */
    public static final String OPACITY = "opacity";
    public static final String PHASE = "phase";
    public static final String POINTING = "pointing";
    public static final String SURFACE = "surface";

    // -- gbtObsSchedulingConstraint
    public static final String GBT_OBS_SCHEDULING_CONSTRAINT = "gbtObsSchedulingConstraint";
    public static final String OBS_SCHED_NAME = "name";
    public static final String START_TIME = "startTime";
    public static final String STOP_TIME = "stopTime";
    public static final String CONSEC_DAYS = "consecDays";
    public static final String SESS_REPEATS = "sessRepeats";
    public static final String REP_INTERVAL = "repInterval";
    public static final String IMPOSSIBLE_COMMENT = "impossibleComment";
    public static final String SYNC_OBS_COMMENT = "syncObsComment";
    public static final String OPTIMAL_DATES = "optimalDates";
    public static final String IMPOSSIBLE_DATES = "impossibleDates";
    public static final String SYNC_OBS_DATES = "syncObservingDates";
    public static final String DUE_DATE = "dueDate";

    // -- gbtSubDetailsExtension
    public static final String GBT_RECEIVED_DATE = "gbtReceivedDate";
    public static final String GBT_REFERENCE_NUMBER = "gbtReferenceNumber";
    public static final String GBT_SUB_DETAILS_EXTENSION = "gbtSubDetailsExtension";

    // -- Others
    public static final String SEMESTER_LIMITS = "semesterLimits";
    public static final String SEMESTER_TITLE = "semesterTitle";
}
