package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.SwingUIInitializer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Component which permits editing of a single <code>Attachment</code>.
 */
public final class AttachmentEditorPanel implements IPitUIElement {
    // Key prefix used to look up properties.
    private String _key;

    // The main panel.
    private JPanel _panel;

    // Components of the panel.
    private JTextField _pathField;
    private JButton _pathButton;
    private JTextField _nameField;
    private JComboBox _typeCombo;

    /**
     * Construct a new panel with the properties defined beneath
     * <code>key</code>.
     */
    public AttachmentEditorPanel(String key) {
        this._key = key;
        this._panel = new JPanel();
        // The fields are created in _layout, so it must run before the focus links below;
        // otherwise they are still null.
        this._layout(_panel);

        // set the desired tab behavior
        _nameField.setNextFocusableComponent(_typeCombo);
        // Tab order walks row 0 left to right, then row 1, then wraps from the button back to the
        // name field.
        _typeCombo.setNextFocusableComponent(_pathField);
        _pathField.setNextFocusableComponent(_pathButton);
        _pathButton.setNextFocusableComponent(_nameField);
    }

    /**
     * Layout the panel.
     */
    private void _layout(JPanel panel) {
        SwingUIInitializer uiInit = PitUtil.getUIInitializer();
        uiInit.initJPanel(panel, _key);

        // Get some default properties.
        int componentGap = PitUIDefaults.getInt("componentGap");

        // Start with a panel having grid bag layout.
        GridBagLayout gbl = new GridBagLayout();
        // One constraints object is reused for every cell. GridBagLayout copies it on add, so each
        // field must be set again for the next cell.
        GridBagConstraints gbc = new GridBagConstraints();
        panel.setLayout(gbl);

        // Define some insets to use below.
        Insets labelInsets = new Insets(componentGap, 0, 0, 0);
        // Right gaps, with componentGap 5: labelInsets0 leaves 5 after a cell. labelInsets1 leaves
        // 10 to set the name field apart from the type label. labelInsets leaves none, for the
        // last column.
        Insets labelInsets0 = new Insets(componentGap, 0, 0, componentGap);
        Insets labelInsets1 = new Insets(componentGap, 0, 0, 2 * componentGap);

        // Row 1: label, text field, button
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.weightx = 0;
        gbc.insets = labelInsets0;
        gbc.fill = GridBagConstraints.NONE;
        JLabel pathLabel = new JLabel();
        uiInit.initJLabel(pathLabel, _key + ".pathPrompt");
        panel.add(pathLabel, gbc);

        gbc.gridx = 1;
        gbc.gridy = 1;
        // The path field spans columns 1 and 2, under the name field and type label, so the button
        // lines up under the type combo in column 3.
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 1.0;
        gbc.insets = labelInsets0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        _pathField = new JTextField();
        uiInit.initJTextComponent(_pathField, _key + ".pathValue");
        panel.add(_pathField, gbc);

        gbc.gridx = 3;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 0;
        gbc.insets = labelInsets;
        gbc.fill = GridBagConstraints.NONE;

        _pathButton = new JButton();
        uiInit.initAbstractButton(_pathButton, _key + ".pathButton");
        panel.add(_pathButton, gbc);

        // Row 0: name label, name field, type label, type combo
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.weightx = 0;
        gbc.insets = labelInsets0;
        gbc.fill = GridBagConstraints.NONE;
        JLabel nameLabel = new JLabel();
        uiInit.initJLabel(nameLabel, _key + ".namePrompt");
        panel.add(nameLabel, gbc);

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.WEST;
        // The name field and path field carry the horizontal weight, so extra width goes to them
        // and not to the labels, button or combo.
        gbc.weightx = 1;
        gbc.insets = labelInsets1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        _nameField = new JTextField();
        uiInit.initJTextComponent(_nameField, _key + ".nameValue");
        panel.add(_nameField, gbc);

        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.weightx = 0;
        gbc.insets = labelInsets0;
        gbc.fill = GridBagConstraints.NONE;
        JLabel typeLabel = new JLabel();
        uiInit.initJLabel(typeLabel, _key + ".typePrompt");
        panel.add(typeLabel, gbc);

        // Fill and weightx are not reset here, so the combo keeps NONE and 0 from the type label
        // and stays at its preferred width.
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = 1;
        gbc.insets = labelInsets;
        _typeCombo = new JComboBox<>();
        uiInit.initJComboBox(_typeCombo, _key + ".typeCombo");
        panel.add(_typeCombo, gbc);
    }

    // Implement IPitUIElement.

    /**
     * Get the top-level component.
     */
    public JComponent getComponent() {
        return _panel;
    }

    /**
     * Get the key prefix used to look up UI properties.
     */
    public String getKeyPrefix() {
        return _key;
    }

    /**
     * Get the attachment name entry field.
     */
    public JTextField getNameField() {
        return _nameField;
    }

    /**
     * Get the button used to select a new attachment path.
     */
    public JButton getPathButton() {
        return _pathButton;
    }

    /**
     * Get the attachment path entry field.
     */
    public JTextField getPathField() {
        return _pathField;
    }

    /**
     * Get the combo used to indicate the type of the attachment.
     */
    public JComboBox getTypeCombo() {
        return _typeCombo;
    }
}
