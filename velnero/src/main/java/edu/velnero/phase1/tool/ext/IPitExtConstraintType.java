package edu.velnero.phase1.tool.ext;

import edu.velnero.phase1.model.IP1Constraint;

/**
 * This interface must be implemented by plug-in extensions to manage a
 * particular type of constraint.
 *
 * @see IPitExtension
 */
public interface IPitExtConstraintType {

    /**
     * Adds an instance created by the extension to the relevant set of
     * constraints for this constraint type (which may be empty before the
     * method is called).
     */
    void addInstance(IP1Constraint inst) throws ClassCastException;

    /**
     * Returns true iff this extension "owns" the given constraint.
     */
    boolean contains(IP1Constraint inst);

    /**
     * Creates an editor for editing instance created by the extension.
     */
    IPitExtConstraintEditor createEditor();

    /**
     * Creates an instance of the constraint type.
     */
    IP1Constraint createInstance();

    /**
     * Gets a name for the given constraint used to differentiate one instance
     * from another in a list display.
     */
    String getDisplayName(IP1Constraint inst);

    /**
     * Gets a non-empty list of constraints created by the extension, or null,
     * if none exist.
     */
    IP1Constraint[] getInstances();

    /**
     * Gets a shortened version of the name used to create spec ids.
     */
    String getShortName();

    /**
     * Returns true if the constraint must be <i>uniqueInScope</i>.
     */
    boolean isUniqueInScope();

    /**
     * Removes the instance from the set managed by the extension.
     * Returns true iff the instance was found and successfully removed.
     */
    boolean removeInstance(IP1Constraint inst);

    /**
     * Removes all references from all targets and conditions to unused
     * instances managed by the extension.
     */
    void removeUnusedInstances();
}
