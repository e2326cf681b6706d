package edu.velnero.phase1.model;

/**
 * An exception that avoids throwing standard Java exceptions.
 *
 */
public final class P1Exception extends Exception implements P1ExceptionCodes {
    private short _code;

    public P1Exception(short code, String msg) {
        super(msg);
        _code = code;
    }

    /**
     * Returns the integer code associated with this exception.
     * @see P1ExceptionCodes 
     */
    public short getCode() {
        return _code;
    }

    /**
     * Returns a string equivalent to the value returned by {@link #getCode}.
     * @see #getCode
     */
    public String getCodeAsString() {
        return P1ExceptionHelper.getCodeAsString(_code, this);
    }

    /**
     * Returns an verbose error message.
     */
    public String getMessage() {
        // The message is prefixed with the code string, as in "<code>: <message>".
        return getCodeAsString()+": " + super.getMessage();
    }

    public String toString() {
        // toString uses getMessage, so it also includes the code string.
        return getClass().getName()+": "+getMessage();
    }
}
