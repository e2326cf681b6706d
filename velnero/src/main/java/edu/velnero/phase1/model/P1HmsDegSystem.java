/*
 * Models a position given as two coordinates, labelled RA and Dec, in one of six reference frames
 * chosen as the system option. An object either starts from the J2000 option or reads its
 * attributes from a map through the superclass. The chosen option then sets both the display name
 * and the default epoch.
 */
package edu.velnero.phase1.model;

import java.util.Map;

public final class P1HmsDegSystem extends P1C1C2System {
  public static final SystemType DEFAULT_SYSTEM_TYPE = SystemType.J2000;
  public static final String SYSTEM_NAME = "HMS Deg";

  public P1HmsDegSystem() {
    super(DEFAULT_SYSTEM_TYPE);
  }

  public P1HmsDegSystem(Map attrMap) {
    super(attrMap);
  }

  public Object clone() {
    return (P1HmsDegSystem) super.clone();
  }

  /**
   * The B1950 and BNNNN options get a new epoch built from the value and units of
   * DEFAULT_EPOCH_1950, so a caller who edits it cannot change the shared default. Every other
   * option uses the superclass default.
   */
  protected P1CoordinateTypes.Epoch createDefaultEpoch() {
    P1CoordinateTypes.Epoch epoch;
    if (getSystemOption() == SystemType.B1950 ||
        getSystemOption() == SystemType.BNNNN) {
      epoch = new P1CoordinateTypes.Epoch(DEFAULT_EPOCH_1950.getValue(),
                                          DEFAULT_EPOCH_1950.getUnits());
    } else {
      epoch = super.createDefaultEpoch();
    }
    return epoch;
  }

  public String getName() {
    return new StringBuffer(SYSTEM_NAME).append(" (").append(getSystemOption().getName()).append(")").toString();
  }

  /**
   * Joins the two coordinates with labels. For example, C1 "12:30:00" and C2 "+45:00:00" give
   * "RA=12:30:00, Dec=+45:00:00".
   */
  public String getPosition() {
    String xStr = new StringBuffer("RA=").append(getC1()).toString();
    String yStr = new StringBuffer("Dec=").append(getC2()).toString();
    return new StringBuffer().append(xStr).append(", ").append(yStr).toString();
  }

  /**
   * Returns a new copy of TYPES, so a caller who writes into the result cannot reorder or replace
   * the shared option list.
   */
  public P1TypeBase[] getSystemOptions() {
    SystemType types[] = new SystemType[SystemType.TYPES.length];
    System.arraycopy(SystemType.TYPES, 0, types, 0, SystemType.TYPES.length);
    return types;
  }

  public static final class SystemType extends P1TypeBase {
    private SystemType(int code, String name) { super(code, name); }

    /**
     * Each code equals the position of its instance in TYPES, so a code can index that array
     * directly. Keep the codes and the array in step when adding an option.
     */
    public static final int _J2000 = 0;
    public static final int _B1950 = 1;
    public static final int _APPARENT = 2;
    public static final int _POLAR_MOUNT = 3;
    public static final int _JNNNN = 4;
    public static final int _BNNNN = 5;

    public static final SystemType J2000 = new SystemType(_J2000, "J2000");
    public static final SystemType B1950 = new SystemType(_B1950, "B1950");
    public static final SystemType APPARENT = new SystemType(_APPARENT, "Apparent");
    public static final SystemType POLAR_MOUNT = new SystemType(_POLAR_MOUNT, "Polar Mount");
    public static final SystemType JNNNN = new SystemType(_JNNNN, "JNNNN");
    public static final SystemType BNNNN = new SystemType(_BNNNN, "BNNNN");

    public static final SystemType TYPES[] = { J2000,
                                               B1950,
                                               APPARENT,
                                               POLAR_MOUNT,
                                               JNNNN,
                                               BNNNN
    };
  }
}
