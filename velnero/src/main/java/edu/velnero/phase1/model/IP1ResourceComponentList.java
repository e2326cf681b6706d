/*
 * Declares a node whose components list is read and replaced as a whole under COMPONENTS_PROP; the
 * setter declares ClassCastException.
 */
package edu.velnero.phase1.model;

import java.util.List;

public interface IP1ResourceComponentList extends IP1Node {

    /**
     * IP1ResourceComponent[] primitive property names
     */
    public static final String COMPONENTS_PROP = "Components";

    public List getComponents();

    public void setComponents(final List components)
    throws ClassCastException;

}
