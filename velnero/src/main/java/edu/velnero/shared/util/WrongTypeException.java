package edu.velnero.shared.util;

/**
 * Exception thrown when wrong type of Object is passed to method.
 * Feel free to extend this to associate it with arbitrary exceptions.
 */
public class WrongTypeException extends java.lang.Exception {
    /**
     * Carries no message; use the String constructor to name the expected type.
     */
    public WrongTypeException() {
        super();
    }

    public WrongTypeException(String s) {
        super(s);
    }

}
