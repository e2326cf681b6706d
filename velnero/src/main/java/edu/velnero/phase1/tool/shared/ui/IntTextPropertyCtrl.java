package edu.velnero.phase1.tool.shared.ui;

import edu.velnero.phase1.model.IP1Node;

import java.lang.reflect.Method;

import javax.swing.text.JTextComponent;

/**
 * Links an int property of an IP1Node to a text component, converting in both directions.
 */
public final class IntTextPropertyCtrl extends TextPropertyCtrlBase {

    /**
     * Reused argument arrays. The getter takes none, and setArgs[0] is overwritten on each set.
     */
    private final Object[] getArgs = new Object[0];
    private final Object[] setArgs = new Object[1];

    /**
     * Construct a new controller for the named property of the
     * given <code>IP1Node</code> type, which linked to the given text
     * component.
     *
     * @param p1NodeClass the <code>Class</code> of the <code>IP1Node</code>
     * that will be used with this controller
     *
     * @param propertyName the name of the property for which the
     * <code>IP1Node</code> supports get and set methods and whose type is
     * <code>int</code>
     *
     * @param c the text bearing <code>Component</code> used for
     * display and data entry
     */
    public IntTextPropertyCtrl(Class p1NodeClass,
                               String propertyName,
                               JTextComponent c) {
        super(p1NodeClass, propertyName, c);
    }

    /**
     * Create the <code>PropertyCtrlSupport</code> for use by this instance.
     * By default, a <code>PropertyCtrlSupport</code> instance is created and
     * returned.  If you wish to override this methods implementation, but still
     * wish to use the <code>PropertyCtrlSupport</code> type, then feel free.
     *
     * @param p1NodeClass the class of the <code>IP1Node</code> to be accessed
     * through this controller
     *
     * @param propertyName the name of the <code>IP1Node</code> property
     * to be accessed through this instance
     *
     * @return the <code>PropertyCtrlSupport</code> instance used by this instance
     */
    protected PropertyCtrlSupport createPropertyCtrlSupport(Class p1NodeClass,
                                                            String propertyName) {
        // The primitive type is passed here, not Integer.
        return new PropertyCtrlSupport(p1NodeClass,
                                        propertyName,
                                        int.class);
    }

    /**
     * Retrieves the int value of the <code>IP1Node</code> property
     * managed by this controller.
     *
     * @param p1Node the <code>IP1Node</code> from which the property must be
     * queried
     *
     * @return the string associated to the specified <code>IP1Node</code> property
     *
     * @throws Exception of MANY different types, any of which would indicate
     * a problem querying the property value
     */
    protected String getProperty(IP1Node p1Node) throws Exception {
        Method m = getPropertyCtrlSupport().getGetMethod();
        if (m != null) {
            // invoke boxes the returned int into an Integer, so the text is plain decimal, for
            // example "-42".
            return m.invoke(p1Node, getArgs).toString();
        } else {
            return "";
        }
    }

    /**
     * Construct a <code>IntTextPropertyCtrl</code> and then bind it to the
     * specified <code>Component</code> and <code>IP1Node</code>.
     *
     * @param p1Node the <code>IP1Node</code> to which the controller should
     * be bound
     *
     * @param propertyName the property name on which this controller operates
     *
     * @param tc the text bearing <code>Component</code> used for
     * display and data entry
     *
     * @return the newly constructed <code>IntTextPropertyCtrl</code>
     */
    public static IntTextPropertyCtrl link(IP1Node p1Node,
                                           String propertyName,
                                           JTextComponent tc) {
        IntTextPropertyCtrl ctrl = new IntTextPropertyCtrl(
                                            p1Node.getClass(),
                                            propertyName,
                                            tc);
        ctrl.edit(p1Node);
        return ctrl;
    }

    /**
     * Sets the int value of the <code>IP1Node</code> property
     * managed by this controller.  If the property has no
     * <code>set</code> method, no operation occurs.
     *
     * @param p1Node the <code>IP1Node</code> on which the property must be
     * set
     *
     * @param sval the string value to be associated to the
     * specified <code>IP1Node</code> property
     *
     * @throws Exception of MANY different types, any of which would indicate
     * a problem setting the property's value
     */
    protected void setProperty(IP1Node p1Node, String sval) throws Exception {
        int d = 0;
        try {
            // parseInt does not trim whitespace and rejects decimals. " 3", "1.5" and out-of-range
            // values such as 2147483648 all return here, leaving the property unchanged.
            d = Integer.parseInt(sval);
        } catch (Exception ex) {
            return;
        } // try .. catch

        Method m = getPropertyCtrlSupport().getSetMethod();
        if (m != null) {
            // Boxed for reflection. invoke unwraps it to the primitive int parameter.
            setArgs[0] = new Integer(d);
            m.invoke(p1Node, setArgs);
        }
    }

}
