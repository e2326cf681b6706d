package edu.velnero.phase1.tool.ext;

import edu.velnero.phase1.model.IP1Constraint;

/**
 * This interface must be implemented by plug-in extensions to allow the user
 * to edit a particular constraint object.
 *
 * @see IPitExtension
 */
public interface IPitExtConstraintEditor extends IPitUIElement {

    /**
     * Handles editing a constraint specific to the extension.
     * Note: the given constraint must be an instance created by the extension.
     */
    void edit(IP1Constraint constraint);
}
