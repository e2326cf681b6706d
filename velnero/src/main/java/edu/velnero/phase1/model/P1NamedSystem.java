/*
 * A coordinate system whose options are three kinds of solar-system object, defaulting to major
 * planet. It shows no position string.
 */
package edu.velnero.phase1.model;

import java.util.Map;

public final class P1NamedSystem extends P1CoordinateSystem {
  public static final ObjectType DEFAULT_OBJECT_TYPE = ObjectType.MAJOR;
  public static final String SYSTEM_NAME = "Named";

  private String _objectName = "";

  public P1NamedSystem() {
    super(DEFAULT_OBJECT_TYPE);
  }

  public P1NamedSystem(Map attrMap) {
    super(attrMap);
  }

  public Object clone() {
    return (P1NamedSystem) super.clone();
  }

  /**
   * Gives the option's name in parentheses after SYSTEM_NAME, for example "Named (Major Planet)".
   */
  public String getName() {
    return new StringBuffer(SYSTEM_NAME).append(" (").append(getSystemOption().getName()).append(")").toString();
  }

  /**
   * Always empty, since this class keeps no coordinate values to display.
   */
  public String getPosition() {
    return "";
  }

  /**
   * Returns a copy of TYPES, so callers cannot change the shared option list.
   */
  public P1TypeBase[] getSystemOptions() {
    ObjectType types[] = new ObjectType[ObjectType.TYPES.length];
    System.arraycopy(ObjectType.TYPES, 0, types, 0, ObjectType.TYPES.length);
    return types;
  }

  public static final class ObjectType extends P1TypeBase {
    private ObjectType(int code, String name) {
      super(code, name);
    }

    /**
     * Each code matches its instance's index in TYPES.
     */
    public static final int _MAJOR = 0;
    public static final int _MINOR = 1;
    public static final int _PLANETARY_SATELLITE = 2;

    public static final ObjectType MAJOR = new ObjectType(_MAJOR, "Major Planet");
    public static final ObjectType MINOR = new ObjectType(_MINOR, "Minor Planet");
    public static final ObjectType PLANETARY_SATELLITE = new ObjectType(_PLANETARY_SATELLITE, "Planetary Satellite");

    public static final ObjectType TYPES[] = { MAJOR,
                                               MINOR,
                                               PLANETARY_SATELLITE
    };
  }
}
