/*
 * Builds the editor of the observation tree's root: an exclusive pair of classical and queue mode
 * buttons in a titled row, above a total time panel. Both are stacked at the top of the panel.
 * Callers read and wire them through the getters.
 */
package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.model.P1Time;
import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.phase1.tool.shared.ui.P1TimePanel;
import edu.velnero.shared.gui.SquareLayout;
import edu.velnero.shared.gui.SwingUIInitializer;

import java.awt.BorderLayout;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * The editor of the observation tree's root: the observing mode, and the
 * total time the observations ask for.
 */
public final class ObsTreeRootPanel implements IPitUIElement {

    /**
     * All keys starting with this prefix in the property file
     * will be sought in service of this panel.
     */
    public static final String KEY_PREFIX = "prop.obs.list.root";

    private JPanel _panel = new JPanel(new BorderLayout());
    private JRadioButton _classicalButton = new JRadioButton();
    private JRadioButton _queueButton = new JRadioButton();
    /**
     * Only hours and nights are offered as units for the total time, unlike the default time
     * panels in the observation editor.
     */
    private P1TimePanel _totalTimePanel =
        new P1TimePanel(new P1Time.Units[] { P1Time.Units.HOURS, P1Time.Units.NIGHTS });

    public ObsTreeRootPanel() {
        SwingUIInitializer ui = PitUtil.getUIInitializer();
        ui.initJPanel(_panel, KEY_PREFIX);
        int gap = PitUIDefaults.getInt("componentGap");
        JPanel content = new JPanel(new SquareLayout(SquareLayout.VERTICAL, gap, true, false));

        JPanel mode = new JPanel(new SquareLayout(SquareLayout.HORIZONTAL, gap, true, false));
        TitledBorder tb = PitUtil.createTitledBorder();
        ui.initTitledBorder(tb, KEY_PREFIX + ".mode");
        mode.setBorder(tb);
        // The group makes classical and queue exclusive, so at most one mode can be chosen.
        ButtonGroup group = new ButtonGroup();
        ui.initAbstractButton(_classicalButton, KEY_PREFIX + ".classical");
        ui.initAbstractButton(_queueButton, KEY_PREFIX + ".queue");
        group.add(_classicalButton);
        group.add(_queueButton);
        mode.add(_classicalButton);
        mode.add(_queueButton);
        content.add(mode);

        JComponent time = _totalTimePanel.getComponent();
        TitledBorder ttb = PitUtil.createTitledBorder();
        ui.initTitledBorder(ttb, KEY_PREFIX + ".totalTime");
        time.setBorder(ttb);
        content.add(time);
        // Placed NORTH, so the content keeps its preferred height.
        _panel.add(content, BorderLayout.NORTH);
    }

    public JComponent getComponent() {
        return _panel;
    }

    public JRadioButton getClassicalButton() {
        return _classicalButton;
    }

    public JRadioButton getQueueButton() {
        return _queueButton;
    }

    public P1TimePanel getTotalTimePanel() {
        return _totalTimePanel;
    }
}
