package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.SquareLayout;
import edu.velnero.shared.gui.SwingUIInitializer;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The editor of a constraints folder: a table of the observatory's
 * constraints, each included or not, with a type to make a new one of and
 * buttons to make or delete constraints.
 */
public final class ObsTreeConstraintsPanel implements IPitUIElement {

    /**
     * All keys starting with this prefix in the property file
     * will be sought in service of this panel.
     */
    public static final String KEY_PREFIX = "prop.obs.list.constraints";

    private JPanel _panel = new JPanel(new BorderLayout());
    private JTable _constraintTable = new JTable();
    private JComboBox _typeCombo = new JComboBox();
    private JButton _newButton = new JButton();
    private JButton _deleteButton = new JButton();

    public ObsTreeConstraintsPanel() {
        SwingUIInitializer ui = PitUtil.getUIInitializer();
        ui.initJPanel(_panel, KEY_PREFIX);
        int gap = PitUIDefaults.getInt("componentGap");
        JScrollPane sp = new JScrollPane(_constraintTable);
        sp.setPreferredSize(new Dimension(400, 200));
        _panel.add(sp, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new SquareLayout(SquareLayout.HORIZONTAL, gap, true, false));
        ui.initJComboBox(_typeCombo, KEY_PREFIX + ".type");
        ui.initAbstractButton(_newButton, KEY_PREFIX + ".new");
        ui.initAbstractButton(_deleteButton, KEY_PREFIX + ".delete");
        buttons.add(_typeCombo);
        buttons.add(_newButton);
        buttons.add(_deleteButton);
        JPanel south = new JPanel(new BorderLayout());
        south.add(buttons, BorderLayout.WEST);
        _panel.add(south, BorderLayout.SOUTH);
    }

    public JComponent getComponent() {
        return _panel;
    }

    public JTable getConstraintTable() {
        return _constraintTable;
    }

    public JComboBox getConstraintTypeCombo() {
        return _typeCombo;
    }

    public JButton getNewConstraintButton() {
        return _newButton;
    }

    public JButton getDeleteConstraintsButton() {
        return _deleteButton;
    }
}
