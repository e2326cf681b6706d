package edu.velnero.shared.gui;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.URL;

import javax.swing.Icon;

/**
 * A base class for <code>IImageManager</code> implementations.
 */
public abstract class AbstractImageManager implements IImageManager {

    /**
     * {@inheritDoc}
     *
     * Delegates to the protected property change support.
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        // Listeners are held by the shared support object, which is created in the constructor. A
        // listener added twice is notified twice.
        _propChangeSup.addPropertyChangeListener(pcl);
    }

    /**
     * {@inheritDoc}
     */
    public abstract Icon getIcon(String resource);

    /**
     * Used to send {@link java.beans.PropertyChangeEvent} events to listeners that have
     * registered via <code>addPropertyChangeListener</code>.
     *
     * @return non-<code>null</code> <code>PropertyChangeSupport</code>
     */
    protected PropertyChangeSupport getPropChangeSupport() {
        // Subclasses fire change events through this so registered listeners receive them.
        return _propChangeSup;
    }

    /**
     * {@inheritDoc}
     */
    public abstract URL getResource(String resource);

    /**
     * {@inheritDoc}
     *
     * Delegates to the protected property change support.
     */
    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        _propChangeSup.removePropertyChangeListener(pcl);
    }

    private PropertyChangeSupport _propChangeSup;

    public AbstractImageManager() {
        // This manager is the event source, so listeners see the manager and not the support
        // object.
        _propChangeSup = new PropertyChangeSupport(this);
    }
}
