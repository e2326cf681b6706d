/*
 * Sets the two coordinate prompts of a C1C2SystemPanel to the degree/degree labels from the UI
 * properties, then hands all editing to a C1C2SystemPanelCtrl.
 */
package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.P1CoordinateSystem;
import edu.velnero.phase1.model.P1Target;
import edu.velnero.phase1.tool.app.ui.C1C2SystemPanel;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.util.PropertyResourceManager;

/**
 * Edits a target's degree/degree coordinates, as HmsDegSystemPanelCtrl does
 * its HMS/degree ones, with the prompts for degrees.
 */
final class DegDegSystemPanelCtrl implements ICoordinateSystemEditor {

    private C1C2SystemPanelCtrl _c1c2Ctrl;

    public DegDegSystemPanelCtrl(final C1C2SystemPanel panel) {
        final PropertyResourceManager prm = PitUtil.getUIProperties();
        // The labels come from the shared UI property resources, keyed for degree/degree
        // coordinates.
        panel.getC1Label().setText(prm.getString("prop.com.targetEditor.degDegC1PromptLabel"));
        panel.getC2Label().setText(prm.getString("prop.com.targetEditor.degDegC2PromptLabel"));
        _c1c2Ctrl = new C1C2SystemPanelCtrl(panel);
    }

    public void edit(final P1Target target, final P1CoordinateSystem coordSys) {
        // The target and coordinate system pass through unchanged.
        _c1c2Ctrl.edit(target, coordSys);
    }
}
