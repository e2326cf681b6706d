/*
 * Builds a wizard step panel with a titled row of three selection buttons above a scrollable,
 * initially empty table. Getters expose the buttons and the table so other code can attach
 * listeners and a model. Button text and the border title come from resource keys built on
 * KEY_PREFIX. Everything is created in the constructor, so the getters return the built components
 * right after construction.
 */
package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.SwingUIInitializer;

import java.awt.BorderLayout;
import java.awt.LayoutManager;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

public final class AddObsWizardPanel implements IPitUIElement {

    /**
     * Prefix for resource keys; each component's key appends a suffix such as .selectAll or
     * .selectPrompt.
     */
    public static final String KEY_PREFIX = "prop.obs.list.addObsWizard";

    private JPanel _panel = new JPanel();

    private JButton _selectAllButton;
    private JButton _selectUnusedButton;
    private JButton _selectNoneButton;
    private JTable _targetTable;

    public AddObsWizardPanel() {
        _layout(_panel);
    }

    private void _layout(JPanel panel) {
        // Setup the panel
        int gap = PitUIDefaults.getInt("componentGap");
        // The same configured gap separates the button row from the table.
        panel.setLayout(new BorderLayout(gap, gap));

        // Add the buttons
        panel.add(_layoutSelectButtons(), BorderLayout.NORTH);

        // Add the table
        panel.add(_layoutTargetTable(), BorderLayout.CENTER);
    }

    private JPanel _layoutSelectButtons() {
        SwingUIInitializer uii = PitUtil.getUIInitializer();

        // The row layout comes from the shared UI defaults so this button row matches others; the
        // cast requires that entry to be a LayoutManager.
        LayoutManager lm = (LayoutManager) PitUIDefaults.get().get("buttonRowLayout");
        JPanel buttonPanel = new JPanel(lm);

        _selectAllButton = new JButton();
        uii.initAbstractButton(_selectAllButton, KEY_PREFIX + ".selectAll");
        buttonPanel.add(_selectAllButton);

        _selectUnusedButton = new JButton();
        uii.initAbstractButton(_selectUnusedButton, KEY_PREFIX + ".selectUnused");
        buttonPanel.add(_selectUnusedButton);

        _selectNoneButton = new JButton();
        uii.initAbstractButton(_selectNoneButton, KEY_PREFIX + ".selectNone");
        buttonPanel.add(_selectNoneButton);

        TitledBorder tb = PitUtil.createTitledBorder();
        uii.initTitledBorder(tb, KEY_PREFIX + ".selectPrompt");
        buttonPanel.setBorder(tb);

        return buttonPanel;
    }

    private JPanel _layoutTargetTable() {
        JPanel tablePanel = new JPanel(new BorderLayout());
        _targetTable = new JTable();
        // A JTable shows its column header only inside a scroll pane, which also gives it
        // scrolling.
        JScrollPane scroller = new JScrollPane(_targetTable);
        tablePanel.add(scroller, BorderLayout.CENTER);
        return tablePanel;
    }

    public JComponent getComponent() {
        return _panel;
    }

    public JButton getSelectAllButton() {
        return _selectAllButton;
    }

    public JButton getSelectNoneButton() {
        return _selectNoneButton;
    }

    public JButton getSelectUnusedButton() {
        return _selectUnusedButton;
    }

    public JTable getTargetTable() {
        return _targetTable;
    }
}
