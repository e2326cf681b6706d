package edu.velnero.phase1.model;

import java.util.Map;

/**
 * Class for a Co-Investigator.
 */
public final class P1CoInvestigator extends P1Investigator implements Cloneable {

    /**
     * P1CoInvestigator primitive properties.
     */
    public static final String INSTITUTION_PROP = "Institution";


    private String _institution       = "";


    /**
     * Constructor for <code>P1CoInvestigator</code> initializing properties to
     * default values.
     */
    public P1CoInvestigator() {
        super();
    }


    /**
     * Constructor for <code>P1CoInvestigator</code> initializing instutions.
     */
    public P1CoInvestigator(final P1Investigator pi, final String inst) {
        super(pi);

        // Stored directly without firing an event; inst may be null.
        _institution = inst;
    }


    /**
     * Constructor used by {@link P1NodeFactory} to generate a new
     * <code>P1CoInvestigator</code> node.
     *
     * @param map map containing property/value pairs defining P1CoInvestigator
     */
    public P1CoInvestigator(final Map map) {
        super(map);

        Object obj = map.get(INSTITUTION_PROP);
        if (obj != null) {
            _institution = (String) obj;
        }
    }


    /**
     * Inherited clone does the copying; the institution string is shared with the copy, and
     * strings cannot change.
     */
    public Object clone() {
        return (P1CoInvestigator) super.clone();
    }

    /**
     * Gets the institution for this investigator.
     *
     * @return institution
     */
    public String getInstitution() {
        return _institution;
    }


    /**
     * Sets the institution for this investigator.
     *
     * @param institution institution
     */
    public void setInstitution(final String institution) {
        String oldVal = _institution;
        // Fires only when stringsDiffer reports a change.
        if (P1Util.stringsDiffer(oldVal, institution)) {
            _institution = institution;
            firePropertyChange(INSTITUTION_PROP, oldVal, institution);
        }
    }

}
