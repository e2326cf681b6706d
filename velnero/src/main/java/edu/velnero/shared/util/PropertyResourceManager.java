package edu.velnero.shared.util;

import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * An IResourceManager over a ResourceBundle, such as a properties file.
 */
public class PropertyResourceManager implements IResourceManager {

  private ResourceBundle _bundle;

  public PropertyResourceManager() {
  }

  public void setResourceBundle(ResourceBundle bundle) {
    _bundle = bundle;
  }

  public String getString(String key) {
    if (_bundle == null) {
      return null;
    }
    try {
      return _bundle.getString(key);
    } catch (MissingResourceException ex) {
      return null;
    }
  }

  /**
   * The value is a class path, with or without a leading "/".
   */
  public URL getResource(String key) {
    String path = getString(key);
    if (path == null) {
      return null;
    }
    if (path.startsWith("/")) {
      path = path.substring(1);
    }
    return PropertyResourceManager.class.getClassLoader().getResource(path);
  }

}
