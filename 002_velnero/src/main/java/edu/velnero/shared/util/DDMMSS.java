package edu.velnero.shared.util;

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
    return String.format("%s%02d:%02d:%05.2f", degrees < 0 ? "-" : "+", hundredths / 360000,
                         (hundredths / 6000) % 60, (hundredths % 6000) / 100.0);
  }

}
