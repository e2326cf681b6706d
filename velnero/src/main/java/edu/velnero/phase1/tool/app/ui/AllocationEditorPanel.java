/*
 * Builds an allocation editor form as a three-row GridBag grid of labelled fields for allocation
 * reference, allocated time and percent useful. A titled comment area sits to their right, spans
 * all three rows and takes the extra width. Labels and fields are set up from resource keys under
 * KEY_PREFIX. After layout, the constructor chains keyboard focus through the fields in form
 * order, and the getters hand the fields out for other code to read and fill.
 */
package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.model.P1Time;
import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.phase1.tool.shared.ui.P1TimePanel;
import edu.velnero.shared.gui.SwingUIInitializer;
import edu.velnero.shared.gui.text.DoubleDocument;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public final class AllocationEditorPanel implements IPitUIElement {

    public static final String KEY_PREFIX = "prop.obs.allocEditor";

    private JPanel _panel = new JPanel();

    private JTextField _allocRefField;
    private P1TimePanel _allocTimePanel;
    private JTextField _percentUsefulField;
    private JTextArea _commentTextArea;

    public AllocationEditorPanel() {
        // _layout must run first, because the focus chain below uses the fields it creates.
        _layout(_panel);

        // Set up the UI focus
        _allocRefField.setNextFocusableComponent(_allocTimePanel.getTimeField());
        // Focus leaves the time panel from its units combo rather than its time field, so the
        // order runs reference, time, units, percent, comment.
        _allocTimePanel.getUnitsCombo().setNextFocusableComponent(_percentUsefulField);
        _percentUsefulField.setNextFocusableComponent(_commentTextArea);
    }

    private void _layout(JPanel panel) {
        SwingUIInitializer uii = PitUtil.getUIInitializer();
        uii.initJPanel(panel, KEY_PREFIX);

        int gap = PitUIDefaults.getInt("componentGap");

        GridBagLayout g = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        panel.setLayout(g);

        Insets stdIns  = c.insets;
        // Labels get a gap below and to their right, fields only below, and the comment area only
        // on its left, so gaps fall between cells and not at the outer edges.
        Insets labIns  = new Insets(0, 0, gap, gap);
        Insets fldIns  = new Insets(0, 0, gap, 0);
        Insets taIns   = new Insets(0, gap, 0, 0);

        // Allocation reference
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.EAST;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        c.insets = labIns;

        JLabel allocRefLab = new JLabel();
        uii.initJLabel(allocRefLab, KEY_PREFIX + ".refPrompt");
        panel.add(allocRefLab, c);

        c.gridx = 1;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        c.insets = fldIns;

        _allocRefField = new JTextField();
        // Ten columns sets the preferred width; with fill NONE and weight 0, the field keeps that
        // width.
        _allocRefField.setColumns(10);
        uii.initJTextComponent(_allocRefField, KEY_PREFIX + ".refField");
        panel.add(_allocRefField, c);

        // Allocation Time
        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.EAST;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        c.insets = labIns;

        JLabel allocTimeLab = new JLabel();
        uii.initJLabel(allocTimeLab, KEY_PREFIX + ".timePrompt");
        panel.add(allocTimeLab, c);

        c.gridx = 1;
        c.gridy = 1;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        c.insets = fldIns;

        // The time panel offers only nights and hours as units.
        P1Time.Units[] units = {P1Time.Units.NIGHTS, P1Time.Units.HOURS};
        _allocTimePanel = new P1TimePanel(units);
        panel.add(_allocTimePanel.getComponent(), c);

        // Percent Useful
        c.gridx = 0;
        c.gridy = 2;
        c.anchor = GridBagConstraints.EAST;
        c.weightx = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = labIns;

        JLabel percentUsefulLab = new JLabel();
        uii.initJLabel(percentUsefulLab, KEY_PREFIX + ".percentPrompt");
        panel.add(percentUsefulLab, c);

        c.gridx = 1;
        c.gridy = 2;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        c.insets = fldIns;

        _percentUsefulField = new JTextField();
        _percentUsefulField.setDocument(new DoubleDocument());
        // Four columns is enough for a short percentage.
        _percentUsefulField.setColumns(4);
        uii.initJTextComponent(_percentUsefulField, KEY_PREFIX + ".percentField");
        panel.add(_percentUsefulField, c);

        // Column 2 from row 0 with gridheight 3 lets the comment box span all three form rows, and
        // weightx 1.0 gives it all extra width because every other cell has weight 0.
        c.gridx = 2;
        c.gridy = 0;
        c.gridheight = 3;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.BOTH;
        c.insets = taIns;

        // Comment box
        _commentTextArea = new JTextArea();
        uii.initJTextComponent(_commentTextArea, KEY_PREFIX + ".commentArea");

        // The scroll pane is wrapped, and the titled border is set on the wrapper, not on the
        // scroll pane.
        JComponent ta = PitUtil.createWrapperPanel(new JScrollPane(_commentTextArea));
        TitledBorder tb = PitUtil.createTitledBorder();
        uii.initTitledBorder(tb, KEY_PREFIX + ".commentAreaTitle");
        ta.setBorder(tb);
        panel.add(ta, c);
    }

    public P1TimePanel getAllocatedTimePanel() {
        return _allocTimePanel;
    }

    public JTextField getAllocationReferenceField() {
        return _allocRefField;
    }

    public JTextArea getCommentTextArea() {
        return _commentTextArea;
    }

    public JComponent getComponent() {
        return _panel;
    }

    public JTextField getPercentUsefulField() {
        return _percentUsefulField;
    }

}
