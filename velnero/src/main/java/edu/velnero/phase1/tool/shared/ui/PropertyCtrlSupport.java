package edu.velnero.phase1.tool.shared.ui;

import java.lang.reflect.Method;

/**
 * Provides a convenient means of extracting the get and set Method
 * methods from P1 Nodes.  Many controls need to know about the
 * reflection methods for accessing properties in objects.  This
 * class will perform a lookup and then provide the methods for
 * getting and setting the values in the object.  Along with this,
 * the given property type must be the same as the one in the given
 * P1Node object, otherwise no set method is found.
 *
 */
public final class PropertyCtrlSupport {
    private Method _getMethod;
    private Method _setMethod;

    /**
     * Attempts to retrieve the get and set methods based on the
     * property name given in the second parameter.  The property
     * name's first character is capitalized to form the names of
     * the get, is and set methods.
     * <p> For primitive property types, the <code>propertyTypeClass</code>
     * must be the corresponding class from the following table</p>
     *
     * <table border="1">
     * <tr><td>Primitive Data Type</td> <td>Parameter Class</td></tr>
     * <tr><td>byte</td>                <td>Byte.TYPE</td></tr>
     * <tr><td>short</td>               <td>Short.TYPE</td></tr>
     * <tr><td>int</td>                 <td>Integer.TYPE</td></tr>
     * <tr><td>long</td>                <td>Long.TYPE</td></tr>
     * <tr><td>float</td>               <td>Float.TYPE</td></tr>
     * <tr><td>double</td>              <td>Double.TYPE</td></tr>
     * <tr><td>boolean</td>             <td>Boolean.TYPE</td></tr>
     * </table>
     *
     * @throws IllegalArgumentException
     *         is thrown when the given propertyName parameter
     *         is either <code>null</code> or the empty String.
     *
     * @throws RuntimeException
     *         is thrown if neither the get nor the is method was found.
     **/
    public PropertyCtrlSupport( Class propertyOwnerClass,
                                String propertyName,
                                Class propertyTypeClass ) {
        if (propertyName == null || propertyName.length() == 0) {
            throw new IllegalArgumentException("Bad property name paramter");
        }
        // Only the first character is upper-cased. For example, "foo" gives getFoo, isFoo and
        // setFoo, and "x" gives getX.
        String suffix = String.valueOf(Character.toUpperCase(propertyName.charAt(0)));
        if (propertyName.length() > 1) {
            suffix += propertyName.substring(1);
        }
        String mName = "get" + suffix;
        String altMName = "is" + suffix;
        String setMName = "set" + suffix;

        Method getMethod = null;
        try {
            // getMethod finds public methods only, including inherited ones. The get form wins,
            // and the is form is only tried when there is no public no-argument get method.
            getMethod = propertyOwnerClass.getMethod(mName);
        } catch (Exception e) {
            try {
                getMethod = propertyOwnerClass.getMethod(altMName);
            } catch (Exception e1) {
                String errMsg;
                errMsg =      "Could not get either accessor method "
                            + mName +" or `"+altMName+"' for property `"
                            + propertyName + "'";
                // A missing getter is fatal, while a missing setter is not.
                throw new RuntimeException( errMsg );
            }
        }
        _getMethod = getMethod;

        Method setMethod = null;

        try {
            // getMethod matches parameter types exactly, so a setter that takes a supertype or
            // subtype of propertyTypeClass is not found. In that case _setMethod stays null.
            setMethod = propertyOwnerClass.getMethod(setMName, new Class[] { propertyTypeClass });
        } catch (Exception e) { }

        _setMethod = setMethod;
    }


    /**
     * Returns the get method reflection object associated to
     * the given property.
     */
    public Method getGetMethod() {
        return _getMethod;
    }
    /**
     * Returns the set method reflection object associated to
     * the given property.
     */
    public Method getSetMethod() {
        return _setMethod;
    }

}
