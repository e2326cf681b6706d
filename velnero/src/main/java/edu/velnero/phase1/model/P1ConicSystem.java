package edu.velnero.phase1.model;

import java.util.Map;

/**
 * Coordinate system given by orbital elements. Every element except E stays null until first read
 * or written. At that point it is filled with its own copy of the matching default.
 */
public final class P1ConicSystem extends P1CoordinateSystem {

    public static final String SYSTEM_NAME = "Conic";
    public static final SystemType DEFAULT_SYSTEM_TYPE =
        SystemType.COMET;

    public static final String ANODE_PROP = "ANode";
    public static final String AQ_PROP = "AQ";
    public static final String E_PROP = "E";
    public static final String EPOCH_PROP = "Epoch";
    public static final String INCLINATION_PROP = "Inclination";
    public static final String LM_PROP = "LM";
    public static final String N_PROP = "N";
    public static final String PERIHELION_PROP = "Perihelion";

    /**
     * Shared defaults that this class never mutates or hands out. The lazy getters copy their
     * value and units, so editing one system's element never changes these constants or any other
     * system.
     */
    public static final P1CoordinateTypes.ANode DEFAULT_ANODE =
        new P1CoordinateTypes.ANode();
    public static final P1CoordinateTypes.AQ DEFAULT_AQ =
        new P1CoordinateTypes.AQ();
    public static final String DEFAULT_E = "0";
    public static final P1CoordinateTypes.Epoch DEFAULT_EPOCH =
        new P1CoordinateTypes.Epoch("2000",
                                    P1CoordinateParam.Units.YEARS);
    public static final P1CoordinateTypes.Inclination DEFAULT_INCLINATION =
        new P1CoordinateTypes.Inclination();
    public static final P1CoordinateTypes.LM DEFAULT_LM =
        new P1CoordinateTypes.LM();
    public static final P1CoordinateTypes.N DEFAULT_N =
        new P1CoordinateTypes.N();
    public static final P1CoordinateTypes.Perihelion DEFAULT_PERIHELION =
        new P1CoordinateTypes.Perihelion();

    private P1CoordinateTypes.ANode _anode;
    private P1CoordinateTypes.AQ _aq;
    /**
     * Eccentricity is a plain string with no units, so it is compared as text rather than through
     * P1CoordinateParam.equals.
     */
    private String _e = DEFAULT_E;
    private P1CoordinateTypes.Epoch _epoch;
    private P1CoordinateTypes.Inclination _inclination;
    private P1CoordinateTypes.LM _lm;
    private P1CoordinateTypes.N _n;
    private P1CoordinateTypes.Perihelion _perihelion;

    /**
     * The new conic position is given by orbital elements.  The default
     * system type is comet.
     *
     * @throws IllegalArgumentException if a given
     * <code>SystemType</code> is not supported by the particular conic
     * system implementation.
     */
    public P1ConicSystem() throws IllegalArgumentException {
        super(DEFAULT_SYSTEM_TYPE);
    }

    /**
     * Elements missing from the map stay null and fall back to the defaults on first use. Supplied
     * objects are stored as given, so the caller should not keep modifying them.
     */
    public P1ConicSystem(Map newState) {
        super(newState);
        Object tmp;
        if ((tmp = newState.get(ANODE_PROP)) != null) {
            _anode = (P1CoordinateTypes.ANode)tmp;
        }
        if ((tmp = newState.get(AQ_PROP)) != null) {
            _aq = (P1CoordinateTypes.AQ)tmp;
        }
        if ((tmp = newState.get(E_PROP)) != null) {
            _e = (String)tmp;
        }
        if ((tmp = newState.get(EPOCH_PROP)) != null) {
            _epoch = (P1CoordinateTypes.Epoch)tmp;
        }
        if ((tmp = newState.get(INCLINATION_PROP)) != null) {
            _inclination = (P1CoordinateTypes.Inclination)tmp;
        }
        if ((tmp = newState.get(LM_PROP)) != null) {
            _lm = (P1CoordinateTypes.LM)tmp;
        }
        if ((tmp = newState.get(N_PROP)) != null) {
            _n = (P1CoordinateTypes.N)tmp;
        }
        if ((tmp = newState.get(PERIHELION_PROP)) != null) {
            _perihelion = (P1CoordinateTypes.Perihelion)tmp;
        }
    }

    /**
     * Returns the live field, creating it from the default if needed. The setters mutate this
     * object in place. The public getters return copies of it instead.
     */
    protected P1CoordinateTypes.ANode _getANode() {
        if (_anode == null) {
            _anode = new P1CoordinateTypes.ANode(DEFAULT_ANODE.getValue(),
                                                 DEFAULT_ANODE.getUnits());
        }
        return _anode;
    }

    protected P1CoordinateTypes.AQ _getAQ() {
        if (_aq == null) {
            _aq = new P1CoordinateTypes.AQ(DEFAULT_AQ.getValue(),
                                           DEFAULT_AQ.getUnits());
        }
        return _aq;
    }

    protected P1CoordinateTypes.Epoch _getEpoch() {
        if (_epoch == null) {
            _epoch = new P1CoordinateTypes.Epoch(DEFAULT_EPOCH.getValue(),
                                  DEFAULT_EPOCH.getUnits());
        }
        return _epoch;
    }

    protected P1CoordinateTypes.Inclination _getInclination() {
        if (_inclination == null) {
            _inclination =
                new P1CoordinateTypes.Inclination(DEFAULT_INCLINATION.getValue(),
                               DEFAULT_INCLINATION.getUnits());
        }
        return _inclination;
    }

    protected P1CoordinateTypes.LM _getLM() {
        if (_lm == null) {
            _lm = new P1CoordinateTypes.LM(DEFAULT_LM.getValue(),
                                           DEFAULT_LM.getUnits());
        }
        return _lm;
    }

    protected P1CoordinateTypes.N _getN() {
        if (_n == null) {
            _n = new P1CoordinateTypes.N(DEFAULT_N.getValue(),
                                         DEFAULT_N.getUnits());
        }
        return _n;
    }

    protected P1CoordinateTypes.Perihelion _getPerihelion() {
        if (_perihelion == null) {
            _perihelion =
                new P1CoordinateTypes.Perihelion(DEFAULT_PERIHELION.getValue(),
                                  DEFAULT_PERIHELION.getUnits());
        }
        return _perihelion;
    }

    /**
     * Creates a (deep as necessary) copy of the system.
     */
    public Object clone() {
        // super.clone copies field references. Each element that exists is cloned so the copy
        // shares no mutable parameter. Null elements stay null and the copy creates its own
        // defaults later. _e is an immutable String and can be shared.
        P1ConicSystem cs = (P1ConicSystem)super.clone();
        if (_anode != null) {
            cs._anode = (P1CoordinateTypes.ANode)_anode.clone();
        }
        if (_aq != null) {
            cs._aq = (P1CoordinateTypes.AQ)_aq.clone();
        }
        if (_epoch != null) {
            cs._epoch = (P1CoordinateTypes.Epoch)_epoch.clone();
        }
        if (_inclination != null) {
            cs._inclination = (P1CoordinateTypes.Inclination)_inclination.clone();
        }
        if (_lm != null) {
            cs._lm = (P1CoordinateTypes.LM)_lm.clone();
        }
        if (_n != null) {
            cs._n = (P1CoordinateTypes.N)_n.clone();
        }
        if (_perihelion != null) {
            cs._perihelion = (P1CoordinateTypes.Perihelion)_perihelion.clone();
        }
        return cs;
    }


    /**
     * Gets the ascending node.
     */
    public P1CoordinateTypes.ANode getANode() {
        // A fresh copy is returned so callers cannot change the stored element without going
        // through setANode and its event.
        P1CoordinateParam na = _getANode();
        return new P1CoordinateTypes.ANode(na.getValue(), na.getUnits());
    }

    /**
     * Gets the argument to perihelion.
     */
    public P1CoordinateTypes.AQ getAQ() {
        P1CoordinateParam mv = _getAQ();
        return new P1CoordinateTypes.AQ(mv.getValue(), mv.getUnits());
    }

    /**
     * Gets the eccentricity.
     */
    public String getE() {
        return _e;
    }

    /**
     * Gets the epoch.
     */
    public P1CoordinateTypes.Epoch getEpoch() {
        P1CoordinateParam e = _getEpoch();
        return new P1CoordinateTypes.Epoch(e.getValue(), e.getUnits());
    }

    /**
     * Gets the inclination.
     */
    public P1CoordinateTypes.Inclination getInclination() {
        P1CoordinateParam i = _getInclination();
        return new P1CoordinateTypes.Inclination(i.getValue(), i.getUnits());
    }

    /**
     * Gets the longitude minus longitude ascending node.
     */
    public P1CoordinateTypes.LM getLM() {
        P1CoordinateParam lm = _getLM();
        return new P1CoordinateTypes.LM(lm.getValue(), lm.getUnits());
    }

    /**
     * Gets the mean daily motion.
     */
    public P1CoordinateTypes.N getN() {
        P1CoordinateParam n = _getN();
        return new P1CoordinateTypes.N(n.getValue(), n.getUnits());
    }

    /**
     * Gets the name of this system: "Conic" followed by the system type
     * name in parentheses.
     */
    public String getName() {
        // With the default type this gives "Conic (Comet)".
        return new StringBuffer()
            .append("Conic")
            .append(" (")
            .append(getSystemOption().getName())
            .append(")")
            .toString();
    }

    /**
     * Gets the perihelion.
     */
    public P1CoordinateTypes.Perihelion getPerihelion() {
        P1CoordinateParam ph = _getPerihelion();
        return new P1CoordinateTypes.Perihelion(ph.getValue(), ph.getUnits());
    }

    /**
     * This is the position information that is specific to this type.
     */
    public String getPosition() {
        return "orbital elements";
    }

    /**
     * Gets the set of system types supported by this coordinate system.
     */
    public P1TypeBase[] getSystemOptions() {
        // A copy is returned so callers cannot replace or reorder entries in the shared TYPES
        // array.
        SystemType[] vals = new SystemType[SystemType.TYPES.length];
        System.arraycopy(SystemType.TYPES, 0,
                         vals, 0, SystemType.TYPES.length);
        return vals;
    }

    /**
     * Sets the ascending node, if the given value differs from the current
     * ascending node value.  If the new ascending node differs from the
     * current ascending node a property change event is fired for the ANODE_PROP
     * property.
     */
    public void setANode(P1CoordinateTypes.ANode na) {
        // The argument must be non-null. Equality covers both value and units, so a change in
        // either one fires. The old snapshot is taken before the live object is mutated; passing p
        // itself as the old value would already show the new state.
        P1CoordinateParam p = _getANode();
        if (!p.equals(na)) {
            P1CoordinateTypes.ANode a = getANode();
            p.setValue(na.getValue());
            p.setUnits(na.getUnits());
            // Old and new values are separate copies, so listeners can hold on to them safely.
            firePropertyChange(ANODE_PROP, a, getANode());
        }
    }

    /**
     * Sets the argument to pericenter, if the given value differs from the
     * current argument to pericenter value.  If the new argument to pericenter
     * differs from the current argument to pericenter a property change event is
     * fired for the AQ_PROP property.
     */
    public void setAQ(P1CoordinateTypes.AQ mv) {
        // Same snapshot, mutate, fire sequence as setANode.
        P1CoordinateParam p = _getAQ();
        if (!p.equals(mv)) {
            P1CoordinateTypes.AQ a = getAQ();
            p.setValue(mv.getValue());
            p.setUnits(mv.getUnits());
            firePropertyChange(AQ_PROP, a, getAQ());
        }
    }

    /**
     * Sets the eccentricity, if the given value differs from the current
     * eccentricity value.  If the new value differs from the current eccentricity
     * a property change event is fired for the E_PROP property.
     */
    public void setE(String e) {
        String old = _e;
        // No event fires when the text is unchanged.
        if (P1Util.stringsDiffer(old, e)) {
            _e = e;
            firePropertyChange(E_PROP, old, e);
        }
    }

    /**
     * Sets the epoch, if the value differs from the current value.  If
     * the new epoch differs from the current epoch a property change event is
     * fired for the EPOCH_PROP property.
     */
    public void setEpoch(P1CoordinateTypes.Epoch e) {
        // Same snapshot, mutate, fire sequence as setANode.
        P1CoordinateParam p = _getEpoch();
        if (!p.equals(e)) {
            P1CoordinateTypes.Epoch a = getEpoch();
            p.setValue(e.getValue());
            p.setUnits(e.getUnits());
            firePropertyChange(EPOCH_PROP, a, getEpoch());
        }
    }

    /**
     * Sets the inclination, if the value differs from the current value.
     * If the new inclination differs from the current inclination a property
     * change event is fired for the INCLINATION_PROP property.
     */
    public void setInclination(P1CoordinateTypes.Inclination i) {
        // Same snapshot, mutate, fire sequence as setANode.
        P1CoordinateParam p = _getInclination();
        if (!p.equals(i)) {
            P1CoordinateTypes.Inclination a = getInclination();
            p.setValue(i.getValue());
            p.setUnits(i.getUnits());
            firePropertyChange(INCLINATION_PROP, a, getInclination());
        }
    }

    /**
     * Sets the longitude minus longitude ascending node.  If the new
     * longitude minus ascending node value differs from the current
     * value a property change event is fired for the LM_PROP property.
     */
    public void setLM(P1CoordinateTypes.LM lm) {
        // Same snapshot, mutate, fire sequence as setANode.
        P1CoordinateParam p = _getLM();
        if (!p.equals(lm)) {
            P1CoordinateTypes.LM a = getLM();
            p.setValue(lm.getValue());
            p.setUnits(lm.getUnits());
            firePropertyChange(LM_PROP, a, getLM());
        }
    }

    /**
     * Sets the mean daily motion, if the given value differs from the
     * current mean daily motion value.  If the new mean daily motion differs from
     * the current mean daily motion a property change event is fired for the N_PROP
     * property.
     */
    public void setN(P1CoordinateTypes.N n) {
        // Same snapshot, mutate, fire sequence as setANode.
        P1CoordinateParam p = _getN();
        if (!p.equals(n)) {
            P1CoordinateTypes.N a = getN();
            p.setValue(n.getValue());
            p.setUnits(n.getUnits());
            firePropertyChange(N_PROP, a, getN());
        }
    }

    /**
     * Sets the perihelion, if the given value differs from the current value.
     * If the new perihelion differs from the current perihelion a property change
     * event is fired for the PERIHELION_PROP property.
     */
    public void setPerihelion(P1CoordinateTypes.Perihelion ph) {
        // Same snapshot, mutate, fire sequence as setANode.
        P1CoordinateParam p = _getPerihelion();
        if (!p.equals(ph)) {
            P1CoordinateTypes.Perihelion a = getPerihelion();
            p.setValue(ph.getValue());
            p.setUnits(ph.getUnits());
            firePropertyChange(PERIHELION_PROP, a, getPerihelion());
        }
    }

    /**
     * The private constructor means only the four constants below exist, so types can be compared
     * by identity.
     */
    public static final class SystemType extends P1TypeBase {
        public static final int _COMET = 0;
        public static final int _MAJOR = 1;
        public static final int _MINOR = 2;
        public static final int _PLANETARY_SATELLITE = 3;

        public static final SystemType COMET =
            new SystemType(_COMET, "Comet");

        public static final SystemType MAJOR =
            new SystemType(_MAJOR, "Major Planet");

        public static final SystemType MINOR =
            new SystemType(_MINOR, "Minor Planet");

        public static final SystemType PLANETARY_SATELLITE =
            new SystemType(_PLANETARY_SATELLITE, "Planetary Satellite");

        /**
         * Each type's position here equals its type code, 0 through 3.
         */
        public static final SystemType[] TYPES = {
            COMET, MAJOR, MINOR, PLANETARY_SATELLITE
        };

        private SystemType(int typeCode, String name) {
            super(typeCode, name);
        }
    }
}
