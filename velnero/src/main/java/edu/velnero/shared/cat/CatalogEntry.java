package edu.velnero.shared.cat;

import java.util.Collections;
import java.util.List;

/**
 * A star of a catalog: its id, its position in degrees, the values of the
 * catalog's other columns, and a type that the user may give it.  Entries
 * are compared by identity.
 */
public class CatalogEntry {
    private String _id;
    private double _ra;
    private double _dec;
    private List _extraData;
    private String _type;

    public CatalogEntry(String id, double ra, double dec, List extraData) {
        _id = id;
        _ra = ra;
        _dec = dec;
        _extraData = Collections.unmodifiableList(extraData);
    }

    public String getID() { return _id; }
    public double getRA() { return _ra; }
    public double getDec() { return _dec; }

    /**
     * The values of the catalog's columns after id, ra and dec, in order.
     */
    public List getExtraData() { return _extraData; }

    public String getType() { return _type; }

    public void setType(String type) { _type = type; }

    public String toString() {
        return _id + " " + _ra + " " + _dec + " " + _extraData;
    }
}
