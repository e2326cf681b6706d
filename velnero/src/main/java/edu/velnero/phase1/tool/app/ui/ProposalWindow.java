/*
 * Builds the main proposal frame. The constructor hides the frame, builds a panel whose center
 * holds a grid-bag panel with the tabbed pane, overlays a help button in its top-right corner,
 * then installs the menu bar, content, size and centered position. The first tab is the common
 * panel. Each addObservatory call adds one tab per extension and records its panel in a map keyed
 * by observatory ID, which getObservatoryPanel and removeObservatory consult. The map is created
 * lazily, so lookups or removals before any observatory is added return null.
 */
package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.tool.ext.IPitExtension;
import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.SwingUIInitializer;
import edu.velnero.shared.gui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The top-level GUI window (a <code>JFrame</code>).
 */
public final class ProposalWindow implements IPitUIElement {
    /**
     * Initial frame size in pixels, applied once by the constructor before centering.
     */
    public static final int WIDTH = 900;
    public static final int HEIGHT = 650;
    private JPanel _panel;
    private JTabbedPane _tabbedPane;
    private JButton _helpButton;
    private CommonPanel _commonPanel;
    /**
     * Maps observatory ID to its ObservatoryPanel; stays null until the first addObservatory call.
     */
    private HashMap _obsPanelH;

    public ProposalWindow(JFrame window, JMenuBar menubar) {
        // Nothing in this constructor shows the frame again, so the caller has to make it visible
        // after construction.
        window.setVisible(false);
        _panel = new JPanel();
        _layout(_panel);

        _panel.setBorder(PitUIDefaults.getBorder("smallSpacingBorder"));
        window.setJMenuBar(menubar);
        window.setContentPane(_panel);
        window.setSize(WIDTH, HEIGHT);
        UIUtil.centerFrame(window);
        window.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Convenience form that builds the layout into a brand-new, still hidden frame.
     */
    public ProposalWindow(JMenuBar menubar) {
        this(new JFrame(), menubar);
    }

    private void _layout(JPanel panel) {
        int gap = PitUIDefaults.getInt("componentGap");
        panel.setLayout(new BorderLayout(gap, gap));

        panel.add(_layoutTabbedPane(), BorderLayout.CENTER);
    }

    private JPanel _layoutTabbedPane() {
        SwingUIInitializer initer = PitUtil.getUIInitializer();
        PitUIDefaults.getInt("componentGap");

        //
        // Create the top-level panel for the tabbed pane area.
        //
        JPanel panel = new JPanel(new GridBagLayout());

        //
        // Create the tabbed pane and layout the common elements.
        //
        _tabbedPane = new JTabbedPane();

        _commonPanel = new CommonPanel();

        JComponent comp = _commonPanel.getComponent();
        // An existing border on the common panel is kept; the spacing border is only a default.
        if (comp.getBorder() == null) {
            comp.setBorder(PitUIDefaults.getBorder("smallSpacingBorder"));
        }

        initer.addTabToJTabbedPane(_tabbedPane, comp,
                "prop.comTab");

        //
        // Create the GridBagConstraints for the help button.
        //
        GridBagConstraints cons = new GridBagConstraints();
        // The help button sits alone in column 1, row 0 with zero weight, so it keeps its natural
        // size and is pinned to the northeast corner.
        cons.gridx = 1;
        cons.gridy = 0;
        cons.gridwidth = 1;
        cons.gridheight = 1;
        cons.anchor = GridBagConstraints.NORTHEAST;
        cons.fill = GridBagConstraints.NONE;
        cons.weightx = 0.0;
        cons.weighty = 0.0;

        //
        // Create the help button and set its margin, border painting, and
        // focus painting features.
        //
        Insets margin = (Insets) PitUIDefaults.get().get("shrinkWrapMargin");
        _helpButton = new JButton();
        _helpButton.setMargin(margin);
        // Removing the border and focus painting lets the button shrink to its content so it fits
        // beside the tab strip.
        _helpButton.setBorder(null);
        _helpButton.setFocusPainted(false);
        _helpButton.setRequestFocusEnabled(false);

        initer.initAbstractButton(_helpButton, "general.helpButton");

        panel.add(_helpButton, cons);

        //
        // Apply the GridBagConstraints to the JTabbedPane.
        //
        cons.gridx = 0;
        // The tabbed pane spans both columns and rows, so it shares the help button's cell;
        // because the button was added first it has the lower component index and is painted on
        // top of the tab strip's right end.
        cons.gridy = 0;
        cons.gridwidth = 2;
        cons.gridheight = 2;
        cons.anchor = GridBagConstraints.CENTER;
        cons.fill = GridBagConstraints.BOTH;
        cons.weightx = 1.0;
        cons.weighty = 1.0;
        panel.add(_tabbedPane, cons);


        return panel;
    }

    public ObservatoryPanel addObservatory(IPitExtension ext) {
        ObservatoryPanel obsPanel = new ObservatoryPanel(ext);

        if (_obsPanelH == null) {
            _obsPanelH = new HashMap();
        }
        // Adding a second extension with the same ID replaces the map entry, but the earlier tab
        // stays in the pane and can no longer be found or removed by ID.
        _obsPanelH.put(ext.getObsID(), obsPanel);

        Image image = ext.getImage();

        // A null image yields a tab with no icon.
        ImageIcon tabIcon = null;
        if (image != null) {
            tabIcon = new ImageIcon(image);
        }

        JComponent comp = obsPanel.getComponent();
        if (comp.getBorder() == null) {
            comp.setBorder(PitUIDefaults.getBorder("smallSpacingBorder"));
        }

        // The short name becomes the tab title and the full name its tooltip.
        _tabbedPane.addTab(ext.getShortName(), tabIcon, comp, ext.getFullName());
        return obsPanel;
    }

    public CommonPanel getCommonPanel() {
        return _commonPanel;
    }

    public JComponent getComponent() {
        return _panel;
    }

    public JFrame getFrame() {
        return (JFrame) SwingUtilities.getRoot(_panel);
    }

    public JButton getHelpButton() {
        return _helpButton;
    }

    public ObservatoryPanel getObservatoryPanel(String obsID) {
        ObservatoryPanel obsPanel = null;
        if (_obsPanelH != null) {
            obsPanel = (ObservatoryPanel) _obsPanelH.get(obsID);
        }
        return obsPanel;
    }

    public JTabbedPane getTabbedPane() {
        return _tabbedPane;
    }

    /**
     * Removes both the map entry and the tab; for an unknown ID it returns null and leaves the
     * tabs unchanged.
     */
    public ObservatoryPanel removeObservatory(String obsID) {
        ObservatoryPanel obsPanel = null;
        if (_obsPanelH != null) {
            obsPanel = (ObservatoryPanel) _obsPanelH.remove(obsID);
        }

        if (obsPanel != null) {
            _tabbedPane.remove(obsPanel.getComponent());
        }

        return obsPanel;
    }
}
