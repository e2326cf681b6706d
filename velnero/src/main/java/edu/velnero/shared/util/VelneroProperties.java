package edu.velnero.shared.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The programs' settings: the properties file that the system property
 * PROPS_FILE_PROPERTY names is added to the system properties.
 */
public final class VelneroProperties {

    public static final String PROPS_FILE_PROPERTY = "velnero.propsfile";

    private VelneroProperties() {
    }

    /**
     * Adds the properties file's settings to the system properties; with no
     * file named, there is nothing to add.
     */
    public static void init() throws Exception {
        String file = System.getProperty(PROPS_FILE_PROPERTY);
        if (file == null) {
            return;
        }
        Properties p = new Properties();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            p.load(in);
        } catch (IOException ex) {
            throw new Exception("Could not read the properties file " + file + ": " + ex.getMessage());
        } finally {
            if (in != null) in.close();
        }
        System.getProperties().putAll(p);
    }
}
