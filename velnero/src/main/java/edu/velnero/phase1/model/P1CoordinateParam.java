package edu.velnero.phase1.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A free-form string value paired with units, which must be among getUnitOptions(). Units are the
 * fixed constants in Units.TYPES, so they are compared by identity throughout.
 */
public abstract class P1CoordinateParam implements Cloneable, Serializable {
    private String _value;
    private Units _units;

    /**
     * setUnits calls the overridable getUnitOptions() during construction. A subclass override
     * must not depend on the subclass's own fields, which are not yet initialised at that point.
     */
    public P1CoordinateParam(String value, Units units)
          throws IllegalArgumentException  {
        setValue(value);
        setUnits(units);
    }

    /**
     * Checks that the given units are appropriate for this parameter
     * type.
     *
     * @param u the units type to check
     *
     * @exception IllegalArgumentException thrown if the given units
     * are not appropriate for this parameter type
     */
    protected void checkUnits(Units u)
            throws IllegalArgumentException {
        // Linear identity scan over the allowed units. A null u that reaches this point fails in
        // getName() with a NullPointerException.
        boolean b = false;
        Units[] uo = getUnitOptions();
        for (int i = 0; i < uo.length; ++i) {
            if (uo[i] == u) {
                b = true;
                break;
            }
        }
        if (!b) {
            throw new IllegalArgumentException("Units `" + u.getName()
                + "' not supported.");
        }
    }

    /**
     * Creates a (deep as necessary) copy of the parameter.
     */
    public Object clone() {
        try {
            // A shallow copy is enough here: the value is an immutable String and the units are
            // shared constants.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            System.err.println("BUG: clone() called on "
                + getClass().getName()
                + " but clone() is not supported.");
            e.printStackTrace();
            System.exit(-1);
            return null;
        }
    }

    /**
     * Returns true if the given object equals this value.
     *
     * @see #hashCode
     */
    public boolean equals(Object o) {

        // if the given object is null then always return false
        if (o == null) {
            return false;
        }

        // the given object must be a coord parameter to be equal
        if (!(o instanceof P1CoordinateParam)) {
            // Any subclass qualifies. Two different parameter kinds with the same value and units
            // therefore compare equal.
            return false;
        }

        // convert to a P1CoordinateParam so that we can compare it to
        // ourselves
        P1CoordinateParam other = (P1CoordinateParam)o;

        // first check if we have different values, if we do then
        // we cannot be equal
        if (P1Util.stringsDiffer(getValue(), other.getValue())) {
            return false;
        }

        // we have the same values but different units, this cannot
        // be equal
        if (getUnits() != other.getUnits()) {
            return false;
        }

        // we are the same!
        return true;
    }

    /**
     * Gets an array of the allowed units types for this parameter.
     */
    public abstract Units[] getUnitOptions();

    /**
     * Gets the coordinate parameter units
     */
    public Units getUnits() {
        return _units;
    }

    /**
     * Gets the coordinate parameter value.
     */
    public String getValue() {
        return _value;
    }

    /**
     * Returns a hash code for this <code>P1CoordinateParam</code> object.
     *
     * @see #equals
     */
    public int hashCode() {

        // the initial hash code value for a coordinate parameter
        int hash = 0;

        // get the value of this parameter
        String value = getValue();

        // if we have a value then add its hash code to the total
        // hash value
        if (value != null) {
            // Matches equals: value hash times 37 plus units hash. For example, "0".hashCode() is
            // 48, giving 48*37 = 1776 plus the units hash. With value and units both null the
            // result is 0.
            hash = value.hashCode();
        }

        // get units
        Units units = getUnits();

        // update the hash code value based upon if we have the units
        // set
        return hash*37 + (units == null ? 0 : units.hashCode());
    }

    /**
     * Translates an int code into a Units.
     */
    private void readObject(ObjectInputStream in) throws IOException {
        // The stream holds the default fields followed by the int type code written by
        // writeObject. The code is mapped back to the shared constant so identity comparisons
        // still hold after deserialization.
        try {
            in.defaultReadObject();
        } catch (ClassNotFoundException e) {
            // The method may throw only IOException, so the class lookup failure is rethrown as
            // one.
            throw new IOException();
        }
        int propCode = in.readInt();
        // Valid codes are 0 to TYPES.length - 1, which is currently 0 to 7.
        if (propCode < 0 || propCode >= Units.TYPES.length) {
            throw new IOException("Invalid Units code: " + propCode);
        }
        _units = Units.TYPES[propCode];
    }

    /**
     * Sets the units, if the given units differ from the current units.
     *
     * @throws IllegalArgumentException if the given units are not
     * allowed
     */
    public void setUnits(Units units)
            throws IllegalArgumentException {
        // When the units are unchanged, checkUnits is skipped. This lets the constructor pass null
        // while _units is still null.
        if (units == _units) {
            return;
        }
        checkUnits(units);
        _units = units;
    }

    /**
     * Sets the coordinate parameter value.
     *
     * @param value the value to which the parameter should be set
     */
    public void setValue(String value) {
        _value = value;
    }

    /**
     * Translates a Units into the int code for serialization..
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // _units must be non-null here. The code written is the index that readObject uses to look
        // it up in TYPES.
        out.writeInt(_units.getTypeCode());
    }

    /**
     * Coordinate parameter units constants.
     */
    public static final class Units extends P1TypeBase {
        public static final int _ARCSECS = 0;
        public static final int _ARCSECS_PER_YEAR = 1;
        public static final int _AU = 2;
        public static final int _DEGREES = 3;
        public static final int _DEGREES_PER_DAY = 4;
        public static final int _KM_PER_SEC = 5;
        public static final int _SECS_PER_YEAR = 6;
        public static final int _YEARS = 7;

        public static final Units ARCSECS =
            new Units(_ARCSECS, "arcsecs");

        public static final Units ARCSECS_PER_YEAR =
            new Units(_ARCSECS_PER_YEAR, "arcsecs/year");

        public static final Units AU = new Units(_AU, "au");

        public static final Units DEGREES =
            new Units(_DEGREES, "degrees");

        public static final Units DEGREES_PER_DAY =
            new Units(_DEGREES_PER_DAY, "degrees/day");

        public static final Units KM_PER_SEC =
            new Units(_KM_PER_SEC, "km/sec");

        public static final Units SECS_PER_YEAR =
            new Units(_SECS_PER_YEAR, "seconds/year");

        public static final Units YEARS = new Units(_YEARS, "years");

        /**
         * The index of each entry must equal its type code, because readObject uses the stored
         * code as an index. Reordering this array would change the units of any data deserialized
         * afterwards.
         */
        public static final Units[] TYPES = {
            ARCSECS, ARCSECS_PER_YEAR, AU, DEGREES, DEGREES_PER_DAY,
            KM_PER_SEC, SECS_PER_YEAR, YEARS
        };

        /**
         * Only our known types can be instantiated.
         */
        private Units(int typeCode, String name) {
            super(typeCode, name);
        }

    }
}
