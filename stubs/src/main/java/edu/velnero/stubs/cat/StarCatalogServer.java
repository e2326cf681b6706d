/*
 * Stand-in for the skycat-style star catalog servers, which can't be had here. It runs on this
 * machine's loopback and answers a catalog query from a small table of stars in a file.
 */
package edu.velnero.stubs.cat;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers GET queries with the parameters ra and dec (sexagesimal hours and
 * degrees, or degrees), r1 and r2 (the radii in arcminutes), m1 and m2 (the
 * magnitudes) and n (the most rows).  The answer is a tab-separated table of
 * the stars between the radii and magnitudes, nearest first: a line of
 * column names (id, ra, dec, mag, d'), a line of dashes, the rows and
 * "[EOD]".  The star file is tab-separated: id, ra and dec in degrees, and
 * the magnitude, one star to a line; "#" starts a comment.
 */
public class StarCatalogServer {

    private final HttpServer _server;
    private final List _stars = new ArrayList();

    public StarCatalogServer(int port, String starFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(starFile), StandardCharsets.UTF_8)) {
            if (line.trim().length() == 0 || line.startsWith("#")) continue;
            _stars.add(line.split("\t"));
        }
        _server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        _server.createContext("/", this::_handle);
    }

    public void start() {
        _server.start();
    }

    public void stop() {
        _server.stop(0);
    }

    public int getPort() {
        return _server.getAddress().getPort();
    }

    private static double _position(String s, boolean hours) {
        if (s.indexOf(':') < 0) return Double.parseDouble(s);
        String[] p = s.trim().split(":");
        double v = Math.abs(Double.parseDouble(p[0])) + Double.parseDouble(p[1]) / 60
            + Double.parseDouble(p[2]) / 3600;
        if (p[0].trim().startsWith("-")) v = -v;
        return hours ? v * 15 : v;
    }

    /**
     * Returns the angle between two positions, in arcminutes.
     */
    static double distance(double ra1, double dec1, double ra2, double dec2) {
        double d1 = Math.toRadians(dec1), d2 = Math.toRadians(dec2);
        double cos = Math.sin(d1) * Math.sin(d2)
            + Math.cos(d1) * Math.cos(d2) * Math.cos(Math.toRadians(ra1 - ra2));
        return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos)))) * 60;
    }

    private void _handle(HttpExchange ex) throws IOException {
        Map q = new HashMap();
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : (query == null ? "" : query).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        StringBuilder out = new StringBuilder();
        int status = 200;
        try {
            double ra = _position((String) q.get("ra"), true);
            double dec = _position((String) q.get("dec"), false);
            double r1 = Double.parseDouble(q.getOrDefault("r1", "0").toString());
            double r2 = Double.parseDouble(q.getOrDefault("r2", "10").toString());
            double m1 = Double.parseDouble(q.getOrDefault("m1", "-99").toString());
            double m2 = Double.parseDouble(q.getOrDefault("m2", "99").toString());
            int n = Integer.parseInt(q.getOrDefault("n", "1000").toString());
            List rows = new ArrayList();
            for (Object o : _stars) {
                String[] s = (String[]) o;
                double d = distance(ra, dec, Double.parseDouble(s[1]), Double.parseDouble(s[2]));
                double mag = Double.parseDouble(s[3]);
                if (d >= r1 && d <= r2 && mag >= m1 && mag <= m2) {
                    rows.add(new Object[] { Double.valueOf(d), s });
                }
            }
            rows.sort((a, b) -> Double.compare((Double) ((Object[]) a)[0], (Double) ((Object[]) b)[0]));
            out.append("# stand-in star catalog\nid\tra\tdec\tmag\td'\n--\t--\t---\t---\t--\n");
            for (int i = 0; i < rows.size() && i < n; ++i) {
                Object[] r = (Object[]) rows.get(i);
                String[] s = (String[]) r[1];
                out.append(s[0]).append('\t').append(s[1]).append('\t').append(s[2]).append('\t')
                   .append(s[3]).append('\t').append(String.format("%.2f", r[0])).append('\n');
            }
            out.append("[EOD]\n");
        } catch (RuntimeException e) {
            status = 400;
            out.append("Bad query: ").append(e).append('\n');
        }
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /**
     * Arguments: the port and the star file.
     */
    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.out.println("Usage: StarCatalogServer port starFile");
            System.exit(-1);
        }
        StarCatalogServer server = new StarCatalogServer(Integer.parseInt(args[0]), args[1]);
        server.start();
        System.out.println("Star catalog stand-in on 127.0.0.1:" + server.getPort());
    }
}
