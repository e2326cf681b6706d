package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.SwingUIInitializer;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * <code>ResourcesPanel</code> contains a panel for selecting resources and
 * another panel for displaying a summary of those selected resources.
 */
public final class ResourcesPanel implements IPitUIElement {
    /**
     * The top-level key prefix for the top level component.
     */
    public static final String KEY_PREFIX = "prop.obs.list.resources";

    private JPanel _panel;
    private JTabbedPane _tabbedPane;

    private ResourceSelPanel _selPanel;
    private ResourceSumPanel _sumPanel;

    /**
     * Both sub-panels and the tabbed pane are created here, so all getters return non-null after
     * construction.
     */
    public ResourcesPanel() {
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
        // Set the top-level layout: a BorderLayout with the tabbed pane in
        // the center.
        //
        int gap = PitUIDefaults.getInt("componentGap");
        // The tabbed pane is the only child, in CENTER, so these gaps add no space.
        panel.setLayout(new BorderLayout(gap, gap));

        //
        // Create the tab pane.
        //
        _tabbedPane = new JTabbedPane();

        // Tab order is fixed: selection at index 0, summary at index 1.
        _selPanel = new ResourceSelPanel();
        // The sub-panel's KEY_PREFIX is also used for its tab text, so panel and tab share one set
        // of resource keys.
        ui.addTabToJTabbedPane(_tabbedPane, _selPanel.getComponent(),
                ResourceSelPanel.KEY_PREFIX);

        _sumPanel = new ResourceSumPanel();
        ui.addTabToJTabbedPane(_tabbedPane, _sumPanel.getComponent(),
                ResourceSumPanel.KEY_PREFIX);

        panel.add(_tabbedPane, BorderLayout.CENTER);
    }

    public JComponent getComponent() {
        return _panel;
    }

    public ResourceSelPanel getResourceSelPanel() {
        return _selPanel;
    }

    public ResourceSumPanel getResourceSumPanel() {
        return _sumPanel;
    }

    public JTabbedPane getTabbedPane() {
        return _tabbedPane;
    }
}
