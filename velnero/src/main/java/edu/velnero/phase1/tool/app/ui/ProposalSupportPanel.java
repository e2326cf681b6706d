package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.SwingUIInitializer;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * <code>ProposalSupportPanel</code> contains a top panel listing existing
 * publications and allowing new publications to be added to the list as well
 * as removing existing ones.  Below the list of publications is a panel of
 * allocations.
 */
public final class ProposalSupportPanel implements IPitUIElement {
    /**
     * The top-level key prefix for the top level component.
     */
    public static final String KEY_PREFIX = "prop.obs.propSupport";

    private JPanel _panel;
    private PublicationsPanel _pubsPanel;
    private AllocationsPanel _allocsPanel;

    /**
     * The whole layout is built eagerly, so both sub-panel getters return non-null once the
     * constructor has run.
     */
    public ProposalSupportPanel() {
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
        // Set the top-level layout: a BorderLayout with the list of existing
        // publications on top and the allocations below.
        //
        int gap = PitUIDefaults.getInt("componentGap");
        // Only NORTH and CENTER are used, so only the vertical gap matters: twice the component
        // gap between publications and allocations.
        panel.setLayout(new BorderLayout(0, gap * 2));

        //
        // Add the publications panel and manage its size a bit.
        //
        _pubsPanel = new PublicationsPanel();
        JComponent pubsComp = _pubsPanel.getComponent();

        // NORTH takes its preferred height and is stretched to the panel width, so the zero width
        // is ignored. Publications stay 150 pixels tall and allocations get the rest.
        Dimension dim = new Dimension(0, 150);
        pubsComp.setMinimumSize(dim);
        pubsComp.setMaximumSize(dim);
        pubsComp.setPreferredSize(dim);
        panel.add(pubsComp, BorderLayout.NORTH);

        //
        // Add the allocations panel.
        //
        _allocsPanel = new AllocationsPanel();
        panel.add(_allocsPanel.getComponent(), BorderLayout.CENTER);
    }

    public AllocationsPanel getAllocationsPanel() {
        return _allocsPanel;
    }

    public JComponent getComponent() {
        return _panel;
    }

    public PublicationsPanel getPublicationsPanel() {
        return _pubsPanel;
    }
}
