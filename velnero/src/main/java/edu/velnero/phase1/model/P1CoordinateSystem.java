package edu.velnero.phase1.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

/**
 * Base class for all coordinate systems.
 *
 */
public abstract class P1CoordinateSystem extends P1NodeBase implements Cloneable {
    /**
     * The name of the property that stores the coordinate system option.
     */
    public static final String SYSTEM_OPTION_PROP = "SystemOption";

    /**
     * Kept out of default serialization; writeObject stores it as its type code and readObject
     * maps that code back to one of the getSystemOptions instances, which the identity check in
     * checkSystemOption needs.
     */
    private transient P1TypeBase _systemOption;

    /**
     * Constructs with a coordinate system option.
     */
    public P1CoordinateSystem(P1TypeBase systemOption)
                       throws IllegalArgumentException {
        //throws if this system option is not supported
        _setSystemOption(systemOption);
    }

    /**
     * Constructs with a property set.
     */
    public P1CoordinateSystem(Map properties)
                          throws P1RuntimeException, IllegalArgumentException {
        Object value = properties.get(SYSTEM_OPTION_PROP);
        // A missing option is reported as an instantiation error here, before the cast and the
        // option check run.
        if (value == null) throw new P1RuntimeException(P1ExceptionCodes.INSTANTIATION_ERR, "Missing SYSTEM_OPTION_PROP definition.");
        //the above ensures the Map contains the coordinate system option

        _setSystemOption((P1TypeBase) value);
    }

    /**
     * Sets the coordinate system option.
     * @param  option the coordinate system option.  It must be an element in the list
     *                of options returned by {@link #getSystemOptions}.
     *
     * @throws IllegalArgumentException if the given option is not in
     * the list returned by {@link #getSystemOptions}.
     */
    protected void _setSystemOption(P1TypeBase option)
                       throws IllegalArgumentException {
        // Setting the same instance again skips the check. Only identity counts here, not
        // equality.
        if (option == _systemOption) return;
        checkSystemOption(option);
        _systemOption = option;
    }

    /**
     * Checks the given system option to see if it is present in the
     * list of available options given by {@link #getSystemOptions}.
     * Throws an IllegalArgumentException if it isn't.
     */
    protected void checkSystemOption(P1TypeBase option)
                    throws IllegalArgumentException {
        boolean found = false;
        P1TypeBase[] options = getSystemOptions();
        P1TypeBase p1TypeBase;
        for (int i=0; i<options.length; ++i) {
            p1TypeBase = options[i];
            // Options are compared by identity, so an option with the same code and name but a
            // different instance is rejected.
            if (p1TypeBase == option) {
                found = true;
                break;
            }
        }
        if (!found)  throw new IllegalArgumentException("Coordinate System Option `"+option.getName()+"\' not supported.");
    }

    /**
     * Returns a clone of this object.
     */
    public Object clone() {
        try {
            // The copy is shallow and shares the same option instance, so it still passes the
            // identity check in checkSystemOption.
            return (P1CoordinateSystem) super.clone();
        } catch (CloneNotSupportedException e) {
            // This class implements Cloneable, so this branch is not expected. If it is reached,
            // the process exits.
            System.err.println("BUG: clone() called on "+getClass().getName()+" but clone() is not supported.");
            e.printStackTrace();
            System.exit(-1);
        }
        return null;
    }

    /**
     * Returns the name for this coordinate system.
     */
    public abstract String getName();

    /**
     * Returns a string describing the coordinate position.
     */
    public abstract String getPosition();

    /**
     * Returns the coordinate system option for this system.
     */
    public P1TypeBase getSystemOption() {
        return _systemOption;
    }

    /**
     * Returns an array of all possible coordinate system options.
     */
    public abstract P1TypeBase[] getSystemOptions();

    /**
     * For serialization.
     */
    private void readObject(ObjectInputStream ois)
                     throws IOException {
        try {
            ois.defaultReadObject();
        } catch (ClassNotFoundException cnf) {
            //shouldn't happen
            throw new IOException();
        }

        //the system option is stored as its type code, which indexes
        //the array of options supported by this system
        int optionCode = ois.readInt();
        P1TypeBase[] options = getSystemOptions();
        // The code is used as an index into getSystemOptions, so each subclass must list options
        // in type-code order. For example, P1DegDegSystem lists codes 0, 1 and 2, so a stored code
        // of 3 is rejected.
        if (optionCode < 0 || optionCode >= options.length) throw new IOException("Invalid System Option code: "+optionCode);
        _systemOption = options[optionCode];
    }

    /**
     * Sets the coordinate system option for this system.
     * @param  option the coordinate system option.  It must be an element in the list
     *                of options returned by {@link #getSystemOptions}.
     *
     * @throws IllegalArgumentException if the given option is not in
     * the list returned by {@link #getSystemOptions}.
     */
    public void setSystemOption(P1TypeBase option)
                throws IllegalArgumentException {
        // The old value is captured before the change so listeners get both values. A rejected
        // option throws before any event is fired.
        P1TypeBase oldOption = _systemOption;
        _setSystemOption(option);
        firePropertyChange(SYSTEM_OPTION_PROP, oldOption, option);
    }

    /**
     * For serialization.
     */
    private void writeObject(ObjectOutputStream oos)
                      throws IOException {
        // Only the type code is written. This must stay in step with the readInt in readObject.
        oos.writeInt(_systemOption.getTypeCode());
    }
}
