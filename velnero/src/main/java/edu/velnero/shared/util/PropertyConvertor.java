package edu.velnero.shared.util;

import java.util.Properties;

/**
 * Reads typed values from Properties.
 */
public final class PropertyConvertor {

  private PropertyConvertor() {
  }

  /**
   * Returns true for "true" and false for "false", ignoring case, and dflt
   * when the key has no value or another value.
   */
  public static boolean getBoolean(Properties props, String key, boolean dflt) {
    String value = props.getProperty(key);
    if (value == null) {
      return dflt;
    }
    value = value.trim();
    if (value.equalsIgnoreCase("true")) {
      return true;
    }
    if (value.equalsIgnoreCase("false")) {
      return false;
    }
    return dflt;
  }

}
