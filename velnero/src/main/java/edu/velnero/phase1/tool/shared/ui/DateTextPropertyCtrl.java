package edu.velnero.phase1.tool.shared.ui;

import edu.velnero.phase1.model.IP1Node;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.text.JTextComponent;

/**
 * A controller which links an {@link IP1Node} property whose type is
 * {@link java.util.Date}.  The value will be represented in a text component
 * using a {@link java.text.DateFormat} object to perform the necessary
 * conversions.
 *
 */
public final class DateTextPropertyCtrl extends TextPropertyCtrlBase {

    /**
     * Reused argument arrays. The getter takes none, and setArgs[0] is overwritten on each set.
     */
    private final Object[] getArgs = new Object[0];
    private final Object[] setArgs = new Object[1];

    private DateFormat _format;

    /**
     * Construct a new controller for the named property of the
     * given <code>IP1Node</code> type, which linked to the given text
     * component, and which will use the specified format (for
     * text/date conversions).
     *
     * @param p1NodeClass the <code>Class</code> of the <code>IP1Node</code>
     * that will be used with this controller
     *
     * @param propertyName the name of the property for which the
     * <code>IP1Node</code> supports get and set methods and whose type is
     * <code>Date</code>
     *
     * @param c the text bearing <code>Component</code> used for
     * display and data entry
     *
     * @param format one of <code>DateFormat.FULL</code>,
     * <code>DateFormat.LONG</code>,
     * <code>DateFormat.MEDIUM</code>, and
     * <code>DateFormat.SHORT</code>
     */
    public DateTextPropertyCtrl(Class p1NodeClass,
                                String propertyName,
                                JTextComponent c,
                                int format) {
        super(p1NodeClass, propertyName, c);
        // A date-only formatter in the default locale and time zone, so the text never shows a
        // time of day. A style other than the DateFormat style constants makes this throw
        // IllegalArgumentException.
        _format = DateFormat.getDateInstance(format);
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
        return new PropertyCtrlSupport(p1NodeClass,
                                       propertyName,
                                       Date.class);
    }

    /**
     * Retrieves the <code>IP1Node</code>'s <code>Date</code> value of the property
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
            Date d = (Date) m.invoke(p1Node, getArgs);
            // A null date is shown as an empty field.
            if (d != null) return _format.format(d);
        } // if
        return "";
    }

    /**
     * Construct a <code>DateTextPropertyCtrl</code> and then bind it to the
     * specified <code>Component</code> and <code>IP1Node</code>.
     *
     * @param p1Node the <code>IP1Node</code> to which the controller should
     * be bound
     *
     * @param propertyName the property name on which this controller operates
     *
     * @param c the text bearing <code>Component</code> used for
     * display and data entry
     *
     * @param format the <code>DateFormat</code> style to use
     *
     * @return the newly constructed <code>DateTextPropertyCtrl</code>
     */
    public static DateTextPropertyCtrl link(IP1Node p1Node,
                                            String propertyName,
                                            JTextComponent c,
                                            int format) {
        // The node's runtime class is used, so the controller accepts only that class or its
        // subclasses. p1Node must not be null.
        DateTextPropertyCtrl ctrl = new DateTextPropertyCtrl(
                                            p1Node.getClass(),
                                            propertyName,
                                            c,
                                            format);
        ctrl.edit(p1Node);
        return ctrl;
    }

    /**
     * Sets the <code>Date</code> value of the <code>IP1Node</code> property
     * managed by this controller by parsing the given string.  If the property
     * has no <code>set</code> method, or the string cannot be parsed into an
     * date, no effect occurs.
     *
     * @param p1Node the <code>IP1Node</code> on which the property must be
     * set
     *
     * @param dateString DateString to be associated to the specified
     * <code>IP1Node</code> property
     *
     * @throws Exception of MANY different types, any of which would indicate
     * a problem setting the property's value
     */
    protected void setProperty(IP1Node p1Node, String dateString) throws Exception {
        Date d = null;
        try {
            // Empty or unparseable text throws here, and the property keeps its old value.
            // Clearing the field therefore never sets null. DateFormat.parse(String) may stop
            // before the end of the text, so trailing characters can be ignored.
            d = _format.parse(dateString);
        } catch (Exception ex) {
            return;
        } // try .. catch

        Method m = getPropertyCtrlSupport().getSetMethod();
        if (m != null) {
            // The parsed value is midnight of that day in the formatter's time zone.
            setArgs[0] = d;
            m.invoke(p1Node, setArgs);
        }
    }


}
