/*
 * Stand-in for the installer host, which can't be had here: the register of rule classes.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The rule classes that the installer offers, each with its name.
 */
public class au {

    private static final Map RULES = new LinkedHashMap();

    /**
     * Registers the rule class under its name.
     */
    public static void a(Class ruleClass, String name, Object icon) {
        RULES.put(ruleClass, name);
    }
}
