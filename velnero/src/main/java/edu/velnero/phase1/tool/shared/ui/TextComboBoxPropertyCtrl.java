package edu.velnero.phase1.tool.shared.ui;

import edu.velnero.phase1.model.IP1Node;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

/**
 * This object controls a String property. The property is bound to the Text
 * field of a JComboBox. The updates are closely synchronized with the control
 * and the property, happening on every change in the text control.
 */
public class TextComboBoxPropertyCtrl {

    private StringTextPropertyCtrl      _textCtrl;

    /**
     * Defines a controller belonging the given node, using the given property
     * name. Simple short cut to forward the handling to the
     * StringTextPropertyCtrl for the appropiately typed component.
     * 
     * @exception IllegalArgumentException if the editor component of the
     *            JComboBox is not a JTextComponent.
     */
    public TextComboBoxPropertyCtrl(Class p1NodeCls, String property,
                                    JComboBox comboBox)
                                        throws IllegalArgumentException {
        // The editor component is looked up once. This controller stays bound to that component
        // even if the combo box's editor is replaced later.
        Component cmp = comboBox.getEditor().getEditorComponent();
        if (!(cmp instanceof JTextComponent)) {
            throw new IllegalArgumentException("Editor component not an " +
                                               "instance of JTextComponent, " +
                                               "can't construct " +
                                               "TextComboBoxPropertyCtrl");
        } 
        else {
            // All state and behaviour live in this delegate; this class only forwards to it.
            _textCtrl = new StringTextPropertyCtrl(p1NodeCls,
                                                   property,
                                                   (JTextComponent) cmp);
        }
    }

    /**
     * Changes the node that is currently the subject of the editor.
     */
    public final void edit(IP1Node p1Node) throws IllegalArgumentException {
        _textCtrl.edit(p1Node);
    }

    /**
     * Returns the String value of the property.
     */
    protected String getProperty(IP1Node p1node) throws Exception {
        // These protected methods let subclasses reach the delegate's property access.
        return _textCtrl.getProperty(p1node);
    }

    /**
     * Updates the property to value of s.
     */
    protected void setProperty(IP1Node p1node, String s) throws Exception {
        _textCtrl.setProperty(p1node, s);
    }

    /**
     * The protocol to update the field val control from the associated property
     */
    public final void updateComponent() {
        _textCtrl.updateComponent();
    }

    /**
     * The protocol to update the property with the current value.
     */
    public final void updateProperty(String s) {
        _textCtrl.updateProperty(s);
    }
}
