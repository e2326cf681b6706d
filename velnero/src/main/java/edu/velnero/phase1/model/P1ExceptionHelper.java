package edu.velnero.phase1.model;

/**
 * Gives the string forms of the codes in {@link P1ExceptionCodes}.
 */
final class P1ExceptionHelper implements P1ExceptionCodes {

    private P1ExceptionHelper() {
    }

    /**
     * Returns the name of the code, as in "IO_ERR", or "UNKNOWN_ERR(n)" for a
     * code that is not one of P1ExceptionCodes.
     */
    static String getCodeAsString(short code, Throwable source) {
        switch (code) {
        case ILLEGAL_ARGUMENT_ERR:
            return "ILLEGAL_ARGUMENT_ERR";
        case ILLEGAL_OPERATION_ERR:
            return "ILLEGAL_OPERATION_ERR";
        case INSTANTIATION_ERR:
            return "INSTANTIATION_ERR";
        case IO_ERR:
            return "IO_ERR";
        case NOT_FOUND_ERR:
            return "NOT_FOUND_ERR";
        case WRONG_TYPE_ERR:
            return "WRONG_TYPE_ERR";
        default:
            return "UNKNOWN_ERR(" + code + ")";
        }
    }
}
