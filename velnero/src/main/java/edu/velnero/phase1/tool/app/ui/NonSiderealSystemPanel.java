/*
 * Lays out a form for a non-sidereal position: RA, Dec, the date it is valid for and the time.
 * Each field sits on its own row, with a right-aligned label in column 0 and the left-aligned
 * field in column 1. Callers read and fill the fields through the getters.
 */
package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.FocusPanel;
import edu.velnero.shared.gui.SwingUIInitializer;
import edu.velnero.shared.gui.calendar.JCalendarPopup;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * UI element for a non-sidereal target's position, RA and Dec, and the date
 * and time at which it holds.
 */
public final class NonSiderealSystemPanel implements IPitUIElement {

    /**
     * Prefix of the UI default keys used by this panel.
     */
    public static final String KEY_PREFIX = "prop.com.targetEditor.nonSidereal";

    private FocusPanel _panel = new FocusPanel();
    private JTextField _raField = new JTextField(10);
    private JTextField _decField = new JTextField(10);
    private JCalendarPopup _validDate = new JCalendarPopup();
    private JTextField _validTimeField = new JTextField(8);

    public NonSiderealSystemPanel() {
        _layout();
        // Named as the panel's focus target only after layout, when the RA field is already inside
        // the panel.
        _panel.setFocusTarget(_raField);
    }

    private void _layout() {
        SwingUIInitializer ui = PitUtil.getUIInitializer();
        ui.initJPanel(_panel, KEY_PREFIX);
        int gap = PitUIDefaults.getInt("componentGap");
        _panel.setLayout(new GridBagLayout());
        // This array and fields are parallel: row i uses key i and field i.
        String[] keys = { ".ra", ".dec", ".validDate", ".validTime" };
        JComponent[] fields = { _raField, _decField, _validDate, _validTimeField };
        // The calendar popup is not a text field, so only the three text fields get
        // initJTextComponent.
        ui.initJTextComponent(_raField, KEY_PREFIX + ".raField");
        ui.initJTextComponent(_decField, KEY_PREFIX + ".decField");
        ui.initJTextComponent(_validTimeField, KEY_PREFIX + ".validTimeField");
        GridBagConstraints gbc = new GridBagConstraints();
        for (int i = 0; i < keys.length; ++i) {
            gbc.gridy = i;
            gbc.gridx = 0;
            gbc.anchor = GridBagConstraints.EAST;
            // The top inset separates the rows and the right inset separates the label from its
            // field.
            gbc.insets = new Insets(gap, 0, 0, gap);
            JLabel label = new JLabel();
            // The label's key adds "Prompt", for example
            // "prop.com.targetEditor.nonSidereal.raPrompt". Its field is passed along with it.
            ui.initJLabel(label, KEY_PREFIX + keys[i] + "Prompt", fields[i]);
            _panel.add(label, gbc);
            gbc.gridx = 1;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.insets = new Insets(gap, 0, 0, 0);
            _panel.add(fields[i], gbc);
        }
    }

    public JComponent getComponent() {
        return _panel;
    }

    public JTextField getRAField() {
        return _raField;
    }

    public JTextField getDecField() {
        return _decField;
    }

    public JCalendarPopup getValidDateCalendar() {
        return _validDate;
    }

    public JTextField getValidTimeField() {
        return _validTimeField;
    }
}
