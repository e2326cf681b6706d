/*
 * Stand-in for the installer host, which can't be had here: an action that installs a file into a
 * destination folder.
 */
package com.zerog.ia.installer;

import java.io.File;

import unnamed.at;

/**
 * Installs a file under its name into a destination folder, which may name
 * installer variables such as <code>$USER_INSTALL_DIR$</code>.
 */
public class FileAction extends InstallPiece {

    private String _destinationFolder;
    private String _destinationName;

    public FileAction(String destinationFolder, String destinationName) {
        _destinationFolder = destinationFolder;
        _destinationName = destinationName;
    }

    /**
     * The path that the file is installed at, with the folder's variables
     * substituted.
     */
    public String makeDestinationPath() {
        return new File(at.a().substitute(_destinationFolder), _destinationName).getPath();
    }

    public String getVisualName() {
        return _destinationName;
    }
}
