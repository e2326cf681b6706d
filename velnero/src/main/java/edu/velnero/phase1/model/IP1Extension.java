package edu.velnero.phase1.model;

/**
 * A document node whose kind is named by getType.
 */
public interface IP1Extension extends IP1Node {

    /**
     * Returns the extension type name.
     * @return non-null, non-zero-length string.
     */
    public String getType();

}
