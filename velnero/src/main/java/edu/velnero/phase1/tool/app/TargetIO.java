/*
 * Reads and writes astronomical targets as tab-separated text lines, one target per line,
 * converting between lines and P1Target objects with either sidereal or non-sidereal coordinates.
 * Loading reads each line in turn through _parseLine, which pads missing optional fields with
 * defaults and builds the coordinate system and target from property maps. Saving turns each
 * target into a line through _formatTarget and skips any target that cannot be formatted. Both
 * directions share lazily created GMT date and time formatters, so a saved valid date reads back
 * as the same instant.
 */
package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.P1C1C2System;
import edu.velnero.phase1.model.P1CoordinateSystem;
import edu.velnero.phase1.model.P1HmsDegSystem;
import edu.velnero.phase1.model.P1NonSiderealSystem;
import edu.velnero.phase1.model.P1Target;
import edu.velnero.phase1.model.P1TypeBase;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.UIUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * All members are static; CACHE and the two formatters are class-wide state shared by every call.
 */
final class TargetIO {

    // indices for the various tokens making up a target
    private static final int NAME_INDEX  = 0;
    /**
     * These positions hold once _parseLine has appended its defaults; only the name, RA and Dec
     * tokens must be present in the file itself.
     */
    private static final int RA_INDEX    = 1;
    private static final int DEC_INDEX   = 2;
    private static final int CS_INDEX    = 3;
    private static final int VEL_INDEX   = 4;
    private static final int FRAME_INDEX = 5;
    private static final int BRIGHT_INDEX = 6;
    /**
     * The token at this position is never read; a line counts as non-sidereal purely because it
     * has more than seven tokens.
     */
    private static final int NS_INDEX     = 7;
    private static final int DATE_INDEX   = 8;
    private static final int TIME_INDEX   = 9;

    // delimiter for the components of a line
    private static final String DELIM = "\t";

    // The longest string that we'll return in an exception message before
    // truncating.
    private static final int LINE_MAX = 80;

    // Parsing requires many strings.  We re-use a single list of tokens
    // rather than creating a new one for every line
    private static final List CACHE = new ArrayList();

    // the date and time utilities ensure that default GMT is used
    private static DateFormat DATE_FORMAT;
    /**
     * Both formatters stay null until their getter first runs, so code should reach them only
     * through getDateFormatter and getTimeFormatter.
     */
    private static DateFormat TIME_FORMAT;

    //
    // Format a target as a tab delimited string of name, coordinates,
    // coordinate system, velocity, velocity frame and brightness, followed
    // for non-sidereal targets by "NS", the valid date and the valid time.
    //
    private static String _formatTarget(P1Target target) {
        StringBuffer buf = new StringBuffer();

        // name
        buf.append(target.getName());
        buf.append(DELIM);

        P1CoordinateSystem cs = target.getCoordinates();
        // Non-sidereal coordinates are written as RA and Dec, followed by the system name.
        if (cs instanceof P1NonSiderealSystem) {
            P1NonSiderealSystem ns = (P1NonSiderealSystem) cs;
            buf.append(ns.getRA());
            buf.append(DELIM);
            buf.append(ns.getDec());
            buf.append(DELIM);
            // Type codes 0, 1 and 2 become the same names that _getCoordinateSystem accepts; any
            // other code returns null, and saveTargetsToFile then writes no line for this target.
            switch (cs.getSystemOption().getTypeCode()) {
                case 0:
                    buf.append("J2000");
                    break;
                case 1:
                    buf.append("B1950");
                    break;
                case 2:
                    buf.append("Apparent");
                    break;
                default:
                    return null;
            }
            buf.append(DELIM);
        } else if (cs instanceof P1HmsDegSystem) {
            // Sidereal coordinates are written from their C1 and C2 values.
            P1C1C2System c1c2 = (P1C1C2System) cs;
            buf.append(c1c2.getC1());
            buf.append(DELIM);
            buf.append(c1c2.getC2());
            buf.append(DELIM);
            switch (cs.getSystemOption().getTypeCode()) {
                case 0:
                    buf.append("J2000");
                    break;
                case 1:
                    buf.append("B1950");
                    break;
                case 2:
                    buf.append("Apparent");
                    break;
                default:
                    return null;
            }
            buf.append(DELIM);
        }

        // velocity
        if (target.getVelocity().equals("")) {
            // An empty velocity is written as "0.0 " with a trailing space, and the parser keeps
            // that text unchanged as the velocity string.
            buf.append("0.0 ");
        } else {
            buf.append(target.getVelocity());
        }
        buf.append(DELIM);

        // frame
        P1Target.VelFrame frame = target.getVelFrame();
        // A frame other than these four leaves this field empty.
        if (frame == P1Target.VelFrame.LSR) {
            buf.append("LSR");
        }
        if (frame == P1Target.VelFrame.HELIO) {
            buf.append("HELIO");
        }
        if (frame == P1Target.VelFrame.GEO) {
            buf.append("GEO");
        }
        if (frame == P1Target.VelFrame.TOPO) {
            buf.append("TOPO");
        }
        buf.append(DELIM);

        // brightness
        if (target.getBrightness().equals("")) {
            buf.append("0.0 ");
        } else {
            buf.append(target.getBrightness());
        }
        buf.append(DELIM);

        // Non-sidereal targets get three more fields, so the written line has ten tokens, which is
        // what _parseLine requires before it treats a line as non-sidereal; date and time both
        // come from the one valid instant.
        if (cs instanceof P1NonSiderealSystem) {
            P1NonSiderealSystem ns = (P1NonSiderealSystem) cs;
            buf.append("NS ");
            buf.append(DELIM);
            buf.append(getDateFormatter().format(ns.getValidDate()));
            buf.append(DELIM);
            buf.append(getTimeFormatter().format(ns.getValidDate()));
        }

        return buf.toString();
    }

    //
    // Get the coordinate system named by the given token.
    //
    private static P1TypeBase _getCoordinateSystem(String line, String token, boolean isSidereal) throws IOException {

        // coordinate systems
        P1TypeBase cs = null;
        // Upper-casing makes the system name case-insensitive, while isSidereal picks between the
        // sidereal and non-sidereal constant families.
        String name = token.toUpperCase();
        if (name.equals("J2000")) {
            cs = isSidereal ? P1HmsDegSystem.SystemType.J2000 : P1NonSiderealSystem.SystemType.J2000;
        } else if (name.equals("B1950")) {
            cs = isSidereal ? P1HmsDegSystem.SystemType.B1950 : P1NonSiderealSystem.SystemType.B1950;
        } else if (name.equals("APPARENT")) {
            cs = isSidereal ? P1HmsDegSystem.SystemType.APPARENT : P1NonSiderealSystem.SystemType.APPARENT;
        } else _throwIOException(line, "unsupported coordinate system: " + name);
        return cs;
    }

    //
    // Parse a target specification from the line argument.  Comment and
    // blank lines yield null.
    //
    private static P1Target _parseLine(String line) throws IOException {
        // The "#" test runs before trimming, so a line with whitespace before "#" is parsed as a
        // target.
        if (line.startsWith("#")) return null;

        // CACHE is emptied on every parse so that indices count from this line's first token.
        CACHE.clear();
        int count = 0;

        String tmpLine = line.trim();
        if (tmpLine.length() == 0) return null;

        // With returnDelims false, adjacent tabs act as a single separator and produce no empty
        // token.
        StringTokenizer tk = new StringTokenizer(tmpLine, DELIM, false);
        while (tk.hasMoreTokens()) {
            CACHE.add(tk.nextToken());
            count++;
        }

        // For example, "M31<TAB>00:42:44" gives count 2 and is rejected, since a name, RA and Dec
        // are the minimum.
        if (count < 3) {
            _throwIOException(tmpLine, "does not appear to contain a target");
        }
        // Defaults are appended in index order, so a three-token line gains J2000, 0.0, LSR and
        // 0.0 at indices 3 to 6; count still holds the original token number.
        if (count < 4) {
            CACHE.add("J2000");
        }
        if (count < 5) {
            CACHE.add("0.0");
        }
        if (count < 6) {
            CACHE.add("LSR");
        }
        if (count < 7) {
            CACHE.add("0.0");
        }

        boolean isSidereal = true;
        // Eight or more tokens mark the line as non-sidereal; a seven-token line stays sidereal.
        if (count > 7) {
            isSidereal = false;
        }

        // Coordinate system
        P1TypeBase csType = _getCoordinateSystem(tmpLine, (String) CACHE.get(CS_INDEX), isSidereal);

        // Valid date and time for non-sidereal
        Date validDate = null;
        if (!isSidereal) {
            // Non-sidereal lines need both date and time, so eight or nine tokens are rejected
            // here.
            if (count < 10) {
                _throwIOException(tmpLine, "target seems to be non-sidereal yet missing valid date information");
            }
            String dateStr = (String) CACHE.get(DATE_INDEX);
            String timeStr = (String) CACHE.get(TIME_INDEX);
            try {
                // Both formatters are in GMT, so the parsed time is an offset from midnight of 1
                // January 1970, and adding it to the date's midnight gives the combined instant;
                // for example, 12:00 adds 43,200,000 ms.
                long datePart = getDateFormatter().parse(dateStr).getTime();
                long timePart = getTimeFormatter().parse(timeStr).getTime();
                validDate = new Date(datePart + timePart);
            } catch (ParseException ex) {
                // Parse failures are reported as IOExceptions, like every other bad-line case.
                _throwIOException(tmpLine, "target appears to be non-sidereal but could not parse the date and time");
            }
        }

        // Make the coordinate system
        P1CoordinateSystem coords = null;
        Map props          = new HashMap();
        // Sidereal systems take the coordinates under the keys C1 and C2, while non-sidereal
        // systems take RA, Dec and the valid date.
        if (isSidereal) {
            props.put("SystemOption", csType);
            props.put("C1", (String) CACHE.get(RA_INDEX));
            props.put("C2", (String) CACHE.get(DEC_INDEX));
            coords = new P1HmsDegSystem(props);
        } else {
            props.put("SystemOption", csType);
            props.put("RA", (String) CACHE.get(RA_INDEX));
            props.put("Dec", (String) CACHE.get(DEC_INDEX));
            props.put("Valid", validDate);
            coords = new P1NonSiderealSystem(props);
        }

        // the velocity frame
        P1Target.VelFrame velFrame = P1Target.VelFrame.LSR;
        // Frame matching is case-sensitive; any unrecognised text, such as "helio", leaves the
        // default LSR.
        String frame = (String) CACHE.get(FRAME_INDEX);
        if (frame != null) {
            if (frame.equals("HELIO")) {
                velFrame = P1Target.VelFrame.HELIO;
            } else if (frame.equals("GEO")) {
                velFrame = P1Target.VelFrame.GEO;
            } else if (frame.equals("TOPO")) {
                velFrame = P1Target.VelFrame.TOPO;
            }
        }

        // The same map is cleared and reused to hold the target's own properties.
        props.clear();
        props.put("Name", (String) CACHE.get(NAME_INDEX));
        props.put("Brightness", (String) CACHE.get(BRIGHT_INDEX));
        props.put("Velocity", (String) CACHE.get(VEL_INDEX));
        props.put("VelFrame", velFrame);
        props.put("Coordinates", coords);

        return new P1Target(props);
    }

    //
    // Throw an IOException to alert that a bad line was encountered
    // like:
    //   "`line': explanation"
    //
    private static void _throwIOException(String line, String explanation) throws IOException {
        // Truncate the line if it is too long, adding ellipses
        if (line.length() > LINE_MAX) {
            // A 100-character line becomes its first 79 characters plus " ...", which keeps error
            // dialogs readable.
            line = line.substring(0, LINE_MAX - 1) + " ...";
        }

        throw new IOException("`" + line + "': " + explanation);
    }

    static DateFormat getDateFormatter() {
        if (DATE_FORMAT == null) {
            // The SHORT style follows the default locale; because writing and reading use this
            // same instance, dates round-trip on one machine.
            DATE_FORMAT = DateFormat.getDateInstance(DateFormat.SHORT);
            DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return DATE_FORMAT;
    }

    static DateFormat getTimeFormatter() {
        if (TIME_FORMAT == null) {
            TIME_FORMAT = DateFormat.getTimeInstance(DateFormat.SHORT);
            TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return TIME_FORMAT;
    }

    /**
     * Returns null when the user cancels the file chooser.
     */
    static List loadTargetsFromFile() {

        // Create a file chooser
        File file = UIUtil.selectFileForOpening(PitUtil.getLastFile(), null, true);
        if (file == null) return null;

        return loadTargetsFromFile(file);
    }

    static List loadTargetsFromFile(File file) {
        List targets = new ArrayList();

        // Load the file
        BufferedReader r = null;
        try {
            r = new BufferedReader(new FileReader(file));
            String s = null;
            // lineNo advances for comment and blank lines too, so reported numbers match the
            // file's own line numbering.
            int lineNo = 1;
            while ((s = r.readLine()) != null) {
                try {
                    // Comment and blank lines yield no target
                    P1Target t = _parseLine(s);
                    if (t != null) targets.add(t);
                } catch (Exception ex) {
                    String msg = "Line " + lineNo + ": " + ex.getMessage();
                    UIUtil.error(msg);
                    targets = null;
                    break;
                }
                lineNo++;
            }
        } catch (Exception ex) {
            UIUtil.error("Problem reading file: " + file.getAbsolutePath());
            ex.printStackTrace();
        } finally {
            if (r != null) {
                try { r.close(); } catch (Exception exIgnore) {}
            }
        }
        return targets;
    }

    static void saveTargetsToFile(List targets) {

        // Create a file chooser
        File file = UIUtil.selectFileForSaving(PitUtil.getLastFile(), null, true);
        if (file == null) return;

        saveTargetsToFile(targets, file);
    }

    /**
     * Each formatted target is written with a "\n" terminator; targets whose system type code is
     * not 0, 1 or 2 are left out.
     */
    static void saveTargetsToFile(List targets, File file) {

        BufferedWriter w = null;
        try {
            w = new BufferedWriter(new FileWriter(file));
            for (Iterator it=targets.iterator(); it.hasNext(); ) {
                P1Target t = (P1Target) it.next();
                String s = _formatTarget(t);
                if (s != null) w.write(s + "\n");
            }
        } catch (Exception ex) {
            UIUtil.error("Problem writing file: " + file.getAbsolutePath());
            ex.printStackTrace();
        } finally {
            if (w != null) {
                try { w.close(); } catch (Exception exIgnore) {}
            }
        }

        // Remember the file as the last one used
        try {
            // The canonical path becomes the chooser's starting point next time; if resolving it
            // fails, the last file stays unchanged.
            PitUtil.setLastFile(file.getCanonicalFile());
        } catch (IOException ex) {
        }
    }
}
