package edu.velnero.phase1.tool.ext;

import javax.swing.JComponent;

/**
 * Any object that provides a top level UI component.
 *
 * <p> For some UI objects, they must be provided to the core UI, which
 * imposes certain specifications.
 */
public interface IPitUIElement {

    /**
     * Gets a top-level (aka the parent-most) component representing the UI
     * for this element.
     */
    JComponent getComponent();
}
