/*
 * Serializable contract for objects that P1Reference instances point to; references can be added,
 * removed, counted and returned as an array.
 */
package edu.velnero.phase1.model;

import java.io.Serializable;

public interface IP1Referent extends Serializable {

    /**
     * IP1Referent property names
     */
    public static final String REFERENCES_PROP = "References";

    public void addReference(final P1Reference reference);

    public void fireRemovalNotice();

    public int getReferenceCount();

    public P1Reference[] getReferences();

    public void removeReference(final P1Reference reference);

}
