/*
 * Stand-in for the installer host, which can't be had here: the installer, its locale and its
 * edition check.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.util.ExternalPropertyLoader;

/**
 * The installer that runs the install pieces.
 */
public class Installer {

    private ExternalPropertyLoader _propertyLoader;

    public Installer(ExternalPropertyLoader propertyLoader) {
        _propertyLoader = propertyLoader;
    }

    public ExternalPropertyLoader getExternalPropertyLoader() {
        return _propertyLoader;
    }

    /**
     * The installer's edition check: whether its edition has the feature.
     * This stand-in has no edition, so no feature is ever enabled.
     */
    public static boolean featureIsEnabled(long feature) {
        return false;
    }
}
