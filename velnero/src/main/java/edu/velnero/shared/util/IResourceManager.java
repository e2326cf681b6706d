package edu.velnero.shared.util;

import java.net.URL;

/**
 * Gives the values of resource keys, such as the texts and icons of a user
 * interface.
 */
public interface IResourceManager {

  /**
   * Returns the value of key, or null when there is none.
   */
  public String getString(String key);

  /**
   * Returns the class path resource that the value of key names, or null.
   */
  public URL getResource(String key);

}
