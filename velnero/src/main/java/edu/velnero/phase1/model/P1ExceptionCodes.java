package edu.velnero.phase1.model;

/**
 * A collection of P1 exception codes.
 *
 */
public interface P1ExceptionCodes {
    /**
     * Passing an illegal argument.
     */
    public static final short ILLEGAL_ARGUMENT_ERR     = 1;

    /**
     * Illegal Operation.
     */
    public static final short ILLEGAL_OPERATION_ERR    = 2;

    /**
     * Failure instantiating a class.
     */
    public static final short INSTANTIATION_ERR = 3;

    /**
     * I/O Error.
     */
    public static final short IO_ERR                   = 4;

    /**
     * Resource not found.
     */
    public static final short NOT_FOUND_ERR            = 5;

    /**
     * Wrong object type.
     */
    public static final short WRONG_TYPE_ERR           = 6;
}
