package edu.velnero.shared.corba.namesutil;

/**
 * NamesUtil was used wrongly.  Minor codes: 1 a binding on the path is not
 * a context, 2 not initialised, 3 already initialised, 4 a null or relative
 * path, 5 the path is the root.
 */
public final class INTERNAL extends NamesException {

    public INTERNAL() {
        this(0);
    }

    public INTERNAL(int minor) {
        super("The names utility was used wrongly.", minor);
    }
}
