/*
 * Builds the form that edits one target and hands its fields, combo boxes and coordinate-system
 * radio buttons out through getters, attaching no listeners or models itself. The constructor lays
 * everything out once in _layout, which takes texts from the UI initializer under KEY_PREFIX and
 * places five labelled rows in a grid above an area for the coordinate editor. Other code fills
 * the combos, reacts to the buttons and calls setCoordinateEditor to swap in the editor of the
 * chosen system.
 */
package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitProperties;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.FocusPanel;
import edu.velnero.shared.gui.SwingUIInitializer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * The target editor: the target's name, brightness, velocity and velocity
 * frame, the radio buttons of its coordinate system, the system's options,
 * and below them the editor of the system chosen.
 */
public final class TargetEditorPanel implements IPitUIElement {

    /**
     * All keys starting with this prefix in the property file
     * will be sought in service of this panel.
     */
    public static final String KEY_PREFIX = "prop.com.targetEditor";

    /**
     * The editor in the Targets tab, under a titled border.
     */
    public static final int TARGETS_TAB_LAYOUT = 0;

    /**
     * Panel handed out by getComponent; the constructor names the name field as its focus target.
     */
    private FocusPanel _panel = new FocusPanel();
    private JTextField _nameField = new JTextField(16);
    private JTextField _brightnessField = new JTextField(16);
    private JTextField _velocityField = new JTextField(8);
    private JComboBox _velFrameCombo = new JComboBox();
    private JComboBox _csTypeCombo = new JComboBox();
    private JRadioButton _hmsDegButton = new JRadioButton();
    private JRadioButton _nonSiderealButton = new JRadioButton();
    private JRadioButton _conicButton = new JRadioButton();
    private JRadioButton _degDegButton = new JRadioButton();
    private JRadioButton _namedButton = new JRadioButton();
    /**
     * Holds at most one coordinate editor at a time, because setCoordinateEditor empties it before
     * adding.
     */
    private JPanel _coordinateEditorArea = new JPanel(new BorderLayout());

    /**
     * layout is TARGETS_TAB_LAYOUT, or 1 for the editor of a target
     * reference in the observation tree, which titles it itself.
     */
    public TargetEditorPanel(int layout) {
        // Any layout value other than TARGETS_TAB_LAYOUT, not just 1, leaves the panel without the
        // titled border.
        _layout(_panel, layout);
        _panel.setFocusTarget(_nameField);
    }

    /**
     * Adds one labelled row at grid row row: the label right-aligned in column 0, the field
     * left-aligned in column 1. The label's texts come from KEY_PREFIX.<key>Prompt, so key "name"
     * gives "prop.com.targetEditor.namePrompt". Both cells get a top inset of componentGap, and
     * the label also a right inset of the same size, which separates it from its field.
     */
    private void _addRow(JPanel p, SwingUIInitializer ui, int row, String key, JComponent field) {
        int gap = PitUIDefaults.getInt("componentGap");
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = row;
        gbc.gridx = 0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(gap, 0, 0, gap);
        JLabel label = new JLabel();
        ui.initJLabel(label, KEY_PREFIX + "." + key + "Prompt", field);
        p.add(label, gbc);
        gbc.gridx = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(gap, 0, 0, 0);
        p.add(field, gbc);
    }

    private void _layout(JPanel panel, int layout) {
        SwingUIInitializer ui = PitUtil.getUIInitializer();
        ui.initJPanel(panel, KEY_PREFIX);
        // setLayout comes after initJPanel, so the panel ends up with BorderLayout.
        panel.setLayout(new BorderLayout());
        if (layout == TARGETS_TAB_LAYOUT) {
            TitledBorder tb = PitUtil.createTitledBorder();
            ui.initTitledBorder(tb, KEY_PREFIX + ".title");
            panel.setBorder(tb);
        }

        JPanel fields = new JPanel(new GridBagLayout());
        ui.initJTextComponent(_nameField, KEY_PREFIX + ".nameField");
        ui.initJTextComponent(_brightnessField, KEY_PREFIX + ".brightnessField");
        ui.initJTextComponent(_velocityField, KEY_PREFIX + ".velocityField");
        ui.initJComboBox(_velFrameCombo, KEY_PREFIX + ".velFrameCombo");
        ui.initJComboBox(_csTypeCombo, KEY_PREFIX + ".csTypeCombo");
        _addRow(fields, ui, 0, "name", _nameField);
        _addRow(fields, ui, 1, "brightness", _brightnessField);
        // The velocity field and the frame combo share one grid cell, packed with no gaps, so they
        // sit on a single row.
        JPanel velocity = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        velocity.add(_velocityField);
        velocity.add(_velFrameCombo);
        _addRow(fields, ui, 2, "velocity", velocity);

        // Only the simple systems are offered when simple targets are in use.
        JPanel systems = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // One ButtonGroup makes the placed radio buttons exclusive. In simple-targets mode the
        // degDeg, conic and named buttons are still initialized below, but they are left out of
        // the array, so they join no group and are never shown.
        ButtonGroup group = new ButtonGroup();
        JRadioButton[] buttons = PitProperties.isSimpleTargets() ?
            new JRadioButton[] { _hmsDegButton, _nonSiderealButton } :
            new JRadioButton[] { _hmsDegButton, _degDegButton, _conicButton, _namedButton,
                                 _nonSiderealButton };
        ui.initAbstractButton(_hmsDegButton, KEY_PREFIX + ".hmsDeg");
        ui.initAbstractButton(_nonSiderealButton, KEY_PREFIX + ".nonSidereal");
        ui.initAbstractButton(_degDegButton, KEY_PREFIX + ".degDeg");
        ui.initAbstractButton(_conicButton, KEY_PREFIX + ".conic");
        ui.initAbstractButton(_namedButton, KEY_PREFIX + ".named");
        for (int i = 0; i < buttons.length; ++i) {
            group.add(buttons[i]);
            systems.add(buttons[i]);
        }
        // Row indexes 0 to 4 must stay distinct, since reusing one would put two rows into the
        // same grid cells.
        _addRow(fields, ui, 3, "system", systems);
        _addRow(fields, ui, 4, "csType", _csTypeCombo);

        JPanel top = new JPanel(new BorderLayout());
        // Putting the grid at WEST of top keeps the fields at their preferred width instead of
        // stretching them across the panel.
        top.add(fields, BorderLayout.WEST);
        panel.add(top, BorderLayout.NORTH);
        panel.add(_coordinateEditorArea, BorderLayout.CENTER);
    }

    public JComponent getComponent() {
        return _panel;
    }

    public JTextField getTargetNameField() {
        return _nameField;
    }

    public JTextField getTargetBrightnessField() {
        return _brightnessField;
    }

    public JTextField getTargetVelocityField() {
        return _velocityField;
    }

    public JComboBox getTargetVelFrameCombo() {
        return _velFrameCombo;
    }

    public JComboBox getCSTypeCombo() {
        return _csTypeCombo;
    }

    public JRadioButton getHmsDegSystemButton() {
        return _hmsDegButton;
    }

    public JRadioButton getNonSiderealSystemButton() {
        return _nonSiderealButton;
    }

    public JRadioButton getConicSystemButton() {
        return _conicButton;
    }

    public JRadioButton getDegDegSystemButton() {
        return _degDegButton;
    }

    public JRadioButton getNamedSystemButton() {
        return _namedButton;
    }

    /**
     * Shows the editor of the target's coordinate system below the fields.
     */
    public void setCoordinateEditor(JComponent editor) {
        // removeAll drops the previous editor first, so switching systems replaces editors rather
        // than stacking them. The editor sits at WEST of a NORTH panel, which keeps it at its
        // preferred size in the top-left corner. revalidate and repaint are needed because the
        // children change after the panel may already be on screen.
        _coordinateEditorArea.removeAll();
        JPanel north = new JPanel(new BorderLayout());
        north.add(editor, BorderLayout.WEST);
        _coordinateEditorArea.add(north, BorderLayout.NORTH);
        _coordinateEditorArea.revalidate();
        _coordinateEditorArea.repaint();
    }
}
