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
 * <code>ResourceSelPanel</code> contains a tree view of the resources (all of
 * them) and it is there that the user will be able to select the set of
 * resources that are actually required for the observations.
 */
public final class ResourceSelPanel implements IPitUIElement {
    /**
     * The top-level key prefix for the top level component.
     */
    public static final String KEY_PREFIX = "prop.obs.list.resourceSel";

    private JPanel _panel;

    private JTree _resTree;

    /**
     * The layout is built eagerly, so getResourceTree never returns null.
     */
    public ResourceSelPanel() {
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
        // With only CENTER filled, the gaps add no space; the scrolled tree takes the whole panel.
        panel.setLayout(new BorderLayout(gap, gap));

        // A no-argument JTree shows Swing's default sample data until a caller sets a model
        // through getResourceTree.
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
