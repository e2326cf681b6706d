/*
 * Lays out the targets tab once, in the constructor: a scrolled table with a row of ten buttons
 * under it, split vertically from a scrolled TargetEditorPanel. Texts of the panel and buttons
 * come from the UI initializer under KEY_PREFIX. The panel attaches no listeners and sets no table
 * model; it only hands its table, editor and buttons out through getters.
 */
package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.SwingUIInitializer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

/**
 * The targets panel: the table of science targets with buttons to add,
 * import, export, cut, copy, paste and move targets, above the editor of the
 * target selected.
 */
public final class TargetsPanel implements IPitUIElement {

    /**
     * All keys starting with this prefix in the property file
     * will be sought in service of this panel.
     */
    public static final String KEY_PREFIX = "prop.com.targets";

    private JPanel _panel = new JPanel();
    private JTable _targetTable = new JTable();
    /**
     * Built with TARGETS_TAB_LAYOUT, so the editor carries its own titled border.
     */
    private TargetEditorPanel _targetEditorPanel = new TargetEditorPanel(TargetEditorPanel.TARGETS_TAB_LAYOUT);
    private JButton _newButton = new JButton();
    private JButton _openButton = new JButton();
    private JButton _saveButton = new JButton();
    private JButton _cutButton = new JButton();
    private JButton _copyButton = new JButton();
    private JButton _pasteButton = new JButton();
    private JButton _topButton = new JButton();
    private JButton _upButton = new JButton();
    private JButton _downButton = new JButton();
    private JButton _bottomButton = new JButton();

    public TargetsPanel() {
        _layout(_panel);
    }

    private void _layout(JPanel panel) {
        SwingUIInitializer ui = PitUtil.getUIInitializer();
        ui.initJPanel(panel, KEY_PREFIX);
        int gap = PitUIDefaults.getInt("componentGap");
        panel.setLayout(new BorderLayout());

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, gap, 0));
        // all and keys are matched by index: the button at position i takes its texts from
        // KEY_PREFIX.keys[i], so _cutButton at position 3 reads "prop.com.targets.cut". A button
        // added to one array must go to the same place in the other, or buttons get the wrong
        // texts or the loop runs past the end of keys.
        JButton[] all = { _newButton, _openButton, _saveButton, _cutButton, _copyButton,
                          _pasteButton, _topButton, _upButton, _downButton, _bottomButton };
        String[] keys = { "new", "open", "save", "cut", "copy", "paste", "top", "up", "down", "bottom" };
        for (int i = 0; i < all.length; ++i) {
            ui.initAbstractButton(all[i], KEY_PREFIX + "." + keys[i]);
            buttons.add(all[i]);
        }

        JPanel tablePanel = new JPanel(new BorderLayout(0, gap));
        JScrollPane sp = new JScrollPane(_targetTable);
        // Gives the table a starting size of 600 by 150 pixels inside the upper part of the split.
        sp.setPreferredSize(new Dimension(600, 150));
        tablePanel.add(sp, BorderLayout.CENTER);
        JPanel buttonRow = new JPanel(new BorderLayout());
        buttonRow.add(buttons, BorderLayout.WEST);
        tablePanel.add(buttonRow, BorderLayout.SOUTH);

        // The editor gets its own scroll pane so it can scroll when the lower part is short. A
        // resize weight of 0.4 gives the table 40% of any extra height when the split grows, and
        // the editor the other 60%.
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tablePanel,
                                          new JScrollPane(_targetEditorPanel.getComponent()));
        split.setResizeWeight(0.4);
        panel.add(split, BorderLayout.CENTER);
    }

    public JComponent getComponent() {
        return _panel;
    }

    public TargetEditorPanel getTargetEditorPanel() {
        return _targetEditorPanel;
    }

    public JTable getTargetTable() {
        return _targetTable;
    }

    public JButton getNewButton() { return _newButton; }
    public JButton getOpenButton() { return _openButton; }
    public JButton getSaveButton() { return _saveButton; }
    public JButton getCutButton() { return _cutButton; }
    public JButton getCopyButton() { return _copyButton; }
    public JButton getPasteButton() { return _pasteButton; }
    public JButton getTopButton() { return _topButton; }
    public JButton getUpButton() { return _upButton; }
    public JButton getDownButton() { return _downButton; }
    public JButton getBottomButton() { return _bottomButton; }
}
