package edu.velnero.phase1.submit;

/**
 * A collection of constants for RFC 1867 (multipart/form-data) uploads.
 */
public interface IRfc1867Data {
    // *******************************************************************
    // Constants
    // *******************************************************************
    String BOUNDARY     = "AaBb01233210";

    /**
     * The String and byte[] forms hold the same characters, for writing to character or to byte
     * streams.
     */
    String CRLF         = "\r\n"; // carriage return, line feed
    String COLON        = ": ";   // colon, space
    /**
     * These arrays are shared by every user of the interface, so writers must not change them.
     */
    byte[] __CRLF       = { '\r', '\n' };
    byte[] __COLON      = { ':',  ' '  };

    // Content-Type header value for all multipart/form-data requests
    String CONTENT_TYPE =
        "multipart/form-data, boundary=" + BOUNDARY;
}
