package edu.velnero.phase1.gbtExt.pit;

import edu.velnero.phase1.tool.shared.PitUIInitializer;
import edu.velnero.shared.gui.SwingUIInitializer;
import edu.velnero.shared.util.PropertyResourceManager;

import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Service class to get a reference to the UI property file and resources.
 * The property file is loaded the first time it is needed.
 */
public final class gbtUtil {
    private static final String RESOURCE_ROOT =
            "/" + "resources" + "/" + "gbtExt" + "/";
    private static PropertyResourceManager _uiProperties;
    private static SwingUIInitializer _uiInitializer;

    /** Disallows instantiation. */
    private gbtUtil() {
    }

    private static ResourceBundle _getResourceBundle() {
        ResourceBundle rb = null;
        // A missing bundle ends the program, so this method never returns null to its callers.
        try {
            // A dotted bundle name, resolved from the class path like the "/resources/gbtExt/"
            // paths below.
            rb = ResourceBundle.getBundle("resources.gbtExt.gbtUI");
        } catch (Exception e) {
            System.err.println("/resources/gbtUI.properties not found");
            System.err.println(e);
            System.exit(1);
        }
        return rb;
    }

    /**
     * Gets an Image resource.
     */
    public static ImageIcon getImage(String resourcePathUnderRoot) {
        // The leading "/" makes the path start at the class path root, not at this package;
        // getImage("a.gif") looks up "/resources/gbtExt/images/a.gif". Returns null when the file
        // is absent.
        String path =
                "/" + "resources" + "/" + "gbtExt" + "/" + 
                   "images/" + resourcePathUnderRoot;
        URL url = gbtUtil.class.getResource(path);
        if (url == null) {
            return null;
        }
        return new ImageIcon(url);
    }

    /**
     * Gets a resource underneath the root.
     */
    public static URL getResource(String resourcePathUnderRoot) {
        return gbtUtil.class.getResource("/" + "resources" + "/" +
                                         "gbtExt" + "/" +
                                         resourcePathUnderRoot);
    }

    /**
     * Gets the static UI initializer.
     */
    public static SwingUIInitializer getUIInitializer() {
        if (_uiInitializer == null) {
            // Calls getUIProperties(), so asking for the initializer also loads the property file.
            _uiInitializer = new PitUIInitializer(getUIProperties());
        }
        return _uiInitializer;
    }

    /**
     * Returns the UI properties.  They are loaded the first time.
     */
    public static PropertyResourceManager getUIProperties() {
        // Loaded on first call and kept for the life of the class.
        if (_uiProperties == null) {
            _uiProperties = new PropertyResourceManager();
            _uiProperties.setResourceBundle(_getResourceBundle());
        }
        return _uiProperties;
    }
}
