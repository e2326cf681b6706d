package edu.velnero.phase1.tool.ext;

import java.awt.Image;

/**
 * This interface must be implemented by plug-in extensions to describe a
 * section of a proposal over which the user is expected (or required) to
 * edit.
 *
 * @see IPitExtension
 */
public interface IPitExtPage extends IPitUIElement {

    /**
     * Gets the editor used to edit this page.
     */
    IPitPageEditor getEditor();

    /**
     * Gets the image to display on the navigation panel for this page.
     */
    Image getImage();

    /**
     * Gets a short description of this page suitable for tool tip.
     */
    String getShortDescription();

    /**
     * Gets the name of the page.
     */
    String getShortName();
}
