/*
 * Describes failures reported by the naming service as a NamesException subclass that carries a
 * numeric minor code. The constructors build the message from minorToString. getMinorCodeString
 * gives the code's constant name, and getMinorCodeDetails gives its descriptive sentence.
 * ObjectServer.find checks the minor code against NAME_NOT_FOUND and returns null instead of
 * rethrowing.
 */
package edu.velnero.shared.corba.namesutil;

/**
 * <code>SERVER_FAILURE</code> is used only for minor codes.
 *
 */
public final class SERVER_FAILURE extends NamesException {
    public static final int NO_PROBLEM = 0;
    public static final int INVALID_NAME = 1;
    public static final int NAME_NOT_FOUND = 2;
    public static final int OTHER_FAILURE = 3;
    public static final int NOT_A_CONTEXT = 4;
    public static final int NOT_AN_OBJECT = 5;
    public static final int CONTEXT_NOT_EMPTY = 6;

    public SERVER_FAILURE() {
        // With no code given, the minor code is OTHER_FAILURE and the message is the low-level
        // CosNaming failure sentence.
        this(OTHER_FAILURE);
    }

    public SERVER_FAILURE(
        int minor) {
            // The same minor value supplies both the message text and the stored code.
            super(minorToString(minor), minor);
    }

    public String getMinorCodeDetails() {
        return minorToString(this.minor);
    }

    public String getMinorCodeString() {
        switch (this.minor) {
            case (NO_PROBLEM):           return "NO_PROBLEM";
            case (INVALID_NAME):         return "INVALID_NAME";
            case (NAME_NOT_FOUND):       return "NAME_NOT_FOUND";
            case (OTHER_FAILURE):        return "OTHER_FAILURE";
            case (NOT_A_CONTEXT):        return "NOT_A_CONTEXT";
            case (NOT_AN_OBJECT):        return "NOT_AN_OBJECT";
            case (CONTEXT_NOT_EMPTY):    return "CONTEXT_NOT_EMPTY";
            // An unlisted code such as 9 yields "UNKNOWN MINOR CODE: 9".
            default:                     return "UNKNOWN MINOR CODE: " + this.minor;
        }
    }

    public static String minorToString(int minor) {
        switch (minor) {
            case (INVALID_NAME):
                return "A name service name component is bad.";
            case (NAME_NOT_FOUND):
                return "A context or an object was not found.";
            case (OTHER_FAILURE):
                return "A low-level CosNaming failure occurred.";
            case (NOT_A_CONTEXT):
                return "The path was invalid or the final component is an object.";
            case (NOT_AN_OBJECT):
                return "The path was invalid or the final component is a context.";
            case (CONTEXT_NOT_EMPTY):
                return "A context must be empty before removal.";
            // NO_PROBLEM has no case here, so code 0 gets this unknown-code sentence, although
            // getMinorCodeString names it.
            default:
                return "A failure with an unknown minor code occurred.";
        }          
    }
}
