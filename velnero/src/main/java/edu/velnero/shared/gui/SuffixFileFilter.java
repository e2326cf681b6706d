package edu.velnero.shared.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders and the files with one suffix.
 */
public class SuffixFileFilter extends FileFilter {

    private String _suffix;
    private String _description;

    /**
     * The suffix is given without its dot, as "xml".
     */
    public SuffixFileFilter(String suffix, String description) {
        _suffix = "." + suffix.toLowerCase();
        _description = description;
    }

    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith(_suffix);
    }

    public String getDescription() {
        return _description + " (*" + _suffix + ")";
    }
}
