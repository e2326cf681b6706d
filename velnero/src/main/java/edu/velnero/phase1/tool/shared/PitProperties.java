package edu.velnero.phase1.tool.shared;

import edu.velnero.shared.util.PropertyConvertor;

import java.util.Properties;

/**
 * This class is responsible for containing global system properties.
 */
public final class PitProperties {

    /**
     * Specifies that targets should be given in simple format.
     */
    public static final String SIMPLE_TARGETS = "simpleTargets";


    /**
     * The main properties collection.  A separate collection is used rather
     * than the system properties object.
     */
    private static Properties _props = new Properties();


    /**
     * Gets the <code>Properties</code> object that contains the Phase I Tool
     * properties.
     */
    public static Properties get() {
        // This is the live shared object, not a copy, so changes are seen by every caller.
        return _props;
    }


    /**
     * Queries whether the simple targets property has been set.  Default is
     * true.
     */
    public static boolean isSimpleTargets() {
        // true is the default, matching the doc above.
        return PropertyConvertor.getBoolean(_props, SIMPLE_TARGETS, true);
    }
}
