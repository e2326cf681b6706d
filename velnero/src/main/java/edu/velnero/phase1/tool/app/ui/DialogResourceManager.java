package edu.velnero.phase1.tool.app.ui;

import edu.velnero.shared.util.LocaleManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.UIManager;

/**
 * Whenever the locale changes, updates the UIManager with the properties from
 * the property file which is based on the locale.
 */
public final class DialogResourceManager {
    public static String MNEMONIC_SUFFIX = "Mnemonic";

    private DialogResourceManager() {
    }

    private static void _localeUpdate(final String resourceFileBaseName,
            final LocaleManager localeManager) {

        // Gets the locale from the locale manager
        // and loads the resource bundle for this locale
        final Locale locale = localeManager.getLocale();

        ResourceBundle resources = null;
        try {
            // A missing bundle throws here. Returning leaves every UIManager value from the
            // previous locale in place.
            resources = ResourceBundle.getBundle(resourceFileBaseName, locale);
        } catch (Exception e) {
            // No resources found for this locale; don't update the UIManager.
            return;
        }

        // If this locale has resources associated with it then
        // iterate over all the keys and store the properties
        // in the UIManager
        Object value = null;
        for (Enumeration keys = resources.getKeys(); keys.hasMoreElements();) {
            final String key = (String) keys.nextElement();
            value = resources.getString(key);
            // Only keys ending in MNEMONIC_SUFFIX are converted. A value that does not parse as an
            // integer is stored as its original String.
            if (key.endsWith(MNEMONIC_SUFFIX)) {
                try {
                    // Mnemonic strings are stored as integers.
                    value = new Integer((String) value);
                } catch (Exception e) {
                    // failed, store as String
                }
            }

            // Keys are put one at a time and nothing is cleared first. A key missing from the new
            // bundle keeps the value an earlier locale gave it.
            UIManager.put(key, value);
        }
    }

    /**
     * This method sets up all the management of resources based on property
     * file key-value pairs and locale changes.
     *
     * @param resourceFileBaseName the base file name of the resource bundle from which the resources are loaded
     * @param localeManager the manager that signals locale change events
     */
    public static void manage(final String resourceFileBaseName, final LocaleManager localeManager) {
        // Adds a listener to the locale manager
        localeManager.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                // Reloads on every property change the locale manager fires, without checking the
                // property name.
                _localeUpdate(resourceFileBaseName, localeManager);
            }
        });

        // No initial call of _localeUpdate() is made.
    }

}
