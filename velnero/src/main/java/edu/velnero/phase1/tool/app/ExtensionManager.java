package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.P1ExtensionFactory;
import edu.velnero.phase1.tool.ext.IPitExtension;

/**
 * Creates the tool's side of an observatory extension, the IPitExtension
 * that its extension.properties names under {@link #PIT_EXT_CLASS_PROP}.
 */
final class ExtensionManager {

    /**
     * The extension property that names the IPitExtension class.
     */
    static final String PIT_EXT_CLASS_PROP = "pitExtClass";

    private ExtensionManager() {
    }

    /**
     * Returns a new IPitExtension for the observatory, or null when its
     * extension names none or it cannot be made.
     */
    static IPitExtension createPitExtension(String obsID) {
        try {
            String className = P1ExtensionFactory.getInstance().getProperty(obsID, PIT_EXT_CLASS_PROP);
            if (className == null) {
                return null;
            }
            return (IPitExtension) Class.forName(className).newInstance();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
