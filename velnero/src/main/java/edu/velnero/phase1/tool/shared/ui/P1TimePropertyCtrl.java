package edu.velnero.phase1.tool.shared.ui;

import edu.velnero.phase1.model.IP1Node;
import edu.velnero.phase1.model.P1Time;
import edu.velnero.phase1.model.P1TypeBase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;

import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Controller for <code>P1TimePanel</code> which keeps the time field and
 * units combo box of the panel in sync with a P1Time type property of
 * an <code>IP1Node</code>.
 *
 * <p>Edits to the time field or a new selection in the units combo box
 * are written back to the property through <code>updateProperty</code>,
 * and property changes of the node are shown in the panel through
 * <code>updateComponent</code>.
 *
 * @see P1TimePanel
 *
 */
public final class P1TimePropertyCtrl {
    private IP1Node                _p1Node;
    private String                 _propertyName;
    private Class                  _p1NodeClass;
    private boolean                _displaysZero;
    private P1TimePanel             _timePanel;
    private JComboBox              _comboBox;
    private PropertyCtrlSupport    _pcs;
    private PropertyChangeListener _propListener;
    private DocumentListener       _docListener;
    private ActionListener         _comboListener;

    /**
     * Constructs the controller for the named P1Time property of the given
     * node class and the given time panel.  The time panel is disabled when
     * the property has no setter method.
     */
    public P1TimePropertyCtrl(Class p1NodeClass, String propertyName, P1TimePanel timePanel) {
        _p1NodeClass = p1NodeClass;
        _propertyName = propertyName;
        _timePanel = timePanel;
        // The property type is the P1Time class. A setter is only found if it takes exactly that
        // type.
        _pcs = new PropertyCtrlSupport(p1NodeClass, propertyName,
            P1Time.class);
        // Without a matching setter the panel stays disabled. updateComponent only ever enables it
        // when a setter exists, so it is never re-enabled here.
        if (_pcs.getSetMethod() == null) {
            _timePanel.setEnabled(false);
        }
        _propListener = new PropChangeListener();
        _docListener = new DocListener();
        // The listeners are kept in fields so that _setText and _setComboBox can detach and
        // reattach the very same instances.
        _timePanel.getTimeField().getDocument().addDocumentListener(_docListener);
        _comboListener = new ComboActionListener();
        _timePanel.getUnitsCombo().addActionListener(_comboListener);
    }

    /**
     * Returns the given time unchanged if its units are among the acceptable
     * units of the time panel.  Otherwise the time is converted to the
     * acceptable units whose type code is closest to the type code of its
     * current units.
     **/
    private P1Time _convertToAcceptableUnits(P1Time v) {
        P1Time.Units[] acceptableUnits = _timePanel.getAcceptableUnits();

        P1TypeBase vUnits = v.getTimeUnits();
        // Requires at least one acceptable unit. The first one is the initial best candidate.
        P1Time.Units minUnits = acceptableUnits[0];
        if (vUnits == minUnits) {
            return v;
        }
        // Example: units with type code 3 against acceptable codes 1 and 4 give differences 2 and
        // 1, so the time is converted to the code-4 units. On a tie the earlier element is kept,
        // because only a strictly smaller difference replaces it.
        int lowDiff = Math.abs(vUnits.getTypeCode() - minUnits.getTypeCode());
        int tmpDiff;
        for (int i = 1; i < acceptableUnits.length; i++) {
            if (acceptableUnits[i] == vUnits) {
                return v;
            }
            if ((tmpDiff = Math.abs(vUnits.getTypeCode() - acceptableUnits[i].getTypeCode())) < lowDiff) {
                minUnits = acceptableUnits[i];
                lowDiff = tmpDiff;
            }
        }
        return (v.convertTo(minUnits));
    }
    private void _setComboBox(P1Time.Units units) {
        JComboBox cb = _timePanel.getUnitsCombo();
        // Detached so that a programmatic selection does not reach ComboActionListener and write
        // the value back to the node.
        cb.removeActionListener(_comboListener);
        cb.setSelectedItem(units);
        cb.addActionListener(_comboListener);
    }
    private void _setText(String s) {
        JTextComponent tc = _timePanel.getTimeField();
        // setText fires a remove and an insert event. Without detaching, each one would call
        // updateProperty.
        tc.getDocument().removeDocumentListener(_docListener);
        tc.setText(s);
        tc.getDocument().addDocumentListener(_docListener);
    }

    /**
     * Attaches the property change listener to the given node so that this
     * controller is able to detect changes to the property and update the
     * time panel.  When a null value for the p1Node parameter is given, the
     * time panel is cleared and disabled.
     */
    public void edit(IP1Node p1Node) throws IllegalArgumentException {
        if (p1Node != null) {
            // Only a non-null node is type-checked. A null node just detaches.
            if (_p1NodeClass.isInstance(p1Node) == false) {
               throw new IllegalArgumentException( "Excpected a "
                                                   + _p1NodeClass.getName()
                                                   + " instance, but got a "
                                                   + p1Node.getClass().getName() );
            }
        }
        // Stop listening to the previous node before switching, so it no longer drives this panel.
        if (_p1Node != null) {
            _p1Node.removePropertyChangeListener(_propertyName, _propListener);
        }
        _p1Node = p1Node;
        if (_p1Node != null) {
            _p1Node.addPropertyChangeListener(_propertyName, _propListener);
        }
        // Always refresh, also for null, which clears and disables the panel.
        updateComponent();
    }

    /**
     * Returns whether or not 0.0 is shown if the propery is set to 0
     **/
    public boolean getDisplaysZero() {
        return _displaysZero;
    }

    /**
     * Gets the P1Time instance formed by combining the values found by
     * the getTimeFieldValue() and getUnitsComboValue() methods.
     **/
    public P1Time getP1Time() {
        // Unparseable text gives an amount of 0, and a selection that is not a Units value gives
        // null units.
        return (new P1Time(getTimeFieldValue(), getUnitsComboValue()));
    }

    /**
     * Gets the current P1Time value of the property, or <code>null</code>
     * if it cannot be read.
     **/
    public P1Time getPropertyValue() {
        P1Time val = null;
        Method getMethod = _pcs.getGetMethod();
        if (getMethod != null) {
            try {
                // Any failure here, including a null node, leaves the result null.
                val = (P1Time) getMethod.invoke(_p1Node);
            } catch (Exception e) {
            }
        }
        return val;
    }

    /**
     * Gets the value of the timeField of the time panel given to the
     * <code>P1TimePropertyCtrl</code>.
     * <p>The value returned is a double equal to what is currently displayed
     * in the text field.  If the text cannot be parsed, then <code>0</code>
     * is returned.
     **/
    public double getTimeFieldValue() {
        double val;
        try {
            // An empty field fails to parse and reads as 0.
            val = Double.parseDouble(_timePanel.getTimeField().getText());
        } catch (Exception e) {
            val = 0;
        }
        return val;
    }

    /**
     * Gets the value of the unitsCombo of the time panel given to the
     * <code>P1TimePropertyCtrl</code>.
     * <p>The value returned is the <code>edu.velnero.phase1.model.P1Time.Units</code>
     * value currently selected in the combo box.
     * If the selection is not such a value, then <code>null</code>
     * is returned.
     **/
    public P1Time.Units getUnitsComboValue() {
        P1Time.Units val = null;
        try {
            val = (P1Time.Units) _timePanel.getUnitsCombo().getSelectedItem();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return val;
    }

    /**
     * Links the given P1TimePanel to the named property of the given
     * <code>IP1Node</code> instance and returns the new controller.
     **/
    public static P1TimePropertyCtrl link(IP1Node p1Node, String propertyName, P1TimePanel timePanel) {
        // The node's runtime class is used, so the accessors must be public on that class.
        P1TimePropertyCtrl ptc = new P1TimePropertyCtrl(p1Node.getClass(), propertyName, timePanel);
        ptc.edit(p1Node);
        return ptc;
    }

    /**
     * Sets whether or not this controller displays 0.0 when the
     * property is set to 0.  By default the controller does not display 0.0
     **/
    public void setDisplaysZero(boolean displaysZero) {
        // Refresh only on an actual change.
        if (displaysZero != _displaysZero) {
            _displaysZero = displaysZero;
            updateComponent();
        }
    }

    /**
     * Updates the P1TimePanel associated with the <code>P1TimePropertyCtrl</code>
     * instance from the current property value of the node.
     * <p>If no node has been assigned to this <code>P1TimePropertyCtrl</code>
     * then the time field is cleared and the P1TimePanel is disabled.
     * <p> Otherwise, the panel is enabled if the property can be set, and the
     * time field and units combo show the current property value.
     **/
    public void updateComponent() {
        if (_p1Node == null) {
            _setText("");
            _timePanel.setEnabled(false);
            return;
        } else if (_pcs.getSetMethod() != null) {
            _timePanel.setEnabled(true);
        }
        P1Time curValue;
        if ((curValue = getPropertyValue()) != null) {
            // map the curValue, if need be, and update the combobox and text field
            curValue = _convertToAcceptableUnits(curValue);

            _setComboBox(curValue.getTimeUnits());
            double tAmt = curValue.getTimeAmount();
            // Zero is shown as an empty field unless _displaysZero is set. An empty field reads
            // back as 0, so the value round-trips.
            if (tAmt != 0.0 || _displaysZero) {
                _setText(String.valueOf(tAmt));
            } else {
                _setText("");
            }
        } else {
            System.out.println("updateComponent(): curValue was null");
        }
    }
    /**
     * Updates the property value of the node attached to this
     * controller using the value assigned in the parameter <code>curValue</code>.
     */
    public void updateProperty(P1Time curValue) {
        if (_p1Node == null) {
            return;
        }
        Method setMethod = _pcs.getSetMethod();
        if (setMethod != null) {
            // Detached during the write so that the node's change event does not call
            // updateComponent and rewrite the field while the user types. It is reattached in
            // finally, even if the setter throws.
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
        public void propertyChange(PropertyChangeEvent evt) {
            updateComponent();
        }
    }
    class ComboActionListener implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            // Changing units relabels the shown amount without converting it. An amount of 2
            // stays 2 under the new units.
            P1Time v = getPropertyValue();
            if (v == null) {
                // If the property cannot be read, both the amount and the units come from the
                // panel.
                v = getP1Time();
                updateProperty(v);
                return;
            }
            v = new P1Time(_convertToAcceptableUnits(v).getTimeAmount(), getUnitsComboValue());
            updateProperty(v);
        }
    }
    class DocListener implements DocumentListener {
        /**
         * Attribute-only changes do not alter the text, so they are ignored.
         */
        public void changedUpdate(DocumentEvent e) {
        }
        void handleEvent(DocumentEvent e) {
            // Every insert or remove writes the whole field back, so each keystroke sets the
            // property.
            P1Time v = getP1Time();
            updateProperty(v);
        }
        public void insertUpdate(DocumentEvent e) {
            handleEvent(e);
        }
        public void removeUpdate(DocumentEvent e) {
            handleEvent(e);
        }
    }
}
