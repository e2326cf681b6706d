package edu.velnero.shared.corba.namesutil;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reads the name server's initial references, its IOR text, from a URL.
 */
public final class NamesFileReader {

    /**
     * The system property that gives the URL of the name server's IOR when
     * the caller names none; the properties file sets it.
     */
    public static final String IOR_URL_PROPERTY = "namesutil.iorURL";

    private NamesFileReader() {
    }

    /**
     * Returns the text at the URL, or at the URL that IOR_URL_PROPERTY gives
     * when url is null, without the white space around it.
     */
    public static String resolve_initial_references(String url)
        throws MalformedURLException, IOException {
        if (url == null) {
            url = System.getProperty(IOR_URL_PROPERTY);
            if (url == null) {
                throw new MalformedURLException("No " + IOR_URL_PROPERTY + " is set.");
            }
        }
        InputStream in = new URL(url).openStream();
        try {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).trim();
        } finally {
            in.close();
        }
    }
}
