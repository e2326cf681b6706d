/*
 * Keeps a node's staff support choice and its travel needs text, each with a setter that fires a
 * property change only when the value differs. Staff support is always one of three shared
 * StaffSupport constants. Because setStaffSupport compares by identity, serialization writes the
 * constant's type code, and readObject maps that code back onto the same constant rather than a
 * new instance.
 */
package edu.velnero.phase1.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

/**
 * An observatory's requirements: the staff support asked for and the
 * travel needs.
 */
public final class P1Requirements extends P1NodeBase {

    public static final String STAFF_SUPPORT_PROP = "StaffSupport";
    public static final String TRAVEL_NEEDS_PROP = "TravelNeeds";

    public static final StaffSupport DEFAULT_STAFF_SUPPORT = StaffSupport.NONE;

    /**
     * Transient because it is written as its type code by writeObject.
     */
    private transient StaffSupport _staffSupport = DEFAULT_STAFF_SUPPORT;
    private String _travelNeeds = "";

    public P1Requirements() {
    }

    /**
     * Absent keys keep the defaults.
     */
    public P1Requirements(Map map) {
        // Values are cast without copying; a map value of another class throws ClassCastException.
        Object obj = map.get(STAFF_SUPPORT_PROP);
        if (obj != null) {
            _staffSupport = (StaffSupport) obj;
        }
        obj = map.get(TRAVEL_NEEDS_PROP);
        if (obj != null) {
            _travelNeeds = (String) obj;
        }
    }

    public StaffSupport getStaffSupport() {
        return _staffSupport;
    }

    public String getTravelNeeds() {
        return _travelNeeds;
    }

    public void setStaffSupport(StaffSupport prop) {
        StaffSupport oldProp = _staffSupport;
        // Identity comparison is enough because the only instances are the constants declared
        // below.
        if (oldProp != prop) {
            _staffSupport = prop;
            firePropertyChange(STAFF_SUPPORT_PROP, oldProp, prop);
        }
    }

    public void setTravelNeeds(String travelNeeds) {
        String oldVal = _travelNeeds;
        if (P1Util.stringsDiffer(oldVal, travelNeeds)) {
            _travelNeeds = travelNeeds;
            firePropertyChange(TRAVEL_NEEDS_PROP, oldVal, travelNeeds);
        }
    }

    private void readObject(ObjectInputStream s)
        throws IOException, ClassNotFoundException {
        s.defaultReadObject();
        // Reads the code that writeObject writes after the default fields; the two methods must
        // keep the same order.
        int type = s.readInt();
        // With three types the valid codes are 0 to 2; a stream holding 3 or -1 fails with
        // IOException instead of an array index error.
        if (type < 0 || type >= StaffSupport.TYPES.length) {
            throw new IOException("Invalid StaffSupport code: " + type);
        }
        // Indexing TYPES yields the shared constant, so == checks still hold for a deserialized
        // object.
        _staffSupport = StaffSupport.TYPES[type];
    }

    private void writeObject(ObjectOutputStream s) throws IOException {
        s.defaultWriteObject();
        s.writeInt(_staffSupport.getTypeCode());
    }

    public static final class StaffSupport extends P1TypeBase {
        public static final int _NONE = 0;
        public static final int _FIRST_NIGHT = 1;
        public static final int _EVERY_NIGHT = 2;

        public static final StaffSupport NONE = new StaffSupport(_NONE, "None");
        public static final StaffSupport FIRST_NIGHT =
            new StaffSupport(_FIRST_NIGHT, "First night");
        public static final StaffSupport EVERY_NIGHT =
            new StaffSupport(_EVERY_NIGHT, "Every night");

        /**
         * Array order must match the type codes, because readObject indexes
         * this array by code and the radio buttons follow it.
         */
        public static final StaffSupport[] TYPES = {
            NONE, FIRST_NIGHT, EVERY_NIGHT
        };

        private StaffSupport(int type, String name) {
            super(type, name);
        }
    }
}
