package edu.velnero.phase1.tool.shared.ui;

import edu.velnero.phase1.model.IP1Node;

import java.lang.reflect.Method;

import javax.swing.text.JTextComponent;

/**
 * Controls <code>javax.swing.text.JTextComponent</code> objects which edit
 * <code>java.lang.String</code> type properties of <code>IP1Node</code>
 * nodes.
 */
public final class StringTextPropertyCtrl extends TextPropertyCtrlBase {
    /**
     * These argument arrays are reused for every reflective call. setArgs is overwritten on each
     * write, so writes must not overlap.
     */
    private final Object[] getArgs = new Object[0];
    private final Object[] setArgs = new Object[1];

    /**
     * Constructs a <code>StringTextPropertyCtrl</code> to manage the given
     * text component and associate it to the named property of the
     * given node class.
     *
     * @see #edit(IP1Node)
     * @see #link(IP1Node,String,javax.swing.text.JTextComponent)
     */
    public StringTextPropertyCtrl(Class p1NodeClass, String propertyName, JTextComponent tc) {
        super(p1NodeClass, propertyName, tc);
    }
    protected PropertyCtrlSupport createPropertyCtrlSupport(Class p1NodeClass, String propertyName) {
        // The setter is only found if it takes exactly java.lang.String.
        return new PropertyCtrlSupport(p1NodeClass, propertyName,
                String.class);
    }
    protected String getProperty(IP1Node ds) throws Exception {
        Method getMethod = getPropertyCtrlSupport().getGetMethod();
        if (getMethod != null) {
            // A getter that returns null yields null here, not an empty string.
            return (String) getMethod.invoke(ds, getArgs);
        } else {
            return "";
        }
    }
    /**
     * Links the given JTextComponent <code>tComp</code> to the named property of the
     * <code>ds</code> instance.  Changes made to this text component
     * can trigger changes to the <code>ds</code> where the <code>set</code>
     * and <code>get</code> methods are constructed from the <code>propertyName</code>
     * parameter.
     *
     * <p>This <i>link</i> method is the recommended usable factory-method for
     * constructing this controller before using it for its intended purpose.
     *
     * @see #edit(IP1Node)
     */
    public static StringTextPropertyCtrl link(IP1Node ds, String propertyName, JTextComponent tComp) {
        // The node's runtime class is used, and edit attaches the controller to the node right
        // away.
        StringTextPropertyCtrl stpc = new StringTextPropertyCtrl(ds.getClass(), propertyName, tComp);
        stpc.edit(ds);
        return stpc;
    }
    protected void setProperty(IP1Node ds, String value) throws Exception {
        Method setMethod = getPropertyCtrlSupport().getSetMethod();
        // Without a setter, the write is silently dropped.
        if (setMethod != null) {
            setArgs[0] = value;
            setMethod.invoke(ds, setArgs);
        }
    }
}
