package edu.velnero.phase1.model;

import java.util.List;

/**
 * This interface represents a node that can associate an ordered list of
 * {@link P1ResourceRef}s.
 */
public interface IP1ResourceRefList extends IP1Node {

    /**
     * List<P1ResourceRef> primitive property names.
     */
    public static final String RESOURCE_REFERENCES_PROP = "ResourceReferences";

    /**
     * Get an umodifiable <code>List</code> of {@link P1ResourceRef}s.
     */
    public List getResourceReferences();

    /**
     * Set the <code>List</code> of {@link P1ResourceRef}s.
     */
    public void setResourceReferences(final List resRefs)
    throws ClassCastException;

}
