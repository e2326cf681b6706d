/*
 * Builds the Swing components for entering one coordinate value: a text field, its prompt label,
 * and a units selector chosen by how many units are offered. Resource keys are formed from the
 * caller's prefix, so prefix "ra" yields "ra.value", "ra.prompt" and "ra.units". After
 * construction exactly one of the units combo box and units label is non-null, and
 * getUnitsComponent returns whichever exists so callers can lay it out without checking.
 */
package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.model.P1CoordinateParam;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.phase1.tool.shared.ui.P1TypeRenderer;
import edu.velnero.shared.gui.SwingUIInitializer;
import edu.velnero.shared.gui.text.DoubleDocument;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Groups together common UI data members for coordinate parameters.
 */
public final class CoordinateParamUI {

    private JLabel _promptLabel;
    private JTextField _valueField;
    private JLabel _unitsLabel;
    private JComboBox _unitsCombo;

    public CoordinateParamUI(String keyPrefix, P1CoordinateParam.Units[] unitsList) {
        _create(keyPrefix, unitsList);
    }

    private void _create(String keyPrefix, P1CoordinateParam.Units[] unitsList) {
        SwingUIInitializer ui = PitUtil.getUIInitializer();

        // Value field
        _valueField = new JTextField();
        _valueField.setDocument(new DoubleDocument());
        ui.initJTextComponent(_valueField, keyPrefix + ".value");

        // Value prompt label
        _promptLabel = new JLabel();
        // The value field is created before the prompt label because it is passed to initJLabel as
        // the label's third argument.
        ui.initJLabel(_promptLabel, keyPrefix + ".prompt", _valueField);

        // Either a combo box or a label for units
        if (unitsList.length != 1) {
            // Any count other than one takes this branch, including an empty array, which gives a
            // combo box with no entries.
            DefaultComboBoxModel model = new DefaultComboBoxModel();
            for (int i = 0; i < unitsList.length; ++i) {
                model.addElement(unitsList[i]);
            }
            _unitsCombo = new JComboBox();
            ui.initJComboBox(_unitsCombo, keyPrefix + ".units");
            _unitsCombo.setModel(model);
            _unitsCombo.setRenderer(new P1TypeRenderer());
        } else {
            _unitsLabel = new JLabel();
            ui.initJLabel(_unitsLabel, keyPrefix + ".units");
            // With exactly one unit there is nothing to choose, so its name is shown as fixed
            // text.
            _unitsLabel.setText(unitsList[0].getName());
        }
    }

    public JLabel getPromptLabel() {
        return _promptLabel;
    }

    /**
     * Null when exactly one unit was given; use getUnitsComponent when either form will do.
     */
    public JComboBox getUnitsCombo() {
        return _unitsCombo;
    }

    public JComponent getUnitsComponent() {
        return (_unitsLabel == null) ? _unitsCombo : (JComponent) _unitsLabel;
    }

    public JLabel getUnitsLabel() {
        return _unitsLabel;
    }

    public JTextField getValueField() {
        return _valueField;
    }
}
