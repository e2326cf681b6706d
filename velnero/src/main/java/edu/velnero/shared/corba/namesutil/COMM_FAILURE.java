package edu.velnero.shared.corba.namesutil;

/**
 * The name service could not be reached or read.  Minor codes: 1 the
 * initial references could not be read, 2 no connection, 3 the root
 * context could not be listed, 4 the initial references' URL is malformed.
 */
public final class COMM_FAILURE extends NamesException {

    public COMM_FAILURE() {
        this(0);
    }

    public COMM_FAILURE(int minor) {
        super("The name service could not be reached.", minor);
    }
}
