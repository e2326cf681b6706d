package edu.velnero.shared.cat;

import edu.velnero.shared.util.DDMMSS;
import edu.velnero.shared.util.HHMMSS;
import edu.velnero.shared.util.astroServer.AbstractQuery;
import edu.velnero.shared.util.astroServer.AbstractServer;
import edu.velnero.shared.util.astroServer.IQuery;
import edu.velnero.shared.util.astroServer.ISearchTarget;
import edu.velnero.shared.util.astroServer.IServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * A skycat-style catalog server.  Its URL holds placeholders that a query
 * fills in: %ra and %dec (the target, as HH:MM:SS.SS and +DD:MM:SS.SS), %r1
 * and %r2 (the radii in arcminutes), %m1 and %m2 (the magnitudes) and %n
 * (the rows).  The server answers with a tab-separated table: any preamble,
 * a line of column names, a line of dashes, and a row for each star, up to
 * the end or a line "[EOD]".  Positions are given in degrees or as
 * sexagesimal hours and degrees.
 */
public class CatalogServer extends AbstractServer {

    public CatalogServer(String longName, String shortName, String url) {
        super(IServer.CATALOG_TYPE, longName, shortName, url);
    }

    /**
     * The parameters must be CatalogSearchParameters.
     */
    public IQuery createQuery(ISearchTarget target, Object searchParameters)
        throws ClassCastException {
        return new CatalogQuery(target, (CatalogSearchParameters) searchParameters);
    }

    /**
     * Returns the URL of a query for the target with the parameters.
     */
    public String getQueryURL(ISearchTarget t, CatalogSearchParameters p) {
        return getURLString()
            .replace("%ra", _encode(HHMMSS.valStr(t.getRA())))
            .replace("%dec", _encode(DDMMSS.valStr(t.getDec())))
            .replace("%r1", String.valueOf(p.getMinRadius()))
            .replace("%r2", String.valueOf(p.getMaxRadius()))
            .replace("%m1", String.valueOf(p.getMinMagnitude()))
            .replace("%m2", String.valueOf(p.getMaxMagnitude()))
            .replace("%n", String.valueOf(p.getMaxRows()));
    }

    private static String _encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException ex) {
            return s;
        }
    }

    /**
     * Returns a position given in degrees or as sexagesimal "a:b:c", which
     * counts hours when hours is set.
     */
    public static double parsePosition(String s, boolean hours) {
        s = s.trim();
        if (s.indexOf(':') < 0 && s.indexOf(' ') < 0) {
            return Double.parseDouble(s);
        }
        String[] parts = s.split("[: ]+");
        boolean negative = parts[0].startsWith("-");
        double value = Math.abs(Double.parseDouble(parts[0]));
        if (parts.length > 1) value += Double.parseDouble(parts[1]) / 60.0;
        if (parts.length > 2) value += Double.parseDouble(parts[2]) / 3600.0;
        if (negative) value = -value;
        return hours ? value * 15.0 : value;
    }

    private class CatalogQuery extends AbstractQuery {
        private ISearchTarget _target;
        private CatalogSearchParameters _params;

        CatalogQuery(ISearchTarget target, CatalogSearchParameters params) {
            _target = target;
            _params = params;
        }

        protected void doSearch() {
            try {
                setState(QUERY_CONTACTING_SERVER_STATE, getLongName());
                URLConnection conn = new URL(getQueryURL(_target, _params)).openConnection();
                BufferedReader in = new BufferedReader(
                    new InputStreamReader(conn.getInputStream(), "UTF-8"));
                try {
                    setState(QUERY_READING_HEADER_STATE, null);
                    String previous = null;
                    String line;
                    while ((line = in.readLine()) != null && !line.startsWith("--")) {
                        previous = line;
                        if (isFinished()) return;
                    }
                    if (line == null || previous == null) {
                        error("The server's answer has no table.");
                        return;
                    }
                    String[] header = previous.split("\t");
                    for (int i = 0; i < header.length; ++i) header[i] = header[i].trim();
                    if (header.length < 3) {
                        error("The table needs id, ra and dec columns.");
                        return;
                    }

                    setState(QUERY_READING_DATA_STATE, null);
                    List entries = new ArrayList();
                    while ((line = in.readLine()) != null && !line.startsWith("[EOD]")) {
                        if (isFinished()) return;
                        if (line.trim().length() == 0) continue;
                        String[] cols = line.split("\t");
                        List extra = new ArrayList();
                        for (int i = 3; i < header.length; ++i) {
                            extra.add((i < cols.length) ? cols[i].trim() : "");
                        }
                        entries.add(new CatalogEntry(cols[0].trim(),
                                                     parsePosition(cols[1], true),
                                                     parsePosition(cols[2], false), extra));
                    }
                    Catalog cat = new Catalog(_target, _params, header,
                        (CatalogEntry[]) entries.toArray(new CatalogEntry[entries.size()]));
                    setState(QUERY_COMPLETE_STATE, entries.size() + " stars found.", cat);
                } finally {
                    in.close();
                }
            } catch (IOException ex) {
                error(ex.toString());
            } catch (RuntimeException ex) {
                error("The server's table could not be read: " + ex);
            }
        }
    }
}
