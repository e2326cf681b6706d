package edu.velnero.phase1.submit;

/**
 * Exception thrown when a fetch can't be started for some reason.  The message
 * string should provide specifics.
 */
public class FetcherException extends Exception {
    FetcherException() {
        super("An exception occurred during a fetch operation.");
    }

    /**
     * Callers use this form to pass the specific reason for the failure.
     */
    FetcherException(String string) {
        super(string);
    }
}
