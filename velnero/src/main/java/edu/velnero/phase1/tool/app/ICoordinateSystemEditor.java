package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.P1CoordinateSystem;
import edu.velnero.phase1.model.P1Target;

/**
 * Bundles the GUI operations required for editing the coordinate system
 * of a target.
 */
interface ICoordinateSystemEditor {

    void edit(P1Target target, P1CoordinateSystem coordSys);
}
