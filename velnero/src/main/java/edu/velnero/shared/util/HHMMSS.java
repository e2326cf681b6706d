package edu.velnero.shared.util;

import java.text.DecimalFormat;

/**
 * Writes a right ascension, given in degrees, as hours, minutes and seconds.
 */
public final class HHMMSS {

  private HHMMSS() {
  }

  /**
   * Returns degrees as "HH:MM:SS.SS"; 15 degrees are an hour.
   */
  public static String valStr(double degrees) {
    double hours = degrees / 15.0;
    hours -= 24.0 * Math.floor(hours / 24.0);
    long hundredths = Math.round(hours * 360000.0) % (24L * 360000L);
    DecimalFormat two = new DecimalFormat("00");
    return two.format(hundredths / 360000) + ":" + two.format((hundredths / 6000) % 60) + ":"
        + new DecimalFormat("00.00").format((hundredths % 6000) / 100.0);
  }

}
