/*
 * Holds four required strings (server type, long name, short name and URL) for a query-creating
 * server and leaves createQuery to subclasses. Equality, ordering and hashing all use the same
 * four fields in the same order. isCatalogServer and isImageServer compare the type string against
 * the IServer constants, and toString shows only the long name.
 */
package edu.velnero.shared.util.astroServer;

import java.io.Serializable;

/**
 * Provides an implementation of the common aspects of the IServer interface
 * and includes support for types of servers.  Initialize this class by
 * providing a serverType, e.g., IServer.IMAGE_TYPE.
 */
public abstract class AbstractServer
        implements IServer, Cloneable, Comparable, Serializable {

    private String _servType;
    private String _longName;
    private String _shortName;
    private String _urlString;

    protected AbstractServer(String servType,
                             String longName,
                             String shortName,
                             String urlString) {
        // Every later method calls methods on these fields without a null check, so rejecting
        // nulls here keeps compareTo, equals and hashCode from throwing.
        if (servType == null || longName == null ||
                shortName == null || urlString == null) {
            throw new IllegalArgumentException("Cannot construct SkycatServer with null arguments.");
        }
        _servType = servType;
        _longName = longName;
        _shortName = shortName;
        _urlString = urlString;
    }

    /**
     * Returns this same instance rather than a copy, so the "clone" shares every field with the
     * original.
     */
    public Object clone() {
        return this;
    }

    /**
     * Casts the argument, so a non-AbstractServer throws ClassCastException. Orders by type first,
     * so "catalog" sorts before "image" whatever the names, then by long name, short name and URL.
     */
    public int compareTo(Object o) {
        AbstractServer dss = (AbstractServer) o;

        int res = _servType.compareTo(dss.getServType());
        if (res != 0) {
            return res;
        }
        res = _longName.compareTo(dss.getLongName());
        if (res != 0) {
            return res;
        }
        res = _shortName.compareTo(dss.getShortName());
        if (res != 0) {
            return res;
        }
        res = _urlString.compareTo(dss.getURLString());
        return res;
    }

    /**
     * All implementations of this method must properly cast it's argument.
     * For example, a ISearchTarget object must be cast in an image server
     * but probably not in a catalog server.
     */
    public abstract IQuery createQuery(ISearchTarget st,
                                       Object searchParameters)
            throws ClassCastException;

    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The exact-class test means two different subclasses with identical fields are never
        // equal.
        if (o == null || getClass() != o.getClass())
            return false;
        AbstractServer dss = (AbstractServer) o;
        if (!_servType.equals(dss.getServType())) return false;
        if (!_longName.equals(dss.getLongName())) return false;
        if (!_shortName.equals(dss.getShortName())) return false;
        if (!_urlString.equals(dss.getURLString())) return false;
        return true;
    }

    public String getLongName() {
        return _longName;
    }

    public String getServType() {
        return _servType;
    }

    public String getShortName() {
        return _shortName;
    }

    public String getURLString() {
        return _urlString;
    }

    public int hashCode() {
        int ret = 0;
        // Folds in the fields as ((37*type + long)*37 + short)*37 + url, so servers equal under
        // equals get equal hashes.
        ret = 37 * _servType.hashCode() + _longName.hashCode();
        ret = 37 * ret + _shortName.hashCode();
        ret = 37 * ret + _urlString.hashCode();
        return ret;
    }

    public boolean isCatalogServer() {
        return _servType.equals(IServer.CATALOG_TYPE);
    }

    public boolean isImageServer() {
        return _servType.equals(IServer.IMAGE_TYPE);
    }

    public String toString() {
        return _longName;
    }

}
