/*
 * Builds the staff-support question panel. A top row holds a label and three mutually exclusive
 * radio buttons, and a titled travel-needs text area fills the rest. The constructor lays it out
 * once, and the getters expose the buttons and text area so outside code can read and set the
 * answers.
 */
package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.SwingUIInitializer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 * Panel used for staff support questions.
 */
public final class StaffSupportPanel implements IPitUIElement {
    /**
     * Prefix for the resource keys given to the UI initializer; each control's key appends a
     * suffix to it.
     */
    public static final String KEY_PREFIX = "prop.obs.staffSupport";

    private JPanel _panel = new JPanel();
    private JRadioButton _supportNoneRadioButton;
    private JRadioButton _supportFirstRadioButton;
    private JRadioButton _supportEveryRadioButton;
    private JTextArea _travelNeedsTextArea;

    /**
     * Creates a new panel.
     */
    public StaffSupportPanel() {
        _layout(_panel);
    }

    /**
     * Lay out the staffSupport JPanel
     *
     * @param panel JPanel to layout components into.
     */
    private void _layout(final JPanel panel) {

        final SwingUIInitializer init = PitUtil.getUIInitializer();
        init.initJPanel(panel, KEY_PREFIX);

        final int componentGap = PitUIDefaults.getInt("componentGap");
        // The vertical gap separates the radio row in NORTH from the text area in CENTER.
        panel.setLayout(new BorderLayout(0, componentGap));

        final int alignment = FlowLayout.LEADING;

        // Init first row in panel which asks which staff support is needed.
        final JPanel radioPanel = new JPanel(new FlowLayout(alignment, componentGap, 0));

        JLabel label = new JLabel();
        init.initJLabel(label, KEY_PREFIX + ".staffSupport");
        radioPanel.add(label);

        // Add radio buttons.
        final ButtonGroup bg = new ButtonGroup();
        _supportNoneRadioButton = new JRadioButton();
        init.initAbstractButton(_supportNoneRadioButton, KEY_PREFIX + ".supportNone");
        radioPanel.add(_supportNoneRadioButton);
        bg.add(_supportNoneRadioButton);

        _supportFirstRadioButton = new JRadioButton();
        init.initAbstractButton(_supportFirstRadioButton, KEY_PREFIX + ".supportFirst");
        radioPanel.add(_supportFirstRadioButton);
        bg.add(_supportFirstRadioButton);

        _supportEveryRadioButton = new JRadioButton();
        init.initAbstractButton(_supportEveryRadioButton, KEY_PREFIX + ".supportEvery");
        radioPanel.add(_supportEveryRadioButton);
        bg.add(_supportEveryRadioButton);
        
        panel.add(radioPanel, BorderLayout.NORTH);
        
        // Second section is to display travel information.
        _travelNeedsTextArea = new JTextArea();
        init.initJTextComponent(_travelNeedsTextArea, KEY_PREFIX + ".travelNeedsText");

        // The border goes on the wrapper returned here, not on the text area itself.
        JComponent comp = PitUtil.createWrapperPanel(_travelNeedsTextArea);
        TitledBorder border = PitUtil.createTitledBorder();
        init.initTitledBorder(border, KEY_PREFIX + ".travelNeeds");
        comp.setBorder(border);

        // CENTER takes all remaining space, so the text area grows with the panel while the radio
        // row keeps its preferred height.
        panel.add(comp, BorderLayout.CENTER);
    }

    ////////////////////////////////////////////
    // IPitUIElement Implementation
    ////////////////////////////////////////////

    public JComponent getComponent() {
        return _panel;
    }

    public JRadioButton getSupportEveryButton() {
        return _supportEveryRadioButton;
    }

    public JRadioButton getSupportFirstButton() {
        return _supportFirstRadioButton;
    }

    public JRadioButton getSupportNoneButton() {
        return _supportNoneRadioButton;
    }

    public JTextArea getTravelNeedsTextArea() {
        return _travelNeedsTextArea;
    }
}
