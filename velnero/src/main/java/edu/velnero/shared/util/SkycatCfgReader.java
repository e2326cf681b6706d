package edu.velnero.shared.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Reads a skycat configuration: lines of "keyword: value", where "#" starts
 * a comment and a line ending in "\" goes on in the next.  Each serv_type
 * keyword begins the entry of a new server.
 */
public final class SkycatCfgReader {

  private SkycatCfgReader() {
  }

  public static SkycatCfgEntry[] load(URL url) throws IOException {
    List entries = new ArrayList();
    Properties values = null;
    BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
    try {
      String line;
      while ((line = in.readLine()) != null) {
        while (line.endsWith("\\")) {
          String more = in.readLine();
          line = line.substring(0, line.length() - 1) + (more == null ? "" : more);
        }
        line = line.trim();
        int colon = line.indexOf(':');
        if (line.startsWith("#") || colon < 0) {
          continue;
        }
        String keyword = line.substring(0, colon).trim();
        String value = line.substring(colon + 1).trim();
        if (keyword.equals("serv_type")) {
          values = new Properties();
          entries.add(new SkycatCfgEntry(values));
        }
        if (values != null) {
          values.setProperty(keyword, value);
        }
      }
    } finally {
      in.close();
    }
    return (SkycatCfgEntry[]) entries.toArray(new SkycatCfgEntry[entries.size()]);
  }

}
