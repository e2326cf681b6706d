package edu.velnero.shared.util;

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
    return String.format("%02d:%02d:%05.2f", hundredths / 360000, (hundredths / 6000) % 60,
                         (hundredths % 6000) / 100.0);
  }

}
