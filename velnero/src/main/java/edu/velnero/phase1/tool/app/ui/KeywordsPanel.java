/*
 * Builds the keyword chooser and gives it no behaviour: a controller reaches the radio buttons,
 * both lists and the two move buttons through the getters and wires them up. A row of four
 * category radio buttons in one exclusive group sits on top. Below it, a three-column grid holds
 * the available list, a column of move buttons and the selected list. Every title and label comes
 * from UI properties whose keys start with KEY_PREFIX.
 */
package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.SquareLayout;
import edu.velnero.shared.gui.SwingUIInitializer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * The keywords panel: radio buttons for the keyword category, the list of
 * the category's keywords and the list of those selected, with buttons that
 * move keywords from one list to the other.
 */
public final class KeywordsPanel implements IPitUIElement {

    /**
     * All keys starting with this prefix in the property file
     * will be sought in service of this panel.
     */
    public static final String KEY_PREFIX = "prop.com.keywords";

    private JPanel _panel = new JPanel();
    private JRadioButton _noneButton = new JRadioButton();
    private JRadioButton _extraGalacticButton = new JRadioButton();
    private JRadioButton _galacticButton = new JRadioButton();
    private JRadioButton _solarSystemButton = new JRadioButton();
    /**
     * Created with no contents; the caller supplies the model that fills each list.
     */
    private JList _availableList = new JList();
    private JList _selectedList = new JList();
    private JButton _rightButton = new JButton(">>");
    private JButton _leftButton = new JButton("<<");

    public KeywordsPanel() {
        // All layout happens here, once, so the getters return components that are already placed.
        _layout(_panel);
    }

    /**
     * Wraps the list in a scroll pane and titles it from the property key, for example KEY_PREFIX
     * + ".available".
     */
    private JComponent _listPanel(SwingUIInitializer ui, JList list, String key) {
        JScrollPane sp = new JScrollPane(list);
        TitledBorder tb = PitUtil.createTitledBorder();
        ui.initTitledBorder(tb, key);
        sp.setBorder(tb);
        return sp;
    }

    private void _layout(JPanel panel) {
        SwingUIInitializer ui = PitUtil.getUIInitializer();
        ui.initJPanel(panel, KEY_PREFIX);
        // One gap from the UI defaults spaces the border layout, the button rows and the insets
        // around the move buttons.
        int gap = PitUIDefaults.getInt("componentGap");
        panel.setLayout(new BorderLayout(gap, gap));

        // Category radio buttons, in the order of P1KeywordSet.Category.TYPES.
        JPanel catPanel = new JPanel(new SquareLayout(SquareLayout.HORIZONTAL, gap, true, false));
        TitledBorder tb = PitUtil.createTitledBorder();
        ui.initTitledBorder(tb, KEY_PREFIX + ".category");
        catPanel.setBorder(tb);
        // The group makes the four category buttons exclusive, so at most one can be selected at a
        // time.
        ButtonGroup group = new ButtonGroup();
        // This array and keys are parallel: button i gets key i. A new category needs an entry in
        // both at the same place.
        JRadioButton[] buttons = { _noneButton, _extraGalacticButton, _galacticButton, _solarSystemButton };
        String[] keys = { ".none", ".extraGalactic", ".galactic", ".solarSystem" };
        for (int i = 0; i < buttons.length; ++i) {
            ui.initAbstractButton(buttons[i], KEY_PREFIX + keys[i]);
            group.add(buttons[i]);
            catPanel.add(buttons[i]);
        }
        panel.add(catPanel, BorderLayout.NORTH);

        // The grid has one row with three cells. Both lists have weightx 1 and fill, so they split
        // any extra width equally. The button column has weightx 0 and keeps its natural size.
        JPanel lists = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridx = 0;
        lists.add(_listPanel(ui, _availableList, KEY_PREFIX + ".available"), gbc);

        JPanel moveButtons = new JPanel(new SquareLayout(SquareLayout.VERTICAL, gap, true, true));
        ui.initAbstractButton(_rightButton, KEY_PREFIX + ".right");
        ui.initAbstractButton(_leftButton, KEY_PREFIX + ".left");
        moveButtons.add(_rightButton);
        moveButtons.add(_leftButton);
        gbc.gridx = 1;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        // Puts a gap on each side of the button column only.
        gbc.insets = new Insets(0, gap, 0, gap);
        lists.add(moveButtons, gbc);

        gbc.gridx = 2;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.BOTH;
        // The constraints object is reused, so the insets must be reset here or the selected list
        // would inherit the button column's gaps.
        gbc.insets = new Insets(0, 0, 0, 0);
        lists.add(_listPanel(ui, _selectedList, KEY_PREFIX + ".selected"), gbc);
        panel.add(lists, BorderLayout.CENTER);
    }

    public JList getAvailableList() {
        return _availableList;
    }

    public JComponent getComponent() {
        return _panel;
    }

    public JRadioButton getExtraGalacticButton() {
        return _extraGalacticButton;
    }

    public JRadioButton getGalacticButton() {
        return _galacticButton;
    }

    public JButton getLeftButton() {
        return _leftButton;
    }

    public JRadioButton getNoneButton() {
        return _noneButton;
    }

    public JButton getRightButton() {
        return _rightButton;
    }

    public JList getSelectedList() {
        return _selectedList;
    }

    public JRadioButton getSolarSystemButton() {
        return _solarSystemButton;
    }
}
