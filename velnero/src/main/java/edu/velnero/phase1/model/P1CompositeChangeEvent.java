/*
 * Event naming the node that changed (its EventObject source) and the property name; a container
 * node can be attached later with setContainerSource, otherwise getContainerSource returns null.
 */
package edu.velnero.phase1.model;

import java.util.EventObject;

public class P1CompositeChangeEvent extends EventObject {
    private IP1Node _containerSource;
    private String _propertyName;

    public P1CompositeChangeEvent(IP1Node source, String propName) {
        super(source);
        _propertyName = propName;
    }

    public IP1Node getContainerSource() {
        return _containerSource;
    }

    public String getPropertyName() {
        return _propertyName;
    }

    public void setContainerSource(IP1Node containerSource) {
        _containerSource = containerSource;
    }
}
