/*
 * Declares a node that holds a list of constraint references, read and replaced as a whole; the
 * setter declares ClassCastException.
 */
package edu.velnero.phase1.model;

import java.util.List;

public interface IP1ConstraintRefList extends IP1Node {

    public static final String CONSTRAINT_REFERENCES_PROP = "ConstraintReferences";

    public List getConstraintReferences();

    public void setConstraintReferences(final List constrRefs)
    throws ClassCastException;

}
