package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.SwingUIInitializer;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;

/**
 * <code>ResourceSumPanel</code> contains a tree view summarizing the
 * resources.
 */
public final class ResourceSumPanel implements IPitUIElement {
    /**
     * The top-level key prefix for the top level component.
     */
    public static final String KEY_PREFIX = "prop.obs.list.resourceSum";

    private JPanel _panel;

    private JTree _resTree;

    /**
     * Builds the layout immediately; the tree exists once construction finishes.
     */
    public ResourceSumPanel() {
        _panel = new JPanel();
        _layout(_panel);
    }

    private void _layout(JPanel panel) {
        //
        // Initialize the panel text.
        //
        SwingUIInitializer ui = PitUtil.getUIInitializer();
        ui.initJPanel(panel, KEY_PREFIX);

        //
        // Set the top-level layout: a BorderLayout with the resource tree in
        // the center.
        //
        int gap = PitUIDefaults.getInt("componentGap");
        // Only the CENTER region is used, so the border gaps have no effect.
        panel.setLayout(new BorderLayout(gap, gap));

        // Holds Swing's default sample tree until a model is installed through getResourceTree.
        _resTree = new JTree();
        panel.add(new JScrollPane(_resTree), BorderLayout.CENTER);
    }

    public JComponent getComponent() {
        return _panel;
    }

    public JTree getResourceTree() {
        return _resTree;
    }
}
