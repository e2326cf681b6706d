/*
 * Builds an observation's editor as two time panels, one for the exposure time and one for the
 * total time. They are stacked vertically, each in a titled border. Callers get the panels through
 * the getters.
 */
package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.phase1.tool.shared.ui.P1TimePanel;
import edu.velnero.shared.gui.SquareLayout;
import edu.velnero.shared.gui.SwingUIInitializer;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * The editor of an observation: its exposure time and the total time it
 * asks for.
 */
public final class ObsTreeObsPanel implements IPitUIElement {

    /**
     * All keys starting with this prefix in the property file
     * will be sought in service of this panel.
     */
    public static final String KEY_PREFIX = "prop.obs.list.obs";

    private JPanel _panel = new JPanel(new BorderLayout());
    private P1TimePanel _exposureTimePanel = new P1TimePanel();
    private P1TimePanel _totalTimePanel = new P1TimePanel();

    public ObsTreeObsPanel() {
        SwingUIInitializer ui = PitUtil.getUIInitializer();
        ui.initJPanel(_panel, KEY_PREFIX);
        int gap = PitUIDefaults.getInt("componentGap");
        JPanel content = new JPanel(new SquareLayout(SquareLayout.VERTICAL, gap, true, false));
        // This array and keys are parallel: panel i is titled from KEY_PREFIX + keys[i].
        P1TimePanel[] panels = { _exposureTimePanel, _totalTimePanel };
        String[] keys = { ".exposureTime", ".totalTime" };
        for (int i = 0; i < panels.length; ++i) {
            JComponent c = panels[i].getComponent();
            TitledBorder tb = PitUtil.createTitledBorder();
            ui.initTitledBorder(tb, KEY_PREFIX + keys[i]);
            c.setBorder(tb);
            content.add(c);
        }
        // Placed NORTH, so the panels keep their preferred height instead of stretching to fill
        // the editor.
        _panel.add(content, BorderLayout.NORTH);
    }

    public JComponent getComponent() {
        return _panel;
    }

    public P1TimePanel getExposureTimePanel() {
        return _exposureTimePanel;
    }

    public P1TimePanel getTotalTimePanel() {
        return _totalTimePanel;
    }
}
