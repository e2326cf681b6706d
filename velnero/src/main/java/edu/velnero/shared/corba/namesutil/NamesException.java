package edu.velnero.shared.corba.namesutil;

/**
 * The base of this package's exceptions: a failure of the name service,
 * told by its minor code.  It is unchecked, and it is not a CORBA system
 * exception, so the callers' handlers for those don't take it.
 */
public class NamesException extends RuntimeException {

    public int minor;

    public NamesException(String message, int minor) {
        super(message);
        this.minor = minor;
    }

    public String toString() {
        return getClass().getName() + " (minor code " + minor + "): " + getMessage();
    }
}
