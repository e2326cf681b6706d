package edu.velnero.phase1.tool.ext;

import java.awt.Component;

/**
 * If a given object is to provide help information it will implement this
 * interface and return the swing component to display.  Special
 * observatory extension pages will provide custom help in this way.
 */
public interface IPitHelpProvider {

    /**
     * Gets the help component associated with this object, or null if
     * none exists.
     */
    Component getHelpComponent();
}
