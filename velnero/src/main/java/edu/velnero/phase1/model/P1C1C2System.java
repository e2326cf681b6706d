package edu.velnero.phase1.model;

import java.util.Date;
import java.util.Map;

/**
 * Class for C1/C2 coordinate systems.
 *
 * @see P1CoordinateSystem
 * @see P1CoordinateTypes.SystemType
 */
public abstract class P1C1C2System extends P1CoordinateSystem {

    /**
     * P1C1C2System primitive properties.
     */
    public static final String C1_PROP                  = "C1";
    public static final String C2_PROP                  = "C2";
    public static final String EPOCH_PROP               = "Epoch";
    public static final String PM1_PROP                 = "PM1";
    public static final String PM2_PROP                 = "PM2";
    public static final String RV_PROP                  = "RV";
    public static final String PARALLAX_PROP            = "Parallax";
    public static final String TAIZ_PROP                = "TAIZ";
    public static final String C1_TRACKING_RATE_PROP    = "C1TrackingRate";
    public static final String C2_TRACKING_RATE_PROP    = "C2TrackingRate";


    /**
     * Default <code>P1C1C2System</code> property values.
     */
    public static final String DEFAULT_C1               = "";
    public static final String DEFAULT_C2               = "";
    /**
     * Only the 2000 epoch serves as the fallback in this class.
     */
    public static final P1CoordinateTypes.Epoch DEFAULT_EPOCH_1950 =
        new P1CoordinateTypes.Epoch("1950", P1CoordinateParam.Units.YEARS);
    public static final P1CoordinateTypes.Epoch DEFAULT_EPOCH_2000 =
        new P1CoordinateTypes.Epoch("2000", P1CoordinateParam.Units.YEARS);
    /**
     * Templates only: the createDefault methods copy their values into new objects, because
     * setters change the stored object in place and would otherwise alter these shared constants.
     */
    public static final P1CoordinateTypes.PM1 DEFAULT_PM1 = 
        new P1CoordinateTypes.PM1();
    public static final P1CoordinateTypes.PM2 DEFAULT_PM2 = 
        new P1CoordinateTypes.PM2();
    public static final P1CoordinateTypes.RV DEFAULT_RV = 
        new P1CoordinateTypes.RV();
    public static final P1CoordinateTypes.Parallax DEFAULT_PARALLAX = 
        new P1CoordinateTypes.Parallax();
    /**
     * Null means no zero point; getTAIZ then returns null.
     */
    public static final Date DEFAULT_TAIZ                = null;
    public static final String DEFAULT_C2_TRACKING_RATE = "0";
    public static final String DEFAULT_C1_TRACKING_RATE = "0";


    private String _c1                                  = "";
    private String _c2                                  = "";
    /**
     * Null means unset: getters then return a fresh default, and setters create one before
     * changing it.
     */
    private P1CoordinateTypes.Epoch _epoch;
    private P1CoordinateTypes.PM1 _pm1;
    private P1CoordinateTypes.PM2 _pm2;
    private P1CoordinateTypes.RV _rv;
    private P1CoordinateTypes.Parallax _parallax;
    private Date _taiz;
    /**
     * Unlike the coordinate parameters, these have no fallback: they stay null until set by map or
     * setter, and the getters then return null.
     */
    private String _c1TrackingRate;
    private String _c2TrackingRate;

    /**
     * Constructor for <code>P1C1C2System</code> initializing properties to
     * default values.
     *
     * @param systemType base system type ({@link P1CoordinateTypes.ICRS},
     * {@link P1CoordinateTypes.FK5}, or {@link P1CoordinateTypes.FK4})
     *
     * @exception IllegalArgumentException thrown if the system type is not
     * <code>ICRS</code>, <code>FK5</code>, or <code>FK4</code>
     */
    public P1C1C2System(final P1TypeBase systemType) throws IllegalArgumentException {
        super(systemType);
    }

    /**
     * Constructor used by {@link P1NodeFactory} to generate a new
     * <code>P1C1C2System</code> node.
     *
     * @param map map containing property/value pairs defining P1C1C2System
     */
    public P1C1C2System(final Map map) {
        // The superclass reads its keys first; keys absent here leave the fields at their initial
        // values, null for the coordinate parameters.
        super(map);

        Object obj = map.get(C1_PROP);
        if (obj != null) {
            _c1 = (String) obj;
        }

        obj = map.get(C2_PROP);
        if (obj != null) {
            _c2 = (String) obj;
        }

        obj = map.get(EPOCH_PROP);
        if (obj != null) {
            _epoch = (P1CoordinateTypes.Epoch) obj;
        }

        obj = map.get(PM1_PROP);
        if (obj != null) {
            _pm1 = (P1CoordinateTypes.PM1) obj;
        }

        obj = map.get(PM2_PROP);
        if (obj != null) {
            _pm2 = (P1CoordinateTypes.PM2) obj;
        }

        obj = map.get(RV_PROP);
        if (obj != null) {
            _rv = (P1CoordinateTypes.RV) obj;
        }

        obj = map.get(PARALLAX_PROP);
        if (obj != null) {
            _parallax = (P1CoordinateTypes.Parallax) obj;
        }

        obj = map.get(TAIZ_PROP);
        if (obj != null) {
            _taiz = (Date) obj;
        }

        obj = map.get(C1_TRACKING_RATE_PROP);
        if (obj != null) {
            _c1TrackingRate = (String) obj;
        }

        obj = map.get(C2_TRACKING_RATE_PROP);
        if (obj != null) {
            _c2TrackingRate = (String) obj;
        }

    }

    /**
     * Setters change the stored parameters and Date in place, so sharing them would let edits to
     * the clone alter the original.
     */
    public Object clone() {
        final P1C1C2System self = (P1C1C2System) super.clone();
        // Deep copy the mutable coordinate parameters and date.
        if (_epoch != null) {
            self._epoch = (P1CoordinateTypes.Epoch) _epoch.clone();
        }
        if (_pm1 != null) {
            self._pm1 = (P1CoordinateTypes.PM1) _pm1.clone();
        }
        if (_pm2 != null) {
            self._pm2 = (P1CoordinateTypes.PM2) _pm2.clone();
        }
        if (_rv != null) {
            self._rv = (P1CoordinateTypes.RV) _rv.clone();
        }
        if (_parallax != null) {
            self._parallax = (P1CoordinateTypes.Parallax) _parallax.clone();
        }
        if (_taiz != null) {
            self._taiz = (Date) _taiz.clone();
        }
        return self;
    }

    /**
     * A new object on every call, so setEpoch can mutate it without touching DEFAULT_EPOCH_2000.
     * Protected, so a subclass can supply another default.
     */
    protected P1CoordinateTypes.Epoch createDefaultEpoch() {
        return new P1CoordinateTypes.Epoch(
            DEFAULT_EPOCH_2000.getValue(),
            DEFAULT_EPOCH_2000.getUnits());
    }

    protected P1CoordinateTypes.PM1 createDefaultPM1() {
        return new P1CoordinateTypes.PM1(DEFAULT_PM1.getValue(), DEFAULT_PM1.getUnits());
    }

    protected P1CoordinateTypes.PM2 createDefaultPM2() {
        return new P1CoordinateTypes.PM2(DEFAULT_PM2.getValue(), DEFAULT_PM2.getUnits());
    }

    protected P1CoordinateTypes.Parallax createDefaultParallax() {
        return new P1CoordinateTypes.Parallax(DEFAULT_PARALLAX.getValue(), DEFAULT_PARALLAX.getUnits());
    }

    protected P1CoordinateTypes.RV createDefaultRV() {
        return new P1CoordinateTypes.RV(DEFAULT_RV.getValue(), DEFAULT_RV.getUnits());
    }

    /*
     * @return Returns the c1.
     */
    public String getC1() {
        return _c1;
    }


    /*
     * @return Returns the c1 tracking rate.
     */
    public String getC1TrackingRate() {
        return _c1TrackingRate;
    }

    /*
     * @return Returns the c2.
     */
    public String getC2() {
        return _c2;
    }

    /*
     * @return Returns the c2 tracking rate.
     */
    public String getC2TrackingRate() {
        return _c2TrackingRate;
    }

    /*
     * @return Returns the epoch.
     */
    public P1CoordinateTypes.Epoch getEpoch() {
        // Always a copy, so callers cannot reach the stored epoch; unset yields a new default of
        // 2000 in years.
        final P1CoordinateTypes.Epoch result;
        if (_epoch == null) {
            result = createDefaultEpoch();
        } else {
            result = new P1CoordinateTypes.Epoch(_epoch.getValue(), _epoch.getUnits());
        }
        return result;
    }

    /*
     * @return Returns the pm1.
     */
    public P1CoordinateTypes.PM1 getPM1() {
        final P1CoordinateTypes.PM1 result;
        if (_pm1 == null) {
            result = createDefaultPM1();
        } else {
            result = new P1CoordinateTypes.PM1(_pm1.getValue(), _pm1.getUnits());
        }
        return result;
    }

    /*
     * @return Returns the pm2.
     */
    public P1CoordinateTypes.PM2 getPM2() {
        final P1CoordinateTypes.PM2 result;
        if (_pm2 == null) {
            result = createDefaultPM2();
        } else {
            result = new P1CoordinateTypes.PM2(_pm2.getValue(), _pm2.getUnits());
        }
        return result;
    }

    /*
     * @return Returns the parallax.
     */
    public P1CoordinateTypes.Parallax getParallax() {
        final P1CoordinateTypes.Parallax result;
        if (_parallax == null) {
            result = createDefaultParallax();
        } else {
            result = new P1CoordinateTypes.Parallax(_parallax.getValue(), _parallax.getUnits());
        }
        return result;
    }

    /*
     * @return Returns the rv.
     */
    public P1CoordinateTypes.RV getRV() {
        final P1CoordinateTypes.RV result;
        if (_rv == null) {
            result = createDefaultRV();
        } else {
            result = new P1CoordinateTypes.RV(_rv.getValue(), _rv.getUnits());
        }
        return result;
    }

    /*
     * @return Returns the taiz.
     */
    public Date getTAIZ() {
        // Copied because Date is mutable; the stored one is changed in place by setTAIZ.
        return _taiz == null ? null : new Date(_taiz.getTime());
    }
    
    /**
     * Sets C1.
     *
     * @param c1 1 of the C1/C2 coordinate pair
     */
    public void setC1(final String c1) {
        String oldVal = _c1;
        if (P1Util.stringsDiffer(oldVal, c1)) {
            _c1 = c1;
            firePropertyChange(C1_PROP, oldVal, c1);
        }
    }


    /**
     * Sets C1 tracking rate.
     * 
     * @param c1TrackingRate
     */
    public void setC1TrackingRate(final String c1TrackingRate) {
        final String oldVal = _c1TrackingRate;
        if (P1Util.stringsDiffer(oldVal, c1TrackingRate)) {
            _c1TrackingRate = c1TrackingRate;
            firePropertyChange(C1_TRACKING_RATE_PROP, oldVal, c1TrackingRate);
        }
    }


    /**
     * Sets C2.
     *
     * @param c2 1 of the C1/C2 coordinate pair
     */
    public void setC2(final String c2) {
        String oldVal = _c2;
        if (P1Util.stringsDiffer(oldVal, c2)) {
            _c2 = c2;
            firePropertyChange(C2_PROP, oldVal, c2);
        }
    }


    /**
     * Sets C2 tracking rate.
     * 
     * @param c2TrackingRate
     */
    public void setC2TrackingRate(final String c2TrackingRate) {
        final String oldVal = _c2TrackingRate;
        if (P1Util.stringsDiffer(oldVal, c2TrackingRate)) {
            _c2TrackingRate = c2TrackingRate;
            firePropertyChange(C2_TRACKING_RATE_PROP, oldVal, c2TrackingRate);
        }
    }


    /**
     * Sets the epoch.
     *
     * @param epoch coordinate period (years or J)
     */
    public void setEpoch(final P1CoordinateTypes.Epoch epoch) {
        // Ensure epoch set to at least default values.
        if (_epoch == null) {
            _epoch = createDefaultEpoch();
        }
        // An unset epoch has just become the default, so setting the default value fires nothing.
        // The argument must not be null, since its fields are read below.
        if (!_epoch.equals(epoch)) {
            // Copied before the in-place update; taken afterwards it would equal the new value.
            final P1CoordinateTypes.Epoch oldVal = getEpoch();
            _epoch.setValue(epoch.getValue());
            _epoch.setUnits(epoch.getUnits());
            // Listeners get copies, never the stored object.
            firePropertyChange(EPOCH_PROP, oldVal, getEpoch());
        }
    }

    /**
     * Sets the pm1.
     *
     * @param pm1 proper motion
     */
    public void setPM1(final P1CoordinateTypes.PM1 pm1) {
        // Ensure pm1 set to at least default values.
        if (_pm1 == null) {
            _pm1 = createDefaultPM1();
        }
        // Same order as setEpoch: default, compare, copy old, mutate, then fire.
        if (!_pm1.equals(pm1)) {
            final P1CoordinateTypes.PM1 oldVal = getPM1();
            _pm1.setValue(pm1.getValue());
            _pm1.setUnits(pm1.getUnits());
            firePropertyChange(PM1_PROP, oldVal, getPM1());
        }
    }

    /**
     * Sets the pm2.
     *
     * @param pm2 proper motion
     */
    public void setPM2(final P1CoordinateTypes.PM2 pm2) {
        // Ensure pm2 set to at least default values.
        if (_pm2 == null) {
            _pm2 = createDefaultPM2();
        }
        // Same steps as setEpoch; pm2 must not be null.
        if (!_pm2.equals(pm2)) {
            final P1CoordinateTypes.PM2 oldVal = getPM2();
            _pm2.setValue(pm2.getValue());
            _pm2.setUnits(pm2.getUnits());
            firePropertyChange(PM2_PROP, oldVal, getPM2());
        }
    }

    /**
     * Sets the parallax.
     *
     * @param parallax parallax
     */
    public void setParallax(final P1CoordinateTypes.Parallax parallax) {
        // Ensure parallax set to at least default values.
        if (_parallax == null) {
            _parallax = createDefaultParallax();
        }
        // Same steps as setEpoch; parallax must not be null.
        if (!_parallax.equals(parallax)) {
            final P1CoordinateTypes.Parallax oldVal = getParallax();
            _parallax.setValue(parallax.getValue());
            _parallax.setUnits(parallax.getUnits());
            firePropertyChange(PARALLAX_PROP, oldVal, getParallax());
        }
    }

    /**
     * Sets the rv.
     *
     * @param rv radial velocity (km/s)
     */
    public void setRV(final P1CoordinateTypes.RV rv) {
        // Ensure rv set to at least default values.
        if (_rv == null) {
            _rv = createDefaultRV();
        }
        // Same steps as setEpoch; rv must not be null.
        if (!_rv.equals(rv)) {
            final P1CoordinateTypes.RV oldVal = getRV();
            _rv.setValue(rv.getValue());
            _rv.setUnits(rv.getUnits());
            firePropertyChange(RV_PROP, oldVal, getRV());
        }
    }

    /**
     * Sets the taiz.
     *
     * @param taiz zero point in Terrestrial Atomic Interval (usually set by the
     * MJD zero point of the particular instrument in use, but can be set in
     * milliseconds since the nominal 0.0 starting point of January 1, 1970
     * UTC for observations)
     */
    public void setTAIZ(final Date taiz) {
        // A copy, so it keeps the old time after _taiz is changed in place below.
        final Date oldVal = getTAIZ();
        if (taiz == null) {
            if (oldVal != null) {
                _taiz = null;
                firePropertyChange(TAIZ_PROP, oldVal, taiz);
            }
        } else {
            if (oldVal == null) {
                // Cloned so later changes to the caller's Date do not reach this node.
                _taiz = (Date) taiz.clone();
                firePropertyChange(TAIZ_PROP, oldVal, taiz);
            } else if (!oldVal.equals(taiz)) {
                // Updates the stored Date in place; copies returned earlier by getTAIZ keep the
                // old time.
                _taiz.setTime(taiz.getTime());
                firePropertyChange(TAIZ_PROP, oldVal, taiz);
            }
        }
    }

}
