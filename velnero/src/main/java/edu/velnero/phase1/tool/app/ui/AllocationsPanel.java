/*
 * Builds the titled allocations panel: a scrollable table fills the centre, and below it sit New
 * and Delete buttons on the left beside an embedded AllocationEditorPanel. Getters expose the
 * table, the buttons and the editor so other code can wire up their behavior, and all of them are
 * created in the constructor.
 */
package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.SquareLayout;
import edu.velnero.shared.gui.SwingUIInitializer;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

/**
 * The Allocations panel
 */
public final class AllocationsPanel implements IPitUIElement {
    public static final String KEY_PREFIX = "prop.obs.alloc";

    private JPanel _panel = new JPanel();

    private JTable _allocationsTable;

    private JButton _newButton;
    private JButton _deleteButton;

    private AllocationEditorPanel _allocationEditor;

    public AllocationsPanel() {
        _layout(_panel);
    }

    private void _layout(JPanel panel) {
        SwingUIInitializer uii = PitUtil.getUIInitializer();
        uii.initJPanel(panel, KEY_PREFIX);

        int gap = PitUIDefaults.getInt("componentGap");

        // The gap separates the table from the bottom row.
        panel.setLayout(new BorderLayout(gap, gap));

        TitledBorder tb = PitUtil.createTitledBorder();
        uii.initTitledBorder(tb, KEY_PREFIX + ".title");
        // The title is set through a resource key, like the button labels below.
        panel.setBorder(tb);

        // Allocations table
        _allocationsTable = new JTable();
        JScrollPane jsp = new JScrollPane(_allocationsTable);

        // The bottom row uses twice the usual horizontal gap between the button column and the
        // editor.
        Container bottomPanel = new JPanel(new BorderLayout(gap * 2, 0));

        // Buttons
        LayoutManager lm = (LayoutManager) PitUIDefaults.get().get("buttonRowLayout");
        SquareLayout sq = new SquareLayout(1, gap, true, true);
        Container buttonPanel = new JPanel(sq);

        _newButton = new JButton();
        uii.initAbstractButton(_newButton, KEY_PREFIX+ ".table.new");
        _deleteButton = new JButton();
        uii.initAbstractButton(_deleteButton, KEY_PREFIX+ ".table.delete");

        buttonPanel.add(_newButton);
        buttonPanel.add(_deleteButton);

        bottomPanel.add(buttonPanel, BorderLayout.WEST);

        // Allocation editor
        _allocationEditor = new AllocationEditorPanel();
        // The editor builds its own fields on construction, and getAllocationEditorPanel gives
        // access to them.
        bottomPanel.add(_allocationEditor.getComponent(), BorderLayout.CENTER);

        // Only the table sits in CENTER, so it takes all extra height, while the bottom row in
        // SOUTH keeps its preferred height.
        panel.add(jsp, BorderLayout.CENTER);
        panel.add(bottomPanel, BorderLayout.SOUTH);
    }

    public AllocationEditorPanel getAllocationEditorPanel() {
        return _allocationEditor;
    }

    public JTable getAllocationsTable() {
        return _allocationsTable;
    }

    public JComponent getComponent() {
        return _panel;
    }

    public JButton getDeleteButton() {
        return _deleteButton;
    }

    public JButton getNewButton() {
        return _newButton;
    }
}
