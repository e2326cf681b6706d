package edu.velnero.phase1.model;

import java.util.Map;

/**
 * A coordinate system type whose {@link #getSystemOption() system options}
 * are Galactic, Alt/Az, and Alt/Az mount.
 *
 */
public final class P1DegDegSystem extends P1C1C2System {
    public static final String SYSTEM_NAME      = "Deg Deg";
    /**
     * The default is ALT_AZ, code 1, which is not the first entry of TYPES.
     */
    public static final SystemType DEFAULT_SYSTEM_TYPE = SystemType.ALT_AZ;

    /**
     * Constructs with a coordinate system option of {@link SystemType#ALT_AZ}.
     */
    public P1DegDegSystem() {
        super(DEFAULT_SYSTEM_TYPE);
    }

    /**
     * Constructs with a property set and supports only system options
     * determined by {@link #getSystemOptions}.
     * @param  properties a map of coordinate system properties.
     */
    public P1DegDegSystem(Map properties) {
        super(properties);
    }

    /**
     * Returns a deep clone of this object.  All members are
     * cloned by value.
     */
    public Object clone() {
        return (P1DegDegSystem) super.clone();
    }

    /**
     * Returns the name of this coordinate system.
     */
    public String getName() {
        // The current option is included in the name, for example "Deg Deg (Galactic)".
        return SYSTEM_NAME + " (" + getSystemOption().getName() + ")";
    }

    /**
     * Returns a string describing the coordinate position.
     */
    public String getPosition() {
        String xcoord = "Alt", ycoord = "Az";
        // Only GALACTIC changes the labels. ALT_AZ and ALT_AZ_MOUNT both print Alt and Az.
        if (getSystemOption() == SystemType.GALACTIC) {
            xcoord = "Lat.";
            ycoord = "Long.";
        }
        return xcoord+"="+getC1()+", "+ycoord+"="+getC2();
    }

    /**
     * Returns an array of all possible coordinate system options.
     */
    public P1TypeBase[] getSystemOptions() {
        // A copy is returned so callers cannot reorder the shared TYPES array. Its elements are
        // still the shared instances that the identity checks rely on.
        SystemType[] options = new SystemType[SystemType.TYPES.length];
        System.arraycopy(SystemType.TYPES, 0, options, 0, SystemType.TYPES.length);
        return options;
    }

    /**
     * An P1Type class representing coordinate system options.
     */
    public static final class SystemType extends P1TypeBase {
        /**
         * These codes also serve as indices into TYPES when an option is deserialized, so TYPES
         * must stay in code order.
         */
        public static final int _GALACTIC = 0;
        public static final int _ALT_AZ   = 1;
        public static final int _ALT_AZ_MOUNT = 2;

        /**
         * The Alt/Az coordinate system type.
         */
        public static final SystemType ALT_AZ = new SystemType(_ALT_AZ, "Alt/Az");

        /**
         * The Galactic coordinate system type.
         */
        public static final SystemType GALACTIC = new SystemType(_GALACTIC, "Galactic");

        /**
         * The Alt/Az mount coordinate system type.
         */
        public static final SystemType ALT_AZ_MOUNT = new SystemType(_ALT_AZ_MOUNT, "Alt/Az Mount");

        /**
         * A list of types for this {@link P1CoordinateSystem#getSystemOptions() coordinate
         * system option}.
         */
        public static final SystemType[] TYPES = {
            GALACTIC,
            ALT_AZ,
            ALT_AZ_MOUNT,
        };

        /**
         * The constructor is private, so the three constants are the only instances; identity
         * comparison of options depends on this.
         */
        private SystemType(int code, String name) {
            super(code, name);
        }
    }
}
