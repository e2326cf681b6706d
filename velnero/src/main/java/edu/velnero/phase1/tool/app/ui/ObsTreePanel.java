/*
 * Builds the observation tree page: a toolbar of six buttons over a horizontal split. On the left
 * of the split is the program tree; on the right is a bold title over a scrolling editor area. The
 * buttons and tree get no behaviour here. A controller takes them through the getters and calls
 * setEditorComponent whenever the selected node changes, to swap in that node's editor.
 */
package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.SquareLayout;
import edu.velnero.shared.gui.SwingUIInitializer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;

/**
 * The observation tree page: the tree of the observatory's observations with
 * a toolbar above it, and on the right the editor of the node selected under
 * the node's name.
 */
public final class ObsTreePanel implements IPitUIElement {

    /**
     * All keys starting with this prefix in the property file
     * will be sought in service of this panel.
     */
    public static final String KEY_PREFIX = "prop.obs.list";

    private JPanel _panel = new JPanel(new BorderLayout());
    private JTree _programTree = new JTree();
    private JButton _cutButton = new JButton();
    private JButton _copyButton = new JButton();
    private JButton _pasteButton = new JButton();
    private JButton _addObsButton = new JButton();
    private JButton _newObsButton = new JButton();
    private JButton _addGSButton = new JButton();
    private JLabel _editorTitle = new JLabel();
    private JPanel _editorArea = new JPanel(new BorderLayout());

    public ObsTreePanel() {
        SwingUIInitializer ui = PitUtil.getUIInitializer();
        ui.initJPanel(_panel, KEY_PREFIX);
        int gap = PitUIDefaults.getInt("componentGap");

        JPanel toolbar = new JPanel(new SquareLayout(SquareLayout.HORIZONTAL, gap, true, true));
        // This array and keys are parallel; button i is set up from KEY_PREFIX + "." + keys[i],
        // for example "prop.obs.list.cut".
        JButton[] buttons = { _cutButton, _copyButton, _pasteButton, _addObsButton, _newObsButton, _addGSButton };
        String[] keys = { "cut", "copy", "paste", "addObs", "newObs", "addGS" };
        for (int i = 0; i < buttons.length; ++i) {
            ui.initAbstractButton(buttons[i], KEY_PREFIX + "." + keys[i]);
            toolbar.add(buttons[i]);
        }
        JPanel north = new JPanel(new BorderLayout());
        north.add(toolbar, BorderLayout.WEST);
        // An empty bottom border keeps a gap between the toolbar and the split below it.
        north.setBorder(BorderFactory.createEmptyBorder(0, 0, gap, 0));
        _panel.add(north, BorderLayout.NORTH);

        JScrollPane treeScroll = new JScrollPane(_programTree);
        // Gives the tree side its starting size in the split.
        treeScroll.setPreferredSize(new Dimension(250, 300));
        JPanel right = new JPanel(new BorderLayout(0, gap));
        // deriveFont keeps the current family and size and changes only the style to bold.
        _editorTitle.setFont(_editorTitle.getFont().deriveFont(Font.BOLD));
        right.add(_editorTitle, BorderLayout.NORTH);
        // The editor area scrolls, so an editor larger than the right side stays reachable.
        right.add(new JScrollPane(_editorArea), BorderLayout.CENTER);
        right.setBorder(BorderFactory.createEmptyBorder(0, gap, 0, 0));
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeScroll, right);
        _panel.add(split, BorderLayout.CENTER);
    }

    public JComponent getComponent() {
        return _panel;
    }

    public JTree getProgramTree() {
        return _programTree;
    }

    public JButton getCutButton() { return _cutButton; }
    public JButton getCopyButton() { return _copyButton; }
    public JButton getPasteButton() { return _pasteButton; }
    public JButton getAddObsButton() { return _addObsButton; }
    public JButton getNewObsButton() { return _newObsButton; }
    public JButton getAddGSButton() { return _addGSButton; }

    /**
     * Shows the editor of the node selected, under its title.
     */
    public void setEditorComponent(String title, JComponent editor) {
        _editorTitle.setText(title);
        // Clears the old editor first, so the area never holds more than one. A null editor leaves
        // the area empty under the new title.
        _editorArea.removeAll();
        if (editor != null) {
            _editorArea.add(editor, BorderLayout.CENTER);
        }
        // Children changed after the area was laid out, so revalidate recomputes the layout and
        // repaint clears what the old editor drew.
        _editorArea.revalidate();
        _editorArea.repaint();
    }
}
