/*
 * Stand-in for the installer host, which can't be had here: the installer's locale.
 */
package com.zerog.ia.installer.util;

import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/**
 * Loads the installer's texts for its current locale.
 */
public class ExternalPropertyLoader {

    private Locale _currentLocale;

    public ExternalPropertyLoader(Locale currentLocale) {
        _currentLocale = currentLocale;
    }

    public Locale getCurrentLocale() {
        return _currentLocale;
    }

    /**
     * Whether the list holds the locale, given in the form "en_US"; the
     * list's entries are Locales or such strings.  A null list holds none.
     */
    public static boolean a(Vector locales, String locale) {
        if (locales == null) {
            return false;
        }
        for (Iterator it = locales.iterator(); it.hasNext();) {
            if (String.valueOf(it.next()).equals(locale)) {
                return true;
            }
        }
        return false;
    }
}
