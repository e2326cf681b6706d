/*
 * Shows a placeholder panel that holds one centred message label, whose content comes from the UI
 * defaults under KEY_PREFIX plus ".message".
 */
package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.SwingUIInitializer;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Placeholder panel for objects not yet instantiated in the
 * CommonPanel.
 */
public final class ConstructionPanel implements IPitUIElement {
    /**
     * Prefix of the UI default keys used by this panel.
     */
    public static final String KEY_PREFIX = "general.construction";

    /**
     * The main panel.
     */
    private JPanel _panel = new JPanel();

    public ConstructionPanel() {
        super();
        _layout(_panel);
    }

    /**
     * The label sits in BorderLayout.CENTER and so stretches across the whole panel;
     * setHorizontalAlignment then keeps its text in the middle of that width.
     */
    private void _layout(JPanel constructionPanel) {
        SwingUIInitializer ui = PitUtil.getUIInitializer();
        ui.initJPanel(constructionPanel, KEY_PREFIX);
        constructionPanel.setLayout(new BorderLayout());

        JLabel label = new JLabel();
        label.setHorizontalAlignment(SwingConstants.CENTER);
        ui.initJLabel(label, KEY_PREFIX + ".message");
        constructionPanel.add(label, BorderLayout.CENTER);
    }

    public JComponent getComponent() {
        return _panel;
    }
}
