package edu.velnero.phase1.tool.shared.ui;

import edu.velnero.phase1.model.P1TypeBase;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * A cell renderer used for displaying P1TypeBase derived type names
 * in a JComboBox or JList.  The type name used for display is the
 * value returned by the <code>P1TypeBase.getName()</code> method.
 *
 * @see javax.swing.JComboBox#getRenderer()
 * @see javax.swing.JComboBox#setRenderer(ListCellRenderer)
 * @see P1TypeComboPropertyCtrl#setComboBoxModel(JComboBox,P1TypeBase[])
 */
public final class P1TypeRenderer extends DefaultListCellRenderer{

    /**
     * Renders the name of the given P1TypeBase value, or an empty
     * string for a null value.
     */
   public Component getListCellRendererComponent(
                                    JList list,
                                    Object value,
                                    int index,
                                    boolean isSelected,
                                    boolean cellHasFocus) {
       // Any non-null value must be a P1TypeBase, or the cast throws ClassCastException.
       String strVal = "";
       if (value != null) {
           strVal = ((P1TypeBase) value).getName();
       }
       // The name is passed instead of the value so the default renderer displays it as text.
       // DefaultListCellRenderer returns itself, which is a JLabel.
       return (JLabel) super.getListCellRendererComponent( list, strVal, index,
                                                                isSelected, cellHasFocus );
   }
}
