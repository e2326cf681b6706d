/*
 * Sets the two prompt labels of a C1/C2 panel to HMS/degree wording taken from the UI properties,
 * then hands all editing to a C1C2SystemPanelCtrl built on that same panel, whose constructor runs
 * only after both labels are set.
 */
package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.P1CoordinateSystem;
import edu.velnero.phase1.model.P1Target;
import edu.velnero.phase1.tool.app.ui.C1C2SystemPanel;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.util.PropertyResourceManager;

final class HmsDegSystemPanelCtrl implements ICoordinateSystemEditor {

    /**
     * Delegate created once in the constructor and reused by every edit call.
     */
    private C1C2SystemPanelCtrl _c1c2Ctrl;

    public HmsDegSystemPanelCtrl(final C1C2SystemPanel panel) {

        final PropertyResourceManager prm = PitUtil.getUIProperties();

        // Initialize prompt for C1.
        final String c1Prompt = prm.getString("prop.com.targetEditor.hmsDegC1PromptLabel");
        panel.getC1Label().setText(c1Prompt);

        // Initialize prompt for C2.
        final String c2Prompt = prm.getString("prop.com.targetEditor.hmsDegC2PromptLabel");
        panel.getC2Label().setText(c2Prompt);

        _c1c2Ctrl = new C1C2SystemPanelCtrl(panel);
    }

    public void edit(final P1Target target, final P1CoordinateSystem coordSys) {
        // Passes the target and coordinate system through unchanged, so nothing HMS-specific
        // happens here.
        _c1c2Ctrl.edit(target, coordSys);
    }

}
