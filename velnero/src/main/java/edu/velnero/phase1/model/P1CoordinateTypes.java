package edu.velnero.phase1.model;

/**
 * A collection of P1CoordinateParam types that differentiate 
 * member variables with the same units.
 *
 */
public final class P1CoordinateTypes {
    /**
     * This is a holder for the nested types only, so it is never instantiated.
     */
    private P1CoordinateTypes() {    }

    /**
     * Proper Motion (PM) is similar to {@link P1CoordinateParam} except
     * that it also allows seconds per year units.
     */
    public static final class PM1 extends P1CoordinateParam {
        /**
         * The reference to this instance's possible units.
         */
        public static final Units[] UNITS = {Units.ARCSECS_PER_YEAR,
                                            Units.SECS_PER_YEAR};

        /**
         * Constructs with a coordinate of '0' arcsecs per year.
         */
        public PM1() {
            // The default uses UNITS[0], arcsecs per year. Seconds per year is reachable only
            // through the two-argument constructor.
            super("0", UNITS[0]);
        }

        /**
         * Constructs with a coordinate string and assumes the units are
         * arcsecs per year.
         * @param  coord the coordinate string value
         */
        public PM1(String coord) {
            super(coord, UNITS[0]);
        }

        /**
         * Constructs with a coordinate string in the given units.
         */
        public PM1(String coord, Units units) {
            // The given units are not checked against UNITS here.
            super(coord, units);
        }

        /**
         * Returns a deep clone of this object.  All members are
         * cloned by value.
         */
        public Object clone() {
            // The cast narrows the parent's clone. It throws ClassCastException if that clone is
            // not a PM1.
            return (PM1) super.clone();
        }

        /**
         * Returns the possible units of this instance.
         */
        public Units[] getUnitOptions() {
            // This returns the shared static array, not a copy.
            return UNITS;
        }
    }

    /**
     * PM2 allows only arcsecs per year units.
     */
    public static final class PM2 extends P1CoordinateParam {
        /**
         * The reference to this instance's possible units.
         */
        public static final Units[] UNITS = {Units.ARCSECS_PER_YEAR};

        /**
         * Constructs with a coordinate of '0' arcsecs per year.
         */
        public PM2() {
            // UNITS has a single entry, so UNITS[0] is the only option.
            super("0", UNITS[0]);
        }

        /**
         * Constructs with a coordinate string and assumes the units are
         * arcsecs per year.
         * @param  coord the coordinate string value
         */
        public PM2(String coord) {
            super(coord, UNITS[0]);
        }

        /**
         * Constructs with a coordinate string in the given units.
         */
        public PM2(String coord, Units units) {
            // Units outside UNITS are not rejected by this constructor.
            super(coord, units);
        }

        /**
         * Returns a deep clone of this object.  All members are
         * cloned by value.
         */
        public Object clone() {
            // Same narrowing as the other nested clone methods; the cast fails if the parent's
            // clone is not a PM2.
            return (PM2) super.clone();
        }

        /**
         * Returns the possible units of this instance.
         */
        public Units[] getUnitOptions() {
            return UNITS;
        }
    }

    /**
     * RV (Radial Velocity) is similar to {@link P1CoordinateParam} except
     * that it allows only km per second.
     */
    public static final class RV extends P1CoordinateParam {
        /**
         * The reference to this instance's possible units.
         */
        public static final Units[] UNITS = {Units.KM_PER_SEC};

        /**
         * Constructs with a coordinate of '0' km per second.
         */
        public RV() {
            // The default is "0" in km per second, the only entry in UNITS.
            super("0", UNITS[0]);
        }

        /**
         * Constructs with a coordinate string and assumes the units are
         * km per second.
         * @param  coord the coordinate string value
         */
        public RV(String coord) {
            super(coord, UNITS[0]);
        }

        /**
         * Constructs with a coordinate string in the given units.
         */
        public RV(String coord, Units units) {
            // The given units are passed through without a check against UNITS.
            super(coord, units);
        }

        /**
         * Returns a deep clone of this object.  All members are
         * cloned by value.
         */
        public Object clone() {
            return (RV) super.clone();
        }

        /**
         * Returns the possible units of this instance.
         */
        public Units[] getUnitOptions() {
            return UNITS;
        }
    }

    /**
     * Parallax is similar to {@link P1CoordinateParam} except
     * that it allows only arcsecs.
     */
    public static final class Parallax extends P1CoordinateParam {
        /**
         * The reference to this instance's possible units.
         */
        public static final Units[] UNITS = {Units.ARCSECS};

        /**
         * Constructs with a coordinate of '0' arcsecs.
         */
        public Parallax() {
            // The default is "0" arcsecs, the only entry in UNITS.
            super("0", UNITS[0]);
        }

        /**
         * Constructs with a coordinate string and assumes the units are
         * arcsecs.
         * @param  coord the coordinate string value
         */
        public Parallax(String coord) {
            super(coord, UNITS[0]);
        }

        /**
         * Constructs with a coordinate string in the given units.
         */
        public Parallax(String coord, Units units) {
            // The given units are passed through without a check against UNITS.
            super(coord, units);
        }

        /**
         * Returns a deep clone of this object.  All members are
         * cloned by value.
         */
        public Object clone() {
            return (Parallax) super.clone();
        }

        /**
         * Returns the possible units of this instance.
         */
        public Units[] getUnitOptions() {
            return UNITS;
        }
    }

    /**
     * ANode is similar to {@link P1CoordinateParam} except
     * that it allows only degree units.
     */
    public static final class ANode extends P1CoordinateParam {
        /**
         * The reference to this instance's possible units.
         */
        public static final Units[] UNITS = {Units.DEGREES};

        /**
         * Constructs with a coordinate of '0' degrees.
         */
        public ANode() {
            // ANode, Inclination, LM and Perihelion all use DEGREES. They exist as separate
            // classes so that members with the same units have distinct types.
            super("0", UNITS[0]);
        }

        /**
         * Constructs with a coordinate string and assumes the units are
         * degrees.
         * @param  coord the coordinate string value
         */
        public ANode(String coord) {
            super(coord, UNITS[0]);
        }

        /**
         * Constructs with a coordinate string in the given units.
         */
        public ANode(String coord, Units units) {
            // The given units are passed through without a check against UNITS.
            super(coord, units);
        }

        /**
         * Returns a deep clone of this object.  All members are
         * cloned by value.
         */
        public Object clone() {
            return (ANode) super.clone();
        }

        /**
         * Returns the possible units of this instance.
         */
        public Units[] getUnitOptions() {
            return UNITS;
        }
    }

    /**
     * AQ is similar to {@link P1CoordinateParam} except
     * that it allows only AU units.
     */
    public static final class AQ extends P1CoordinateParam {
        /**
         * The reference to this instance's possible units.
         */
        public static final Units[] UNITS = {Units.AU};

        /**
         * Constructs with a coordinate of '0' AU.
         */
        public AQ() {
            // The default is "0" AU, the only entry in UNITS.
            super("0", UNITS[0]);
        }

        /**
         * Constructs with a coordinate string and assumes the units are
         * AU.
         * @param  coord the coordinate string value
         */
        public AQ(String coord) {
            super(coord, UNITS[0]);
        }

        /**
         * Constructs with a coordinate string in the given units.
         */
        public AQ(String coord, Units units) {
            // The given units are passed through without a check against UNITS.
            super(coord, units);
        }

        /**
         * Returns a deep clone of this object.  All members are
         * cloned by value.
         */
        public Object clone() {
            return (AQ) super.clone();
        }

        /**
         * Returns the possible units of this instance.
         */
        public Units[] getUnitOptions() {
            return UNITS;
        }
    }

    /**
     * Epoch is similar to {@link P1CoordinateParam} except
     * that it allows only YEAR units.
     */
    public static final class Epoch extends P1CoordinateParam {
        /**
         * The reference to this instance's possible units.
         */
        public static final Units[] UNITS = {Units.YEARS};

        /**
         * Constructs with a coordinate of '2000' years.
         */
        public Epoch() {
            // Unlike the other types, the default here is "2000" rather than "0".
            super("2000", UNITS[0]);
        }

        /**
         * Constructs with a coordinate string and assumes the units are
         * years.
         * @param  coord the coordinate string value
         */
        public Epoch(String coord) {
            super(coord, UNITS[0]);
        }

        /**
         * Constructs with a coordinate string in the given units.
         */
        public Epoch(String coord, Units units) {
            // The given units are passed through without a check against UNITS.
            super(coord, units);
        }

        /**
         * Returns a deep clone of this object.  All members are
         * cloned by value.
         */
        public Object clone() {
            return (Epoch) super.clone();
        }

        /**
         * Returns the possible units of this instance.
         */
        public Units[] getUnitOptions() {
            return UNITS;
        }
    }

    /**
     * Inclination is similar to {@link P1CoordinateParam} except
     * that it allows only degree units.
     */
    public static final class Inclination extends P1CoordinateParam {
        /**
         * The reference to this instance's possible units.
         */
        public static final Units[] UNITS = {Units.DEGREES};

        /**
         * Constructs with a coordinate of '0' degrees.
         */
        public Inclination() {
            // The default is "0" degrees. It shares DEGREES with ANode, LM and Perihelion.
            super("0", UNITS[0]);
        }

        /**
         * Constructs with a coordinate string and assumes the units are
         * degrees.
         * @param  coord the coordinate string value
         */
        public Inclination(String coord) {
            super(coord, UNITS[0]);
        }

        /**
         * Constructs with a coordinate string in the given units.
         */
        public Inclination(String coord, Units units) {
            super(coord, units);
        }

        /**
         * Returns a deep clone of this object.  All members are
         * cloned by value.
         */
        public Object clone() {
            return (Inclination) super.clone();
        }

        /**
         * Returns the possible units of this instance.
         */
        public Units[] getUnitOptions() {
            return UNITS;
        }
    }

    /**
     * LM is similar to {@link P1CoordinateParam} except that 
     * it allows only degrees.
     */
    public static final class LM extends P1CoordinateParam {
        /**
         * The reference to this instance's possible units.
         */
        public static final Units[] UNITS = {Units.DEGREES};

        /**
         * Constructs with a coordinate of '0' degrees.
         */
        public LM() {
            // The default is "0" degrees. It shares DEGREES with ANode, Inclination and
            // Perihelion.
            super("0", UNITS[0]);
        }

        /**
         * Constructs with a coordinate string and assumes the units are
         * degrees.
         * @param  coord the coordinate string value
         */
        public LM(String coord) {
            super(coord, UNITS[0]);
        }

        /**
         * Constructs with a coordinate string in the given units.
         */
        public LM(String coord, Units units) {
            super(coord, units);
        }

        /**
         * Returns a deep clone of this object.  All members are
         * cloned by value.
         */
        public Object clone() {
            return (LM) super.clone();
        }

        /**
         * Returns the possible units of this instance.
         */
        public Units[] getUnitOptions() {
            return UNITS;
        }
    }

    /**
     * N is similar to {@link P1CoordinateParam} except that
     * it allows only degrees per day units.
     */
    public static final class N extends P1CoordinateParam {
        /**
         * The reference to this instance's possible units.
         */
        public static final Units[] UNITS = {Units.DEGREES_PER_DAY};

        /**
         * Constructs with a coordinate of '0' degrees per day.
         */
        public N() {
            // The default is "0" degrees per day, the only entry in UNITS.
            super("0", UNITS[0]);
        }

        /**
         * Constructs with a coordinate string and assumes the units are
         * degrees per day.
         * @param  coord the coordinate string value
         */
        public N(String coord) {
            super(coord, UNITS[0]);
        }

        /**
         * Constructs with a coordinate string in the given units.
         */
        public N(String coord, Units units) {
            // The given units are passed through without a check against UNITS.
            super(coord, units);
        }

        /**
         * Returns a deep clone of this object.  All members are
         * cloned by value.
         */
        public Object clone() {
            return (N) super.clone();
        }

        /**
         * Returns the possible units of this instance.
         */
        public Units[] getUnitOptions() {
            return UNITS;
        }
    }

    /**
     * Perihelion is similar to {@link P1CoordinateParam} except
     * that it allows only degree units.
     */
    public static final class Perihelion extends P1CoordinateParam {
        /**
         * The reference to this instance's possible units.
         */
        public static final Units[] UNITS = {Units.DEGREES};

        /**
         * Constructs with a coordinate of '0' degrees.
         */
        public Perihelion() {
            // The default is "0" degrees. It shares DEGREES with ANode, Inclination and LM.
            super("0", UNITS[0]);
        }

        /**
         * Constructs with a coordinate string and assumes the units are
         * degrees.
         * @param  coord the coordinate string value
         */
        public Perihelion(String coord) {
            super(coord, UNITS[0]);
        }

        /**
         * Constructs with a coordinate string in the given units.
         */
        public Perihelion(String coord, Units units) {
            super(coord, units);
        }

        /**
         * Returns a deep clone of this object.  All members are
         * cloned by value.
         */
        public Object clone() {
            return (Perihelion) super.clone();
        }

        /**
         * Returns the possible units of this instance.
         */
        public Units[] getUnitOptions() {
            // This returns the shared static array, not a copy.
            return UNITS;
        }
    }
}
