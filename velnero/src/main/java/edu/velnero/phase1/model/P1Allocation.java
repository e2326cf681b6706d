package edu.velnero.phase1.model;

import java.util.Map;

/**
 * Class for an observatory allocation request.
 */
public final class P1Allocation extends P1NodeBase {

    /**
     * P1Allocation primitive properties.
     */
    public static final String AWARDED_TIME_PROP = "AwardedTime";
    public static final String COMMENT_PROP      = "Comment";
    public static final String PERCENT_USEFUL_PROP = "PercentUseful";
    public static final String REFERENCE_PROP    = "Reference";


    /**
     * Default <code>P1Allocation</code> property values.
     */
    public static final String   DEFAULT_PERCENT_USEFUL = "";
    /**
     * Shared by every new allocation; setAwardedTime replaces the reference and never mutates this
     * instance.
     */
    public static final P1Time   DEFAULT_AWARDED_TIME   = new P1Time(0.0, P1Time.Units.NIGHTS);


    private P1Time   _awardedTime   = DEFAULT_AWARDED_TIME;
    private String   _comment       = "";
    private String   _percentUseful = "";
    private String   _reference     = "";

    /**
     * Constructor for <code>P1Allocation</code> initializing properties to
     * default values.
     */
    public P1Allocation() {
        super();
    }

    /**
     * Constructor used by {@link P1NodeFactory} to generate a new
     * <code>P1Allocation</code> node.
     *
     * @param map map containing property/value pairs defining P1Allocation
     */
    public P1Allocation(final Map map) {

        // Absent or null entries keep the defaults; a value of the wrong type throws
        // ClassCastException.
        Object obj = map.get(AWARDED_TIME_PROP);
        if (obj != null) {
            _awardedTime = (P1Time) obj;
        }

        obj = map.get(COMMENT_PROP);
        if (obj != null) {
            _comment = (String) obj;
        }

        obj = map.get(PERCENT_USEFUL_PROP);
        if (obj != null) {
            _percentUseful = (String) obj;
        }

        obj = map.get(REFERENCE_PROP);
        if (obj != null) {
            _reference = (String) obj;
        }
    }


    /**
     * Gets the awarded time for the request.
     *
     * @return awarded time
     */
    public P1Time getAwardedTime() {
        return _awardedTime;
    }


    /**
     * Gets any comment added for the request.
     *
     * @return comment
     */
    public String getComment() {
        return _comment;
    }


    /**
     * Gets the percentage of the time the request will be usable.
     *
     * @return percent useful
     */
    public String getPercentUseful() {
        return _percentUseful;
    }


    /**
     * Get the reference used to identify the request.
     *
     * @return reference
     */
    public String getReference() {
        return _reference;
    }


    /**
     * Sets the awarded time for this request.
     *
     * @param awardedTime time awarded
     */
    public void setAwardedTime(final P1Time awardedTime) {
        P1Time oldVal = _awardedTime;
        // _awardedTime must stay non-null, since the comparison calls equals on it. Equal values
        // fire nothing.
        if (!oldVal.equals(awardedTime)) {
            _awardedTime = awardedTime;
            // Fired after the field is set, so a listener reading getAwardedTime sees the new
            // time.
            firePropertyChange(AWARDED_TIME_PROP, oldVal, awardedTime);
        }
    }


    /**
     * Sets a comment for this request.
     *
     * @param comment comment string
     */
    public void setComment(final String comment) {
        String oldVal = _comment;
        // stringsDiffer decides whether anything changed, so listeners only hear about real
        // changes, with old and new values.
        if (P1Util.stringsDiffer(oldVal, comment)) {
            _comment = comment;
            firePropertyChange(COMMENT_PROP, oldVal, comment);
        }
    }


    /**
     * Sets the percent useful for this request.
     *
     * @param percentUseful percent useful string
     */
    public void setPercentUseful(final String percentUseful) {
        String oldVal = _percentUseful;
        if (P1Util.stringsDiffer(oldVal, percentUseful)) {
            _percentUseful = percentUseful;
            firePropertyChange(PERCENT_USEFUL_PROP, oldVal, percentUseful);
        }
    }


    /**
     * Sets the reference used to identify this request.
     *
     * @param reference reference string
     */
    public void setReference(final String reference) {
        String oldVal = _reference;
        if (P1Util.stringsDiffer(oldVal, reference)) {
            _reference = reference;
            firePropertyChange(REFERENCE_PROP, oldVal, reference);
        }
    }

}
