/*
 * Base contract for serializable model nodes. Each node exposes its parent and accepts
 * composite-change listeners and property-change listeners, either for every property or for one
 * named property. It also provides a public method to fire a property change.
 */
package edu.velnero.phase1.model;

import java.beans.PropertyChangeListener;
import java.io.Serializable;

public interface IP1Node extends Serializable {
    public static final String EMPTY_STRING = "";

    public IP1Node getParent();

    public void addCompositeChangeListener(final IP1CompositeChangeListener cl);

    public void addPropertyChangeListener(final PropertyChangeListener pcl);

    public void addPropertyChangeListener(final String prop, final PropertyChangeListener pcl);

    public void firePropertyChange(final String prop, final Object oldValue, final Object newValue);

    public void removeCompositeChangeListener(final IP1CompositeChangeListener cl);

    public void removePropertyChangeListener(final PropertyChangeListener pcl);

    public void removePropertyChangeListener(final String prop, final PropertyChangeListener pcl);
}
