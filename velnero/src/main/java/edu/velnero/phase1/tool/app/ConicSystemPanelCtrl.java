/*
 * Binds the editors of a target's conic coordinate system: a text controller for E and a parameter
 * controller, value plus units, for each of seven other properties. edit hands the same coordinate
 * system to all eight.
 */
package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.P1ConicSystem;
import edu.velnero.phase1.model.P1CoordinateSystem;
import edu.velnero.phase1.model.P1CoordinateTypes;
import edu.velnero.phase1.model.P1Target;
import edu.velnero.phase1.tool.app.ui.ConicSystemPanel;
import edu.velnero.phase1.tool.shared.ui.StringTextPropertyCtrl;

/**
 * Edits a target's conic (orbital element) coordinates.
 */
final class ConicSystemPanelCtrl implements ICoordinateSystemEditor {

    /**
     * E is edited as plain text, without units.
     */
    private StringTextPropertyCtrl _eCtrl;
    private CoordinateParamUICtrl[] _paramCtrls;

    public ConicSystemPanelCtrl(final ConicSystemPanel panel) {
        _eCtrl = new StringTextPropertyCtrl(P1ConicSystem.class, "E", panel.getEField());
        // Each entry pairs a P1ConicSystem property with its P1CoordinateTypes class, which needs
        // a (String, Units) constructor or CoordinateParamUICtrl throws at construction.
        _paramCtrls = new CoordinateParamUICtrl[] {
            new CoordinateParamUICtrl(P1ConicSystem.class, "ANode", P1CoordinateTypes.ANode.class, panel.getANodeUI()),
            new CoordinateParamUICtrl(P1ConicSystem.class, "AQ", P1CoordinateTypes.AQ.class, panel.getAQUI()),
            new CoordinateParamUICtrl(P1ConicSystem.class, "Epoch", P1CoordinateTypes.Epoch.class, panel.getEpochUI()),
            new CoordinateParamUICtrl(P1ConicSystem.class, "Inclination", P1CoordinateTypes.Inclination.class, panel.getInclinationUI()),
            new CoordinateParamUICtrl(P1ConicSystem.class, "LM", P1CoordinateTypes.LM.class, panel.getLMUI()),
            new CoordinateParamUICtrl(P1ConicSystem.class, "N", P1CoordinateTypes.N.class, panel.getNUI()),
            new CoordinateParamUICtrl(P1ConicSystem.class, "Perihelion", P1CoordinateTypes.Perihelion.class, panel.getPerihelionUI()),
        };
    }

    public void edit(final P1Target target, final P1CoordinateSystem coordSys) {
        _eCtrl.edit(coordSys);
        // Each parameter controller moves its own property listener to the new coordinate system.
        for (int i = 0; i < _paramCtrls.length; ++i) {
            _paramCtrls[i].edit(coordSys);
        }
    }
}
