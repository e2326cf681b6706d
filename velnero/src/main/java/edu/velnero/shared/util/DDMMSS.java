package edu.velnero.shared.util;

import java.text.DecimalFormat;

/**
 * Writes a declination, given in degrees, as signed degrees, minutes and
 * seconds.
 */
public final class DDMMSS {

  private DDMMSS() {
  }

  /**
   * Returns degrees as "+DD:MM:SS.SS".
   */
  public static String valStr(double degrees) {
    long hundredths = Math.round(Math.abs(degrees) * 360000.0);
    DecimalFormat two = new DecimalFormat("00");
    return (degrees < 0 ? "-" : "+") + two.format(hundredths / 360000) + ":"
        + two.format((hundredths / 6000) % 60) + ":"
        + new DecimalFormat("00.00").format((hundredths % 6000) / 100.0);
  }

}
