/*
 * Builds a small Swing panel for editing a P1Time value: a numeric text field and a units combo
 * box side by side in a GridBagLayout. The constructor copies the allowed units, lays out both
 * components, then links focus from the field to the combo. getAcceptableUnits hands out a fresh
 * copy each call, so callers cannot change the panel's list. setEnabled keeps both components'
 * enabled state matched to one flag.
 */
package edu.velnero.phase1.tool.shared.ui;

import edu.velnero.phase1.model.P1Time;
import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.SwingUIInitializer;
import edu.velnero.shared.gui.text.DoubleDocument;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Defines a user interface for P1Time editing.
 */
public final class P1TimePanel implements IPitUIElement {

    private JPanel _panel;
    private JTextField _timeField;
    private JComboBox _unitsCombo;
    private P1Time.Units[] _acceptableUnits;

    private boolean _enabled;

    public P1TimePanel() {
        this(P1Time.Units.TYPES);
    }

    /**
     * The units must be copied before _layout runs, because _layout fills the combo from
     * getAcceptableUnits; the copy also keeps later changes to the caller's array out of the
     * panel.
     */
    public P1TimePanel(P1Time.Units[] acceptableUnits) {
        _enabled = true;

        _panel = new JPanel();

        int numAcceptable = acceptableUnits.length;
        _acceptableUnits = new P1Time.Units[numAcceptable];
        System.arraycopy(acceptableUnits, 0,
                         _acceptableUnits, 0, numAcceptable);

        // _layout creates both _timeField and _unitsCombo, so it must run before the focus link
        // below uses them.
        _layout(_panel);

        // Hook up focus navigation
        _timeField.setNextFocusableComponent(_unitsCombo);
    }

    private void _layout(JPanel panel) {
        int spacing = PitUIDefaults.getInt("componentGap");

        SwingUIInitializer uiInit = PitUtil.getUIInitializer();

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gridCon = new GridBagConstraints();
        panel.setLayout(layout);

        // Create JTextField for entering number
        gridCon.gridx = 0; gridCon.gridy = 0;
        gridCon.anchor = GridBagConstraints.EAST;
        _timeField = new JTextField();
        _timeField.setDocument(new DoubleDocument(2));
        _timeField.setColumns(6);
        uiInit.initJTextComponent(_timeField, "timeWidget.timeField");
        layout.setConstraints(_timeField, gridCon);
        panel.add(_timeField);

        // Create JComboBox for choosing the time units
        gridCon.gridx = 1; gridCon.gridy = 0;
        gridCon.anchor = GridBagConstraints.WEST;
        // Only the combo gets a left inset, taken from the shared componentGap value, so the gap
        // sits between the field and the combo.
        gridCon.insets = new Insets(0, spacing, 0, 0);
        _unitsCombo = new JComboBox<>(getAcceptableUnits());
        uiInit.initJComboBox(_unitsCombo, "timeWidget.units");
        _unitsCombo.setRenderer(new P1TypeRenderer());
        layout.setConstraints(_unitsCombo, gridCon);
        panel.add(_unitsCombo);
    }

    public P1Time.Units[] getAcceptableUnits() {
        int num = _acceptableUnits.length;
        P1Time.Units[] arr = new P1Time.Units[num];
        System.arraycopy(_acceptableUnits, 0, arr, 0, num);
        return arr;
    }

    public JComponent getComponent() { return _panel; }

    public JTextField getTimeField() { return _timeField; }

    public JComboBox getUnitsCombo() { return _unitsCombo; }

    public boolean isEnabled() { return _enabled; }

    public void setEnabled(boolean enabled) {
        // Returning early when the flag is unchanged avoids redundant setEnabled calls on the two
        // components.
        if (enabled == _enabled) return;

        _enabled = enabled;
        _timeField.setEnabled(enabled);
        _unitsCombo.setEnabled(enabled);
    }
}
