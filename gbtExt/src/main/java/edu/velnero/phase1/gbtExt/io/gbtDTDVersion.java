package edu.velnero.phase1.gbtExt.io;

/**
 * Interface fields are implicitly public static final constants.
 */
public interface gbtDTDVersion {

    // The current version.
    static final String GBT_DTD_VERSION = "1.0";

}
