package edu.velnero.phase1.tool.shared;

import edu.velnero.shared.cat.CatalogServer;
import edu.velnero.shared.util.SkycatCfgEntry;
import edu.velnero.shared.util.SkycatCfgReader;

import java.io.IOException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

/**
 * This class provides programs with generic information about catalog servers.
 */
public final class PitCatalogServers {

    /**
     * Array of catalog server objects that we have returned.
     */
    private static CatalogServer[] _catServers = null;


    /**
     * PitCatalogServers constructor cannot be called directly (static only).
     */
    private PitCatalogServers() {
    }

    /**
     * Parses the Skycat configuration file and returns the list of catalog
     * servers.
     */
    private static CatalogServer[] _parseSkycatCfgFile() {

        // Get the URL of the skycat.cfg file from the classpath.
        URL url = PitUtil.getResource("skycat.cfg");
        // A missing file gives null rather than an empty array. Because null is not cached, the
        // next getServers call tries again.
        if (url == null) {
            System.err.println("Could not find the skycat.cfg file.");
            return null;
        }

        // Get the SkycatCfgEntry data structure.
        SkycatCfgEntry[] entries = null;
        try {
            // A read failure is logged and also gives null.
            entries = SkycatCfgReader.load(url);
        }
        catch (IOException e) {
            System.err.println(e);
            return null;
        }

        // Iterate through the entries and make a list of all entries whose
        // data type is "catalog".
        List l = new LinkedList();
        // Only entries whose service type is "catalog" are kept, in file order.
        for (int ii=0; ii < entries.length; ii++) {

            // Skip the server if this is not a "catalog" server.
            if (!entries[ii].isServType("catalog")) continue;

            // Add the catalog server to the list.
            l.add(new CatalogServer(
                    entries[ii].getLongName(),
                    entries[ii].getShortName(),
                    entries[ii].getURLString()));
        }

        // Convert the list into an array and return it.
        return (CatalogServer[])l.toArray(new CatalogServer[l.size()]);
    }


    /**
     * Gets the list of catalog servers.
     *
     * @return an array of CatalogServer objects
     */
    public static CatalogServer[] getServers() {

        // Check to see if we already parsed the Skycat configuration file.
        if (_catServers == null) {
            // Nope, parse it now and cache the catalog servers locally.
            _catServers = _parseSkycatCfgFile();
        }

        // May be null. The first non-null result is cached and the file is never read again.
        return _catServers;
    }
}
