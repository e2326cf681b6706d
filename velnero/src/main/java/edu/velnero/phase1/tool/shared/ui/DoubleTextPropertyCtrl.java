package edu.velnero.phase1.tool.shared.ui;

import edu.velnero.phase1.model.IP1Node;

import java.lang.reflect.Method;

import javax.swing.text.JTextComponent;

/**
 * A controller which links an {@link IP1Node} property whose type is double.
 * The value will be represented in a text component.
 *
 */
public final class DoubleTextPropertyCtrl extends TextPropertyCtrlBase {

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
     * <code>double</code>
     *
     * @param c the text bearing <code>Component</code> used for
     * display and data entry
     */
    public DoubleTextPropertyCtrl(Class p1NodeClass,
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
        // The primitive type is passed here, not Double.
        return new PropertyCtrlSupport(p1NodeClass,
                                        propertyName,
                                        double.class);
    }

    /**
     * Retrieves the double precision value of the <code>IP1Node</code> property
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
            // invoke boxes the returned double into a Double. Its toString gives, for example,
            // "1.5", or "1.0E7" for ten million.
            return m.invoke(p1Node, getArgs).toString();
        } else {
            return "";
        }
    }

    /**
     * Construct a <code>DoubleTextPropertyCtrl</code> and then bind it to the
     * specified <code>Component</code> and <code>IP1Node</code>.
     *
     * @param p1Node the <code>IP1Node</code> to which the controller should
     * be bound
     * @param propertyName the property name on which this controller operates
     * @param tc the text bearing <code>Component</code> used for
     * display and data entry
     *
     * @return the newly constructed <code>DoubleTextPropertyCtrl</code>
     */
    public static DoubleTextPropertyCtrl link(IP1Node p1Node,
                                              String propertyName,
                                              JTextComponent tc) {
        DoubleTextPropertyCtrl ctrl = new DoubleTextPropertyCtrl(
                                            p1Node.getClass(),
                                            propertyName,
                                            tc);
        ctrl.edit(p1Node);
        return ctrl;
    }

    /**
     * Sets the double precision value of the <code>IP1Node</code> property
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
        double d = 0;
        try {
            // parseDouble trims surrounding whitespace and also accepts forms such as "NaN",
            // "Infinity" and "2e3". Empty or non-numeric text returns here, leaving the property
            // unchanged.
            d = Double.parseDouble(sval);
        } catch (Exception ex) {
            return;
        } // try .. catch

        Method m = getPropertyCtrlSupport().getSetMethod();
        if (m != null) {
            // Boxed for reflection. invoke unwraps it to the primitive double parameter.
            setArgs[0] = new Double(d);
            m.invoke(p1Node, setArgs);
        }
    }

}
