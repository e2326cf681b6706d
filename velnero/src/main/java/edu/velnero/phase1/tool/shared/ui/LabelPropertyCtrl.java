/*
 * Keeps a JLabel's text in step with a String property of an IP1Node, reading and writing it
 * through the get and set Methods that a PropertyCtrlSupport supplies. Binding a node with edit
 * moves the property listener from the old node to the new one and refreshes the label, and each
 * later change event for that property refreshes it again. updateProperty writes a value back with
 * the listener detached so the write does not echo into the label, and failures from either
 * reflective call are swallowed.
 */
package edu.velnero.phase1.tool.shared.ui;

import edu.velnero.phase1.model.IP1Node;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;

import javax.swing.JLabel;

public final class LabelPropertyCtrl {

    IP1Node _p1Node;
    String _propertyName;
    Class _p1NodeClass;

    JLabel _labelComp;

    PropertyCtrlSupport _pcs;
    PropertyChangeListener _propListener;

    public LabelPropertyCtrl(Class p1NodeClass,
                             String propertyName,
                             JLabel labelComp) {
        _p1NodeClass = p1NodeClass;
        _propertyName = propertyName;
        _labelComp = labelComp;

        _pcs = new PropertyCtrlSupport(p1NodeClass,
                                       propertyName,
                                       String.class);
        _propListener = new PropChangeListener();
    }

    class PropChangeListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent event) {
            updateComponent();
        }
    }


    /**
     * A null node is accepted and simply unbinds; any other node must be an instance of the class
     * given at construction. The old node is detached before the field is reassigned, so it stops
     * notifying this controller.
     */
    public void edit(IP1Node p1Node) throws IllegalArgumentException {
        if ((p1Node != null) && (!_p1NodeClass.isInstance(p1Node))) {
            throw new IllegalArgumentException(new StringBuffer("Excpected a ")
                                                    .append(_p1NodeClass.getName())
                                                    .append(" instance, but got a ")
                                                    .append(p1Node.getClass().getName())
                                                    .toString());
        }

        if (_p1Node != null) {
            _p1Node.removePropertyChangeListener(_propertyName, _propListener);
        } // if

        _p1Node = p1Node;

        if (_p1Node != null) {
            _p1Node.addPropertyChangeListener(_propertyName, _propListener);
        } // if

        updateComponent();
    }

    /**
     * The controller's class comes from the node's runtime class, so p1Node must not be null here.
     */
    public static LabelPropertyCtrl link(IP1Node p1Node,
                                        String propertyName,
                                        JLabel labelComp) {
        LabelPropertyCtrl ctrl = new LabelPropertyCtrl(
                                            p1Node.getClass(),
                                            propertyName,
                                            labelComp);
        ctrl.edit(p1Node);
        return ctrl;
    }

    /**
     * With no bound node, or with no get method or a failing call, the label ends up showing the
     * empty string.
     */
    public void updateComponent() {
        if (_p1Node == null) {
            _labelComp.setText("");
            return;
        } // if

        String v = "";
        Method m = _pcs.getGetMethod();
        if (m != null) {
            try {

                // A non-String result fails the cast, which the catch below absorbs, leaving the
                // empty string.
                v = (String) m.invoke(_p1Node);

            } catch (Exception ex) {
                // dont propagate it
            } // try .. catch
        } // if

        _labelComp.setText(v);
    }

    public void updateProperty(String v) {
        if (_p1Node == null) return;

        Method m = _pcs.getSetMethod();
        if (m != null) {
            // Since we'd like to ignore changes to the property while
            // we are setting the value, temporarily remove the
            // property listener.
            _p1Node.removePropertyChangeListener(_propertyName, _propListener);
            try {

                m.invoke(_p1Node, v);

            } catch (Exception ex) {
                // dont propagate it
            } finally {
                // Re-adding in finally restores the listener even when the setter throws.
                _p1Node.addPropertyChangeListener(_propertyName, _propListener);
            } // try .. catch .. finally
        } // if
    }

}
