/*
 * Stand-in for the installer host, which can't be had here: the installer's variables and the
 * comparisons that rules make of their values.
 */
package com.zerog.ia.installer.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the installer's variables, and compares values for the operations
 * that <code>e</code> maps to their codes.
 */
public class VariableManager {

    private static final VariableManager INSTANCE = new VariableManager();

    /**
     * The comparison operations by name, each to its code.
     */
    public static final Map e = new HashMap();

    static {
        e.put("equals", Character.valueOf('='));
        e.put("not equals", Character.valueOf('!'));
        e.put("contains", Character.valueOf('c'));
        e.put("begins with", Character.valueOf('b'));
        e.put("ends with", Character.valueOf('e'));
    }

    private final Map _variables = new HashMap();

    /**
     * The installer's variable manager.
     */
    public static VariableManager a() {
        return INSTANCE;
    }

    public void setVariable(String name, String value) {
        _variables.put(name, value);
    }

    /**
     * The variable's value; null when it is not set.
     */
    public String getVariable(String name) {
        return (String) _variables.get(name);
    }

    /** Equals. */
    public boolean a(Object one, Object two) {
        return one.equals(two);
    }

    /** Not equals. */
    public boolean b(String one, String two) {
        return !one.equals(two);
    }

    /** The first begins with the second. */
    public boolean c(String one, String two) {
        return one.startsWith(two);
    }

    /** The first ends with the second. */
    public boolean d(String one, String two) {
        return one.endsWith(two);
    }

    /** The first contains the second. */
    public boolean e(String one, String two) {
        return one.indexOf(two) >= 0;
    }
}
