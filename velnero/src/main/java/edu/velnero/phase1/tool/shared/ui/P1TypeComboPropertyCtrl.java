package edu.velnero.phase1.tool.shared.ui;

import edu.velnero.phase1.model.IP1Node;
import edu.velnero.phase1.model.P1TypeBase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.ListModel;

/**
 * Controls a JComboBox which is managing the possible values of a P1TypeBase
 * derivative property of an <code>IP1Node</code>.
 *
 * <p>The combo box is disabled while no node is being edited and enabled
 * otherwise.
 *
 */
public final class P1TypeComboPropertyCtrl  {
    private IP1Node                _p1Node;
    private String                 _propertyName;
    private Class                  _p1NodeClass;
    private JComboBox              _comboBox;
    private PropertyCtrlSupport    _pcs;
    private PropertyChangeListener _propListener;

    /**
     * Constructs the <code>P1TypeComboPropertyCtrl</code> using the initial values as
     * specified in the parameters for this constructor.  The JComboBox model
     * provided in the parameter comboBox must consist of P1TypeBase derivative elements.
     *
     * <p>The class-specific <i>link</i> method is the recommended way of constructing
     * this controller and then using it for its intended purpose.
     **/
    public P1TypeComboPropertyCtrl(Class p1NodeClass, String propertyName, JComboBox comboBox) {
        // Every model element must be a P1TypeBase. This is checked before any field is set.
        ListModel mdl = comboBox.getModel();
        for (int i = 0; i < mdl.getSize(); ++i) {
            if (mdl.getElementAt(i) instanceof P1TypeBase == false) {
               throw new IllegalArgumentException( "The ComboBoxModel of the given "
                                                   + "combo box must consist of P1TypeBase objects" );
            }
        }
        _p1NodeClass = p1NodeClass;
        _propertyName = propertyName;
        _comboBox = comboBox;
        // The setter parameter class is the runtime class of the first element. The model must
        // therefore be non-empty, and a setter is only found for that exact class.
        Class<?> dtypeClass = mdl.getElementAt(0).getClass();
        _pcs = new PropertyCtrlSupport(p1NodeClass, propertyName, dtypeClass);
        // The combo listener is attached once and never removed. It only writes while a node is
        // being edited, because updateProperty returns when there is none.
        _comboBox.addActionListener(new ComboActionListener());
        _propListener = new PropChangeListener();
    }

    /**
     * Attaches the property change listener to the given node so that this
     * controller is able to detect changes to the node's data
     * and update the component when changes to the data are made.
     * When a null value for the p1Node parameter is given, this controller
     * disables the combo box.
     */
    public void edit(IP1Node p1Node) throws IllegalArgumentException {
        if (p1Node != null) {
            if (_p1NodeClass.isInstance(p1Node) == false) {
               // Only a non-null node is type-checked. A null node just detaches.
               throw new IllegalArgumentException( "Excpected a "
                                                   + _p1NodeClass.getName()
                                                   + " instance, but got a "
                                                   + p1Node.getClass().getName() );
            }
        }
        // Stop listening to the previous node before switching to the new one.
        if (_p1Node != null) {
            _p1Node.removePropertyChangeListener(_propertyName, _propListener);
        }
        _p1Node = p1Node;
        if (_p1Node != null) {
            _p1Node.addPropertyChangeListener(_propertyName, _propListener);
        }
        updateComponent();
    }

    /**
     * Links the given JComboBox to the named property of the
     * <code>p1Node</code> instance.  Changes made to this JComboBox
     * trigger changes to the <code>p1Node</code>, where the <code>set</code>
     * and <code>get</code> methods are constructed from the <code>propertyName</code>
     * parameter.
     *
     * <p>This <i>link</i> method is the recommended usable factory-method for
     * constructing this controller before using it for its intended purpose.
     *
     * @see #edit(IP1Node)
     */
    public static P1TypeComboPropertyCtrl link(IP1Node p1Node, String propertyName, JComboBox comboBox) {
        // The node's runtime class is used, so the accessors must be public on that class.
        Class p1NodeClass = p1Node.getClass();
        P1TypeComboPropertyCtrl ptc  = new P1TypeComboPropertyCtrl(p1NodeClass, propertyName, comboBox);
        ptc.edit(p1Node);
        return ptc;
    }
    /**
     * Static convenience method for setting up the models and renderers of
     * a JComboBox to show the types provided in the parameter.
     **/
    public static void setComboBoxModel(JComboBox comboBox, P1TypeBase[] types) {
        // A fresh model replaces the combo box's current one, in the order of the given array.
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        for (int i = 0; i < types.length; ++i) {
            model.addElement(types[i]);
        }
        comboBox.setModel(model);
        // The renderer shows each type by its getName value.
        comboBox.setRenderer(new P1TypeRenderer());
    }

    /**
     * Disables the combo box if no node is being edited.  Otherwise the
     * combo box is enabled and selects the current property value, using
     * the first element of the <code>_comboBox.getModel()</code> as a
     * fallback when the value cannot be read.
     */
    public void updateComponent() {
        if (_p1Node == null) {
            _comboBox.setEnabled(false);
            return;
        } else {
             _comboBox.setEnabled(true);
        }
        ListModel mdl = _comboBox.getModel();
        // The first model element is the fallback when there is no getter or the read fails.
        P1TypeBase curValue = (P1TypeBase) mdl.getElementAt(0);
        Method getMethod = _pcs.getGetMethod();
        if (getMethod != null) {
            try {
                // A getter returning null selects null, which clears the selection.
                curValue = (P1TypeBase) getMethod.invoke(_p1Node);
            } catch (Exception e) {
                // fall back to the default
            }
        }
        _comboBox.setSelectedItem(curValue);
    }
    /**
     * Updates the property value of the <code>_p1Node</code> object managed by this controller
     * based on the parameter curValue which should be of a type class derived from
     * P1TypeBase.  Nothing is done if no node is being edited or the property
     * has no setter method.
     */
    public void updateProperty(P1TypeBase curValue) {
        if (_p1Node == null) {
            return;
        }
        Method setMethod = _pcs.getSetMethod();
        if (setMethod != null) {
            // Detached during the write so that the node's change event does not echo back into
            // updateComponent. It is reattached in finally, even if the setter throws.
            _p1Node.removePropertyChangeListener(_propertyName, _propListener);
            try {
                setMethod.invoke(_p1Node, curValue);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                _p1Node.addPropertyChangeListener(_propertyName, _propListener);
            }
        }
    }

    private class PropChangeListener implements PropertyChangeListener {
        PropChangeListener() {
        }
        public void propertyChange(PropertyChangeEvent evt) {
            updateComponent();
        }
    }

    private class ComboActionListener implements ActionListener {
        ComboActionListener() {
        }
        public void actionPerformed(ActionEvent evt) {
            Object pBase = ((JComboBox) evt.getSource()).getSelectedItem();
            // A null selection is not written to the node.
            if (pBase instanceof P1TypeBase) {
                updateProperty((P1TypeBase) pBase);
            }
        }
    }
}
