package edu.velnero.shared.util.astroServer;

/**
 * Default implementation of the <code>ISearchTarget</code> interface.
 */
public class DefaultSearchTarget implements ISearchTarget, Cloneable {
    private String _name;
    private double _ra;
    private double _dec;

    /**
     * Creates a search target with the given coordinates.
     */
    public DefaultSearchTarget(double ra, double dec) {
        // The name stays null unless the three-argument constructor is used.
        setRA(ra);
        setDec(dec);
    }


    /**
     * Creates a search target with the given name and
     * coordinates.
     */
    public DefaultSearchTarget(String name, double ra, double dec) {
        this(ra, dec);
        setName(name);
    }

    public Object clone() {
        try {
            // Makes a field-by-field copy, and all fields are immutable. The catch is never
            // reached because the class implements Cloneable.
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    public double getDec() {
        return _dec;
    }

    public String getName() {
        return _name;
    }

    public double getRA() {
        return _ra;
    }

    public void setDec(double d) {
        _dec = d;
    }

    public void setName(String name) {
        _name = name;
    }

    public void setRA(double d) {
        _ra = d;
    }

    /**
     * No range checks are made; any double is stored as given.
     */
    public void setRADec(double ra, double dec) {
        setRA(ra);
        setDec(dec);
    }


}
