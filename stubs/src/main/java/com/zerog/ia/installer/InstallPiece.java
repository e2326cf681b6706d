/*
 * Stand-in for the installer host, which can't be had here: a piece of an installation, with the
 * installer that runs it.
 */
package com.zerog.ia.installer;

/**
 * A piece of an installation, run by an installer.
 */
public class InstallPiece {

    private Installer _installer;

    public Installer getInstaller() {
        return _installer;
    }

    public void setInstaller(Installer installer) {
        _installer = installer;
    }
}
