package edu.velnero.shared.gui.calendar;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Marks the days, in GMT, on which the moon reaches a principal phase: new
 * moon, first quarter, full moon and last quarter, drawn dark where the moon
 * is dark as seen from the north.  The instants of the
 * phases are computed with the mean lunation and its largest periodic terms
 * (J. Meeus, Astronomical Algorithms, chapter 49), good to some minutes.
 */
public class LunarDateSymbolSupplier implements DateSymbolSupplier {

    public static final String NEW_MOON = "\u25cf";
    public static final String FIRST_QUARTER = "\u25d0";
    public static final String FULL_MOON = "\u25cb";
    public static final String LAST_QUARTER = "\u25d1";

    private static final String[] _SYMBOLS = { NEW_MOON, FIRST_QUARTER, FULL_MOON, LAST_QUARTER };

    private static final double SYNODIC_MONTH = 29.530588861;
    private static final double JD_UNIX_EPOCH = 2440587.5;

    public LunarDateSymbolSupplier() {
    }

    /**
     * Returns the Julian day of the phase of lunation k; k is whole for a new
     * moon, and ends in .25, .5 or .75 for the first quarter, the full moon
     * and the last quarter.
     */
    static double phaseJulianDay(double k) {
        double t = k / 1236.85;
        double jde = 2451550.09766 + SYNODIC_MONTH * k + 0.00015437 * t * t;
        double e = 1 - 0.002516 * t;
        double m = Math.toRadians(2.5534 + 29.10535670 * k);
        double mp = Math.toRadians(201.5643 + 385.81693528 * k);
        double f = Math.toRadians(160.7108 + 390.67050284 * k);
        double quarter = k - Math.floor(k);
        if (quarter == 0.0) {
            jde += -0.40720 * Math.sin(mp) + 0.17241 * e * Math.sin(m) + 0.01608 * Math.sin(2 * mp)
                + 0.01039 * Math.sin(2 * f) + 0.00739 * e * Math.sin(mp - m)
                - 0.00514 * e * Math.sin(mp + m) + 0.00208 * e * e * Math.sin(2 * m);
        } else if (quarter == 0.5) {
            jde += -0.40614 * Math.sin(mp) + 0.17302 * e * Math.sin(m) + 0.01614 * Math.sin(2 * mp)
                + 0.01043 * Math.sin(2 * f) + 0.00734 * e * Math.sin(mp - m)
                - 0.00515 * e * Math.sin(mp + m) + 0.00209 * e * e * Math.sin(2 * m);
        } else {
            jde += -0.62801 * Math.sin(mp) + 0.17172 * e * Math.sin(m)
                - 0.01183 * e * Math.sin(mp + m) + 0.00862 * Math.sin(2 * mp)
                + 0.00804 * Math.sin(2 * f) + 0.00454 * e * Math.sin(mp - m)
                + 0.00204 * e * e * Math.sin(2 * m);
            double w = 0.00306 - 0.00038 * e * Math.cos(m) + 0.00026 * Math.cos(mp)
                - 0.00002 * Math.cos(mp - m) + 0.00002 * Math.cos(mp + m) + 0.00002 * Math.cos(2 * f);
            jde += (quarter == 0.25) ? w : -w;
        }
        return jde;
    }

    /**
     * Returns the symbol of the principal phase that falls on the day, or
     * null.
     */
    public String getDateSymbol(YearMonthDay day) {
        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        cal.clear();
        cal.set(day.year, day.month, day.day);
        double jd0 = cal.getTimeInMillis() / 86400000.0 + JD_UNIX_EPOCH;
        double k0 = Math.floor((jd0 - 2451550.09766) / SYNODIC_MONTH * 4) / 4;
        for (double k = k0 - 0.25; k <= k0 + 0.5; k += 0.25) {
            double jd = phaseJulianDay(k);
            if (jd >= jd0 && jd < jd0 + 1) {
                return _SYMBOLS[(int) Math.round((k - Math.floor(k)) * 4) % 4];
            }
        }
        return null;
    }
}
