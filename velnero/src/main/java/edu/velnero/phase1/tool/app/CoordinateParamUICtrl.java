/*
 * Keeps a value field and an optional units combo in step, both ways, with one
 * coordinate-parameter property of a node. Reads and writes go through the getter and setter that
 * PropertyCtrlSupport finds; a write builds a new parameter object by reflection from the field
 * text and the selected units. A property listener on the node carries model changes into the UI,
 * while document and combo listeners carry edits into the model. The _updating flag and the
 * removal of the listener during a set stop each direction from triggering the other.
 */
package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.IP1Node;
import edu.velnero.phase1.model.P1CoordinateParam;
import edu.velnero.phase1.tool.app.ui.CoordinateParamUI;
import edu.velnero.phase1.tool.shared.ui.PropertyCtrlSupport;
import edu.velnero.shared.gui.text.AbstractDocumentListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;

import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;

/**
 * Links a CoordinateParamUI, its value field and its units, to a coordinate
 * parameter property of a node, such as the "Epoch" of a P1C1C2System.
 */
final class CoordinateParamUICtrl {

    /**
     * Used both to find the bean methods and to register the listener for this property alone.
     */
    private String _property;
    private CoordinateParamUI _ui;
    private PropertyCtrlSupport _pcs;
    private Constructor _paramConstructor;
    private IP1Node _node;
    /**
     * True while _updateUI writes the field and combo, so the listeners those writes fire do not
     * set the property back.
     */
    private boolean _updating;
    private PropertyChangeListener _propListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            _updateUI();
        }
    };

    /**
     * paramClass is the property's P1CoordinateParam subclass, made anew from
     * the value and units on each edit.
     */
    CoordinateParamUICtrl(Class nodeClass, String property, Class paramClass, CoordinateParamUI ui) {
        _property = property;
        _ui = ui;
        _pcs = new PropertyCtrlSupport(nodeClass, property, paramClass);
        try {
            // Looked up once here, so a parameter class without this constructor fails when the
            // controller is made, not on the first edit.
            _paramConstructor = paramClass.getConstructor(
                new Class[] { String.class, P1CoordinateParam.Units.class });
        } catch (NoSuchMethodException ex) {
            throw new IllegalArgumentException(paramClass.getName() + " has no (String, Units) constructor");
        }
        ui.getValueField().getDocument().addDocumentListener(new AbstractDocumentListener() {
            public void textChanged(DocumentEvent de, String text) {
                _updateProperty();
            }
        });
        if (ui.getUnitsCombo() != null) {
            ui.getUnitsCombo().addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    _updateProperty();
                }
            });
        }
    }

    private P1CoordinateParam _getParam() {
        try {
            // Any reflection failure gives null, which the UI shows as an empty field.
            return (P1CoordinateParam) _pcs.getGetMethod().invoke(_node, new Object[0]);
        } catch (Exception ex) {
            return null;
        }
    }

    private void _updateUI() {
        P1CoordinateParam param = (_node == null) ? null : _getParam();
        _updating = true;
        _ui.getValueField().setText((param == null) ? "" : param.getValue());
        JComboBox combo = _ui.getUnitsCombo();
        // With no parameter, the combo keeps whatever units it showed before.
        if (combo != null && param != null) {
            combo.setSelectedItem(param.getUnits());
        }
        _updating = false;
        _ui.getValueField().setEnabled(_node != null);
        if (combo != null) {
            combo.setEnabled(_node != null);
        }
    }

    private void _updateProperty() {
        if (_updating || _node == null) {
            return;
        }
        P1CoordinateParam old = _getParam();
        JComboBox combo = _ui.getUnitsCombo();
        // With no combo, the new value keeps the units of the current one, or null units if there
        // is no current value.
        Object units = (combo != null) ? combo.getSelectedItem() : (old == null) ? null : old.getUnits();
        // The listener is off during the set, so the node's change notice does not call _updateUI
        // and rewrite the field text while its document listener is still running.
        _node.removePropertyChangeListener(_property, _propListener);
        try {
            Object param = _paramConstructor.newInstance(
                new Object[] { _ui.getValueField().getText(), units });
            _pcs.getSetMethod().invoke(_node, new Object[] { param });
        } catch (Exception ex) {
            // A failed construction or set is only printed; the finally block puts the listener
            // back in every case.
            ex.printStackTrace();
        } finally {
            _node.addPropertyChangeListener(_property, _propListener);
        }
    }

    /**
     * Edits the property of the node; null leaves the fields empty and
     * disabled.
     */
    void edit(IP1Node node) {
        // The listener must leave the old node, or its later changes would still rewrite these
        // fields.
        if (_node != null) {
            _node.removePropertyChangeListener(_property, _propListener);
        }
        _node = node;
        if (_node != null) {
            _node.addPropertyChangeListener(_property, _propListener);
        }
        _updateUI();
    }
}
