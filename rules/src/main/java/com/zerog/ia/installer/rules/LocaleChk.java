/*
 * Rule that takes its result from ExternalPropertyLoader.a, given the locales vector and the
 * installer's current locale as a string. The static initializer registers the class under a
 * display label.
 */
package com.zerog.ia.installer.rules;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.installer.util.ExternalPropertyLoader;

import java.util.Locale;
import java.util.Vector;

import unnamed.au;

public class LocaleChk extends Rule
{
    public Vector locales;

    public boolean checkSelf()
    {
        ExternalPropertyLoader externalpropertyloader = getInstaller().getExternalPropertyLoader();
        Locale locale = externalpropertyloader.getCurrentLocale();
        // Locale.toString gives the language_country form, for example "en_US" for US English.
        String s = locale.toString();
        // Reads the field directly rather than through getLocales, so it passes null if no vector
        // was ever set.
        return ExternalPropertyLoader.a(locales, s);
    }

    public static Class classForName(String s)
    {
        try {
            return Class.forName(s);
        }
        catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public Vector getLocales()
    {
        // Creates an empty vector on first access, so this getter never returns null.
        if(locales == null)
            locales = new Vector();
        return locales;
    }

    public static String[] getSerializableProperties()
    {
        return new String[] {
"enabled", "result", "description", "locales"
        };
    }

    public static boolean canBeDisplayed()
    {
        return Installer.featureIsEnabled(0x80000L);
    }

    public static boolean isCompatibleWith(InstallPiece _p)
    {
        // Compatibility depends only on an installer feature flag, not on the piece passed in.
        return Installer.featureIsEnabled(0x100000L);
    }

    public boolean hasInstallPermissions()
    {
        return Installer.featureIsEnabled(FEATURE_SET);
    }

    public void setLocales(Vector vector)
    {
        locales = vector;
    }

    public static Class clazz;

    static 
    {
        Class class1;
        if(clazz != null)
            class1 = clazz;
        else
        clazz = class1 = classForName("com.zerog.ia.installer.rules.LocaleChk");
        au.a(class1, "Check User-Chosen Language", null);
    }
}
