package edu.velnero.phase1.tool.shared.ui;

import edu.velnero.phase1.model.IP1Node;
import edu.velnero.phase1.model.P1TypeBase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;

import javax.swing.JRadioButton;

/**
 * Controls a set of JRadioButtons that collectively are managing the possible values
 * of a P1TypeBase derivative.  In addition to the standard JRadioButton group
 * elements, this controller requires a P1TypeBase array of the same size to
 * represent the enumeration of possible types that the controller associates with
 * each JRadioButton.  After constructing the buttons and passing them along to
 * this controller, the {@link #link(IP1Node, String, JRadioButton[], P1TypeBase[]) link}
 * method should be used to create the controller to make sure that all listener
 * components are properly established to allow the controller object to manage
 * the buttons.
 *
 */
public final class P1TypeRadioPropertyCtrl  {
    IP1Node                _p1Node;
    String                 _propertyName;
    Class                  _p1NodeClass;
    JRadioButton[]         _radioButtonA;
    P1TypeBase[]            _typeA;
    PropertyCtrlSupport    _pcs;
    PropertyChangeListener _propListener;
    ActionListener[]       _radioListenerA;

    /**
     * Constructs the <code>P1TypeRadioPropertyCtrl</code> using the initial values
     * as specified in the parameters for this constructor.  The JRadioButton array
     * provided in the given radioButtonA parameter must have a one-to-one mapping
     * with the typeA array structure.
     *
     * <p>The class-specific <i>link</i> method is the recommended way of constructing
     * this controller and then using it for its intended purpose.
     **/
    public P1TypeRadioPropertyCtrl( Class p1NodeClass,
                                    String propertyName,
                                    JRadioButton[] radioButtonA,
                                    P1TypeBase[] typeA           ) {
        // At least one type is needed, because the first one supplies the setter parameter class.
        if (typeA == null || typeA.length == 0) {
            throw new IllegalArgumentException("No valid types specified, typeA arg is null or empty.");
        }
        // Button i stands for typeA[i], so both arrays must line up one to one.
        if (radioButtonA == null || radioButtonA.length != typeA.length) {
            throw new IllegalArgumentException("Radio button array is not the same size as type array.");
        }
        _p1NodeClass = p1NodeClass;
        _propertyName = propertyName;
        _radioButtonA = radioButtonA;
        _typeA = typeA;
        // asumming all elements of the typeA object arrays are the same type, this
        // next thing works to get the correctly typed setter method.
        Class<?> dtypeClass = _typeA[0].getClass();
        _pcs = new PropertyCtrlSupport(p1NodeClass, propertyName, dtypeClass);
        // Each button gets its own listener bound to its type. The listeners are kept in the array
        // and are never removed.
        _radioListenerA = new RadioListener[radioButtonA.length];
        for (int i = 0; i < radioButtonA.length; ++i) {
            _radioListenerA[i] = new RadioListener(typeA[i]);
            _radioButtonA[i].addActionListener(_radioListenerA[i]);
        }
        _propListener = new PropChangeListener();
    }

    /**
     * Attaches the property change listener to the given node so that this
     * controller is able to detect changes to the node's data
     * and update the components when changes to the data are made.
     * When a null value for the p1Node parameter is given, this controller
     * disables the <code>JRadioButtons</code> it handles.
     */
    public void edit(IP1Node p1Node) throws IllegalArgumentException {
        // Only a non-null node is type-checked. A null node just detaches.
        if (p1Node != null) {
            if (_p1NodeClass.isInstance(p1Node) == false) {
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
     * Links the given array of <code>JRadioButtons</code>, radioButtonA to the
     * named property of the <code>p1Node</code> instance.  Changes
     * made to these JRadioButtons trigger changes to the <code>p1Node</code> where
     * the <code>set</code> and <code>get</code> methods are
     * constructed from the <code>propertyName</code> parameter.
     *
     * <p>This <i>link</i> method is the recommended usable factory-method for
     * constructing this controller before using it for its intended purpose.
     *
     * @see #edit(IP1Node)
     */
    public static P1TypeRadioPropertyCtrl
        link(IP1Node p1Node, String propertyName, JRadioButton[] radioButtonA, P1TypeBase[] triggerValue) {
        // The node's runtime class is used, so the accessors must be public on that class.
        Class p1NodeClass = p1Node.getClass();
        P1TypeRadioPropertyCtrl ptc  = new P1TypeRadioPropertyCtrl(p1NodeClass, propertyName, radioButtonA, triggerValue);
        ptc.edit(p1Node);
        return ptc;
    }

    /**
     * Disables all radio buttons if no node is being edited.  Otherwise the
     * buttons are enabled and the button at the type code of the current
     * property value is selected, using the first element of the typeA
     * as a fallback when the value cannot be read.
     */
    public void updateComponent() {
        if (_p1Node == null) {
            for (int i = 0; i < _radioButtonA.length; ++i) {
                _radioButtonA[i].setEnabled(false);
            }
            return;
        }
        for (int i = 0; i < _radioButtonA.length; ++i) {
            _radioButtonA[i].setEnabled(true);
        }
        // The first type is the fallback when there is no getter or the read fails.
        P1TypeBase curValue = _typeA[0];
        Method getMethod = _pcs.getGetMethod();
        if (getMethod != null) {
            try {
                curValue = (P1TypeBase) getMethod.invoke(_p1Node);
            } catch (Exception e) {
                // fall back to the default
            }
        }
        // The button is picked by the value's type code, so each type's code must equal its index
        // in typeA, from 0 to n-1. A code outside that range throws
        // ArrayIndexOutOfBoundsException, and a null value from the getter throws
        // NullPointerException.
        _radioButtonA[curValue.getTypeCode()].setSelected(true);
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

    class PropChangeListener implements PropertyChangeListener {
        PropChangeListener() {
        }
        public void propertyChange(PropertyChangeEvent evt) {
            updateComponent();
        }
    }

    class RadioListener implements ActionListener {
        P1TypeBase _choice;
        RadioListener(P1TypeBase choice) {
            _choice = choice;
        }
        public void actionPerformed(ActionEvent evt) {
            // This runs on every click, including a click on the already selected button, which
            // writes the same value again.
            updateProperty(_choice);
        }
    }
}
