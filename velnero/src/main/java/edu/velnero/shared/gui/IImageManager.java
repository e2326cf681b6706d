package edu.velnero.shared.gui;

import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.swing.Icon;

/**
 * Gives the icons and images of a user interface by resource name, and
 * tells listeners when they change.
 */
public interface IImageManager {

    public void addPropertyChangeListener(PropertyChangeListener pcl);

    public void removePropertyChangeListener(PropertyChangeListener pcl);

    public Icon getIcon(String resource);

    public URL getResource(String resource);
}
