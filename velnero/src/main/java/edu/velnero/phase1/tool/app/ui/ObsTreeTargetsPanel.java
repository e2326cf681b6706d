package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.SquareLayout;
import edu.velnero.shared.gui.SwingUIInitializer;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The editor of an observation's targets folder: a table of the catalog's
 * targets, each included in the observation or not, with buttons for a new
 * target and to include all or none.
 */
public final class ObsTreeTargetsPanel implements IPitUIElement {

    /**
     * All keys starting with this prefix in the property file
     * will be sought in service of this panel.
     */
    public static final String KEY_PREFIX = "prop.obs.list.targets";

    private JPanel _panel = new JPanel(new BorderLayout());
    private JTable _targetTable = new JTable();
    private JButton _newTargetButton = new JButton();
    private JButton _selectAllButton = new JButton();
    private JButton _deselectAllButton = new JButton();

    public ObsTreeTargetsPanel() {
        SwingUIInitializer ui = PitUtil.getUIInitializer();
        ui.initJPanel(_panel, KEY_PREFIX);
        int gap = PitUIDefaults.getInt("componentGap");
        JScrollPane sp = new JScrollPane(_targetTable);
        sp.setPreferredSize(new Dimension(400, 200));
        _panel.add(sp, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new SquareLayout(SquareLayout.HORIZONTAL, gap, true, true));
        ui.initAbstractButton(_newTargetButton, KEY_PREFIX + ".new");
        ui.initAbstractButton(_selectAllButton, KEY_PREFIX + ".selectAll");
        ui.initAbstractButton(_deselectAllButton, KEY_PREFIX + ".deselectAll");
        buttons.add(_newTargetButton);
        buttons.add(_selectAllButton);
        buttons.add(_deselectAllButton);
        JPanel south = new JPanel(new BorderLayout());
        south.add(buttons, BorderLayout.WEST);
        _panel.add(south, BorderLayout.SOUTH);
    }

    public JComponent getComponent() {
        return _panel;
    }

    public JTable getTargetTable() {
        return _targetTable;
    }

    public JButton getNewTargetButton() {
        return _newTargetButton;
    }

    public JButton getSelectAllTargetsButton() {
        return _selectAllButton;
    }

    public JButton getDeselectAllTargetsButton() {
        return _deselectAllButton;
    }
}
