package edu.velnero.shared.util.astroServer;

/**
 * An interface for an astronomical server interface that provides a means
 * of creating appropriate instances of the <code>IQuery</code> interface.
 */
public interface IServer {
    /**
     * AbstractServer compares its server type with these values using equals, so the case must
     * match exactly; "Catalog" is neither a catalog nor an image server.
     */
    public static final String CATALOG_TYPE = "catalog";
    public static final String IMAGE_TYPE = "image";

    /**
     * Creates an IQuery with given parameters.
     * An implementation should define the type required for the
     * <code>searchParameters</code>.  That is, a client <b>must</b> know what
     * type of parameter an implementation expects.
     * Implementations are allowed to generate unchecked exceptions.
     */
    public IQuery createQuery(ISearchTarget st, Object searchParameters)
            throws ClassCastException;

    public String getLongName();

    public String getServType();

    public String getShortName();

    public String getURLString();

}
