package edu.velnero.phase1.gbtExt.pit;

import edu.velnero.phase1.gbtExt.model.ObsConditions;
import edu.velnero.phase1.model.P1TypeBase;
import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.SquareLayout;
import edu.velnero.shared.gui.SwingUIInitializer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

//=========================================================================
public final class ObsConditionsEditorUI implements IPitUIElement {
    // =========================================================================
    //METHODS

    /**
     * Constructs a new <code>ObsConditionsEditorUI</code>.
     */
    public ObsConditionsEditorUI() {
        // _panel is already set by its field initializer, so _layout gets a non-null panel.
        _layout(_panel);
    }

    // =========================================================================
    //METHODS

    private void _layout(final JPanel panel) {
        SwingUIInitializer uiInit = gbtUtil.getUIInitializer();
        uiInit.initJPanel(panel, KEY_PREFIX);

        // Configure the panels for the various options and their contents
        JPanel opacityPan = new JPanel();
        // Each returned array is in the same order as the TYPES passed in. The editor's radio
        // controls are given that same TYPES array and depend on this matching order.
        _opacityButtonA = _layoutOptions(opacityPan, "obsConditions.opacity", ObsConditions.Opacity.TYPES);
        JPanel phasePan = new JPanel();
        _phaseButtonA = _layoutOptions(phasePan, "obsConditions.phase", ObsConditions.Phase.TYPES);
        JPanel pointingPan = new JPanel();
        _pointingButtonA = _layoutOptions(pointingPan, "obsConditions.pointing", ObsConditions.Pointing.TYPES);
        JPanel surfacePan = new JPanel();
        _surfaceButtonA = _layoutOptions(surfacePan , "obsConditions.surface", ObsConditions.Surface.TYPES);

        // Get gap value for spacing the SquareLayout, double the default
        int gap = 2*PitUIDefaults.getInt("componentGap");

        // Arrange the four option panels in a 2x2 grid
        JPanel sqPan = _layoutSQPanels(opacityPan, phasePan, pointingPan, surfacePan);

        // Create labels for generic message
        JLabel genericMsg1 = new JLabel("This constraint intended for future use.");
        // These two messages are fixed English text and do not use uiInit lookups.
        JLabel genericMsg2 = new JLabel("Please do NOT add conditions constraints at this time.");

        // Create the name field panel
        JPanel namePan = new JPanel();
        JLabel nameCap = new JLabel();
        uiInit.initJLabel(nameCap, "obsConditions.namePrompt");
        namePan.add(nameCap);
        _nameField = new JTextField();
        uiInit.initJTextComponent(_nameField, "obsConditions.nameField");
        // Fifteen columns sets the field's preferred width.
        _nameField.setColumns(15);
        namePan.add(_nameField);

        // Configure layout
        panel.setLayout(new SquareLayout(1, gap, true, false));
        panel.add(genericMsg1);
        panel.add(genericMsg2);
        panel.add(namePan);
        panel.add(sqPan);
    }

    private JRadioButton[] _layoutOptions(final JPanel panel, String key, P1TypeBase[] types) {
        SwingUIInitializer uiInit = gbtUtil.getUIInitializer();

        panel.setLayout(new GridBagLayout());

        // Configure titled border
        TitledBorder tb = PitUtil.createTitledBorder();
        uiInit.initTitledBorder(tb, key);
        panel.setBorder(tb);

        ButtonGroup bg = new ButtonGroup();
        GridBagConstraints con = new GridBagConstraints();
        con.anchor = GridBagConstraints.WEST; // Anchor to the beginning of the line
        con.insets = new Insets(2, 2, 2, 2);

        // For the list of options, divide into two columns in their given order
        final int len = types.length;
        // Example: 5 types gives numColB = 3 (types 0 to 2 in column 0, rows 0 to 2) and numColA =
        // 2 (types 3 and 4 in column 1, rows 0 and 1). With 0 types no buttons are added and an
        // empty array is returned.
        final int numColA = len/2; // Number of options in the second column
        final int numColB = numColA + (len%2); // First column gets the extra one when the count is odd
        int[] gridx = new int[len];
        int[] gridy = new int[len];
        int index;
        for (index = 0; index < numColB; index++) {
            gridx[index] = 0;
            gridy[index] = index;
        }
        // index carries on from numColB, so the second column takes the remaining types in order.
        for (int r = 0; r < numColA; r++, index++) {
            gridx[index] = 1;
            gridy[index] = r;
        }

        // buttons[t] matches types[t]. The ButtonGroup lets only one be selected, and none is
        // selected at the start.
        JRadioButton[] buttons = new JRadioButton[types.length];
        for (int t = 0; t < types.length; t++) {
            con.gridx = gridx[t];
            con.gridy = gridy[t];
            // The label is the type's own name, not a localized key.
            JRadioButton button = new JRadioButton(types[t].getName());
            panel.add(button, con);
            bg.add(button);
            buttons[t] = button;
        }
        return buttons;
    }

    private JPanel _layoutSQPanels(JPanel opacityPan, JPanel phasePan, JPanel pointingPan, JPanel surfacePan) {
        // Opacity and phase go in column 0, pointing and surface in column 1. With fill BOTH, each
        // panel stretches to its cell, so panels that share a row or column line up.
        JPanel sqPan = new JPanel(new GridBagLayout());
        GridBagConstraints con = new GridBagConstraints();
        // Slightly larger bottom and right insets between panels
        Insets in = new Insets(2, 2, 3, 3);
        con.fill = GridBagConstraints.BOTH;
        con.insets = in;

        // Fill the first column
        con.gridx = 0;
        con.gridy = 0;
        sqPan.add(opacityPan, con);
        con.gridx = 0;
        con.gridy = 1;
        sqPan.add(phasePan, con);

        // Fill the second column
        con.gridx = 1;
        con.gridy = 0;
        sqPan.add(pointingPan, con);
        con.gridx = 1;
        con.gridy = 1;
        sqPan.add(surfacePan, con);

        return sqPan;
    }

    /**
     * @see IPitUIElement#getComponent
     */
    public JComponent getComponent() {
        // The same panel is returned on every call.
        return _panel;
    }

    // =========================================================================
    //Access to Controls

    /**
     * Gets the Name field.
     */
    public JTextField getNameField() {
        return _nameField;
    }

    /**
     * This returns the array held by the UI, not a copy, and the getters below do the same.
     */
    public JRadioButton[] getOpacityButtons() {
        return _opacityButtonA;
    }

    public JRadioButton[] getPhaseButtons() {
        return _phaseButtonA;
    }

    public JRadioButton[] getPointingButtons() {
        return _pointingButtonA;
    }

    public JRadioButton[] getSurfaceButtons() {
        return _surfaceButtonA;
    }

    //////////////
    // VARIABLES
    //////////////

    /**
     * The key prefix for this UI component (which is used to extract
     * localized strings and to access the Swing UI Initializer service).
     */
    public static final String KEY_PREFIX = "obsConditions";
    private JPanel _panel = new JPanel();
    private JTextField _nameField;
    private JRadioButton[] _opacityButtonA;
    private JRadioButton[] _phaseButtonA;
    private JRadioButton[] _pointingButtonA;
    private JRadioButton[] _surfaceButtonA;
}
