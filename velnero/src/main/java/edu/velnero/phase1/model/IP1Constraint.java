/*
 * Declares a constraint node that other nodes can reference, naming its name and type properties;
 * only the name has a setter.
 */
package edu.velnero.phase1.model;

public interface IP1Constraint extends IP1Node, IP1Referent, Cloneable {

    /**
     * IP1Constraint primitive property names
     */
    public static final String NAME_PROP     = "Name";
    public static final String TYPE_PROP     = "Type";

    public Object clone();

    public String getName();
    public String getType();

    public void setName(final String name);

}
