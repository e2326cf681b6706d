package edu.velnero.shared.util;

import java.io.File;

/**
 * File name helpers.
 */
public final class FileUtil {

  private FileUtil() {
  }

  /**
   * Returns path with its file name's suffix replaced by suffix, or suffix
   * added when the name has none; for example "a/b.txt" and "xml" give
   * "a/b.xml".
   */
  public static String setSuffix(String path, String suffix) {
    int sep = path.lastIndexOf(File.separatorChar);
    int dot = path.lastIndexOf('.');
    if (dot > sep + 1) {
      path = path.substring(0, dot);
    }
    return path + "." + suffix;
  }

}
