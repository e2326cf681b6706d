package edu.velnero.phase1.model;

import java.io.Serializable;

/**
 * Base of the model's type-safe enumerations.  Each constant has a type
 * code, which is also its index in its class's array of constants, and a
 * name.  Constants are compared by identity.
 */
public abstract class P1TypeBase implements Serializable {
    private final int _typeCode;
    private final String _name;

    protected P1TypeBase(int typeCode, String name) {
        _typeCode = typeCode;
        _name = name;
    }

    public int getTypeCode() {
        return _typeCode;
    }

    public String getName() {
        return _name;
    }

    public String toString() {
        return _name;
    }
}
