package edu.velnero.phase1.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * An immutable amount of time in given units.  Two times are equal when
 * their amounts and units are.
 */
public final class P1Time implements Serializable {
    /**
     * The hours in an observing night, used to convert nights to and from
     * the other units.
     */
    public static final double HOURS_PER_NIGHT = 10.0;

    private final double _amount;
    private transient Units _units;

    public P1Time(double amount, Units units) {
        _amount = amount;
        _units = units;
    }

    /**
     * Returns the amount in the units of this time.
     */
    public double getTimeAmount() {
        return _amount;
    }

    public Units getTimeUnits() {
        return _units;
    }

    /**
     * Returns the amount of this time expressed in the given units; for
     * example, 90 minutes is 1.5 hours.
     */
    public double convertTimeAmountTo(Units units) {
        return _amount * _units.getMinutes() / units.getMinutes();
    }

    /**
     * Returns this time expressed in the given units.
     */
    public P1Time convertTo(Units units) {
        if (units == _units) {
            return this;
        }
        return new P1Time(convertTimeAmountTo(units), units);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof P1Time)) {
            return false;
        }
        P1Time that = (P1Time) obj;
        return (_amount == that._amount) && (_units == that._units);
    }

    public int hashCode() {
        return Double.valueOf(_amount).hashCode() * 31 + _units.getTypeCode();
    }

    public String toString() {
        return _amount + " " + _units;
    }

    /**
     * Translates the Units into the int code for serialization.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeInt(_units.getTypeCode());
    }

    /**
     * Translates the int code back into the Units constant.
     */
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        _units = Units.TYPES[in.readInt()];
    }

    /**
     * Time units constants.  The type codes grow with the size of the unit.
     */
    public static final class Units extends P1TypeBase {
        public static final int _MINUTES = 0;
        public static final int _HOURS = 1;
        public static final int _NIGHTS = 2;

        public static final Units MINUTES = new Units(_MINUTES, "minutes", 1.0);
        public static final Units HOURS = new Units(_HOURS, "hours", 60.0);
        public static final Units NIGHTS =
            new Units(_NIGHTS, "nights", 60.0 * HOURS_PER_NIGHT);

        /**
         * The index of each entry must equal its type code, because readObject
         * uses the stored code as an index.
         */
        public static final Units[] TYPES = { MINUTES, HOURS, NIGHTS };

        private final double _minutes;

        private Units(int typeCode, String name, double minutes) {
            super(typeCode, name);
            _minutes = minutes;
        }

        /**
         * Returns the number of minutes in one of these units.
         */
        double getMinutes() {
            return _minutes;
        }
    }
}
