package edu.velnero.phase1.tool.shared;

import edu.velnero.shared.gui.SwingUIInitializer;
import edu.velnero.shared.gui.UIUtil;
import edu.velnero.shared.util.LocaleManager;
import edu.velnero.shared.util.PropertyResourceManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * <code>PitUtil</code> is a hodge podge a useful utility methods that aren't
 * necessarily related.
 */
public final class PitUtil {

    /**
     * Prefixed to every resource name. The leading slash makes Class.getResource resolve from the
     * classpath root instead of this package.
     */
    private static final String RESOURCE_ROOT = "/resources/pit/";

    private static PropertyResourceManager _uiProperties;
    private static SwingUIInitializer _uiInitializer;
    private static Locale _curLocale;
    private static File   _lastFile;

    private PitUtil() {
    }

    /**
     * Gets the ResourceBundle pertaining to the requested Locale.
     *
     * @param locale the locale to which the resources should pertain
     */
    private static ResourceBundle _getResourceBundle(Locale locale) {
        ResourceBundle resBundle = null;

        try {
            // A missing bundle ends the JVM with status 1, so this method never returns null to a
            // caller.
            resBundle = ResourceBundle.getBundle("resources.pit.UI",
                    locale);
        } catch (Exception e) {
            System.err.println("/resources/pit/UI.properties not found");
            System.err.println(e);
            System.exit(1);
        }
        return resBundle;
    }

    /**
     * Asks the user the yes/no question identified by a resource <code>key
     * </code> and returns <code>true</code> if they answer <code>yes</code>.
     */
    public static boolean askYesNoQuestion(String key) {
        PropertyResourceManager uiProps = getUIProperties();

        String yes     = uiProps.getString("general.yesLabel");
        String no      = uiProps.getString("general.noLabel");

        String message = uiProps.getString(key);

        // The same message string is passed as both of the first two arguments.
        return UIUtil.yesNo(message, message, yes, no);
    }

    /**
     * Creates a titled border with space around the title and content.
     */
    public static TitledBorder createTitledBorder() {
        return createTitledBorder("");
    }

    /**
     * Creates a titled border with space around the title and content and
     * a label with the given <code>title</code>.
     */
    public static TitledBorder createTitledBorder(String title) {
        return createTitledBorder(title, 5);
    }

    // @param margin margin to place around the contents
    public static TitledBorder createTitledBorder(String title, int margin) {
        // The top is 0, so the margin applies only to the other three sides. For example, margin 5
        // gives insets 0, 5, 5, 5.
        Border inside   = BorderFactory.createEmptyBorder(0, margin,
                margin,
                margin);

        // The etched line is outermost and the empty padding sits inside it. The title is drawn on
        // the combined border.
        Border outside  = BorderFactory.createEtchedBorder();
        Border border   = BorderFactory.createCompoundBorder(
                outside, inside);

        return BorderFactory.createTitledBorder(border, title);
    }

    /**
     * Creates a panel with a border layout with <code>comp</code> in the
     * center.
     */
    public static JPanel createWrapperPanel(Component comp) {
        JPanel wrapper = new JPanel(new BorderLayout());
        wrapper.add(comp, BorderLayout.CENTER);
        return wrapper;
    }

    /**
     * Gets the image icon with resource name <code>name</code>.  Note that
     * the caller does not need and should not supply the <code>RESOURCE_ROOT
     * </code> path.
     *
     * @param name The name of the resource that refers to the image to be
     * retrieved.
     */
    public static ImageIcon getImage(String name) {
        String imgName = RESOURCE_ROOT + "images/" + name;

        URL imgURL = PitUtil.class.getResource(imgName);
        // These checks only print diagnostics. Whether an icon is returned depends only on imgURL
        // below.
        if (name == null) {
            System.out.println("imgName is null");
        } else if (name.trim().equals("")) {
            System.out.println("imgName is empty");
        } else if (imgURL == null) {
            System.out.println("imgURL is null");
        } else if (imgURL.toExternalForm() == null) {
            System.out.println("imgURL.toExternalForm() is null");
        } else if (imgURL.toExternalForm().trim().equals("")) {
            System.out.println("imgURL.toExternalForm() is empty");
        }

        // A missing image gives null rather than an exception, so callers must handle null.
        if (imgURL == null) {
            System.err.println("Failed to find resource: " + imgName);
            return null;
        }
        return new ImageIcon(imgURL);
    }

    /**
     * Gets the last file that was retrieved or saved.
     */
    public static File getLastFile() {
        return _lastFile;
    }

    /**
     * Gets a resource from the resource directory as a URL.
     *
     * @param resourceName the name of the resource to retrieve
     */
    public static URL getResource(String resourceName) {
        String resName = RESOURCE_ROOT + resourceName;

        URL url = PitUtil.class.getResource(resName);
        if (url == null) {
            System.err.println("Failed to find resource: " + resName);
        }
        return url;
    }

    public static SwingUIInitializer getUIInitializer() {
        // Created once, with the properties object as it stands at first use. That object reloads
        // itself when the locale changes.
        if (_uiInitializer == null) {
            _uiInitializer = new PitUIInitializer(getUIProperties());
        }
        return _uiInitializer;
    }

    /**
     * Returns a <code>PropertyResourceManager</code> object that retrieves
     * the user interface values from the UI.properties file corresponding
     * to the default locale.
     */
    public static PropertyResourceManager getUIProperties() {
        if (_uiProperties == null) {
            _uiProperties = new PropertyResourceManager();
        }

        // Compared by identity. Any new Locale object, even an equal one, makes the bundle reload
        // on this call.
        Locale locale = LocaleManager.getDefault().getLocale();
        if (_curLocale != locale) {
            _curLocale = locale;
            _uiProperties.setResourceBundle(_getResourceBundle(locale));
        }

        return _uiProperties;
    }

    /**
     * MetalLookAndFeel.setCurrentTheme only takes effect when the Metal look and feel is next
     * installed. It must therefore run before that, or the look and feel must be set again.
     */
    public static void initUI() {

        // custom metal theme
        class GreenMetalTheme extends DefaultMetalTheme
        {
            public String getName() { return "Emerald"; }

            /**
             * Colours are red, green, blue in the range 0 to 255, e.g. 0x33 is 51.
             */
            private final ColorUIResource prim1 =
                    new ColorUIResource(0x33, 0x66,0x33);
            private final ColorUIResource prim2 =
                    new ColorUIResource(0x66, 0x99, 0x66);
            private final ColorUIResource prim3 =
                    new ColorUIResource(0x99, 0xcc, 0x99);

            protected ColorUIResource getPrimary1() { return prim1; }
            protected ColorUIResource getPrimary2() { return prim2; }
            protected ColorUIResource getPrimary3() { return prim3; }
        }

        MetalLookAndFeel.setCurrentTheme(new GreenMetalTheme());
    }

    /**
     * Sets the last file that was retrieved or saved.
     */
    public static void setLastFile(File file) {
        _lastFile = file;
    }
}
