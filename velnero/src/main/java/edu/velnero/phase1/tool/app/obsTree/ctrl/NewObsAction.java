/*
 * Appends a new, empty P1Observation to the observation list of the controller's observatory, and
 * does nothing when no observatory is loaded.
 */
package edu.velnero.phase1.tool.app.obsTree.ctrl;

import edu.velnero.phase1.model.P1Observation;
import edu.velnero.phase1.model.P1ObservationList;
import edu.velnero.phase1.model.P1Observatory;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * The NewObsAction adds another observation to the Observatory instance.
 */
class NewObsAction extends AbstractAction {

    private ObsTreePanelCtrlDelegate _ctrl;

    NewObsAction(ObsTreePanelCtrlDelegate ctrl) {
        _ctrl = ctrl;
    }

    public void actionPerformed(ActionEvent e) {
        P1Observatory obry = _ctrl.getObservatory();

        if (obry == null) {
            return;
        }

        P1ObservationList obsList = obry.getObservationList();
        // Builds a copy and passes the whole list to setObservations instead of changing the
        // returned list. Existing observations keep their order and the new one goes last.
        List observations = new ArrayList(obsList.getObservations());
        observations.add(new P1Observation());

        obsList.setObservations(observations);
    }
}
