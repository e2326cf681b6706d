package edu.velnero.shared.util;

import java.util.Properties;

/**
 * One server of a skycat configuration: its keyword values, such as
 * serv_type, long_name, short_name and url.
 */
public class SkycatCfgEntry {

  private Properties _values;

  public SkycatCfgEntry(Properties values) {
    _values = values;
  }

  public boolean isServType(String type) {
    return type.equals(_values.getProperty("serv_type"));
  }

  public String getLongName() {
    return _values.getProperty("long_name");
  }

  public String getShortName() {
    return _values.getProperty("short_name");
  }

  public String getURLString() {
    return _values.getProperty("url");
  }

}
