/*
 * Keeps two property controls pointed at the objects being edited: observing-mode radio buttons
 * bound to an observatory, and a total-time panel bound to an observation list. edit moves a
 * listener on the list's "Observations" property from the old list to the new one, so any change
 * to the observations refreshes the total-time display through updateTotalTime.
 */
package edu.velnero.phase1.tool.app.obsTree.ctrl;

import edu.velnero.phase1.model.P1ObservationList;
import edu.velnero.phase1.model.P1Observatory;
import edu.velnero.phase1.tool.app.ui.ObsTreeRootPanel;
import edu.velnero.phase1.tool.shared.ui.P1TimePropertyCtrl;
import edu.velnero.phase1.tool.shared.ui.P1TypeRadioPropertyCtrl;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JRadioButton;

/**
 * Controls user interaction with the observation tree root panel.
 */
public final class ObsTreeRootPanelCtrl {

    private P1ObservationList
        _p1ObservationList;
    private P1Observatory
        _p1Observatory;

    private P1TypeRadioPropertyCtrl
        _obsModeCtrl;
    private P1TimePropertyCtrl
        _totalTimeCtrl;
    private ObsListListener
        _obsListListener;

    /**
     * Constructor
     */
    public ObsTreeRootPanelCtrl(ObsTreeRootPanel obsTreeRootPanel) {
        // Binds the classical and queue radio buttons to the ObservingMode property of
        // P1Observatory, with P1Observatory.ObservingMode.TYPES as the choices.
        _obsModeCtrl = new P1TypeRadioPropertyCtrl(
            P1Observatory.class,
            "ObservingMode",
            new JRadioButton[]{
                obsTreeRootPanel.getClassicalButton(),
                obsTreeRootPanel.getQueueButton()
            },
            P1Observatory.ObservingMode.TYPES);
        _totalTimeCtrl = new P1TimePropertyCtrl(
            P1ObservationList.class,
            "TotalTime",
            obsTreeRootPanel.getTotalTimePanel());
        // A single listener instance is reused for every list, so the same object can be removed
        // from the old list when edit switches lists.
        _obsListListener = new ObsListListener();
    }

    /**
     * Edits the given observation list and observatory.
     */
    public void edit(
        P1ObservationList obsList,
        P1Observatory obs) {
        // The same pair by identity means nothing changes, so the listener and the controls are
        // left as they are.
        if (_p1ObservationList == obsList &&
            _p1Observatory == obs) {
            return;
        }

        // Detaching from the previous list stops its observation changes from refreshing a total
        // that now belongs to another list.
        if (_p1ObservationList != null) {
            _p1ObservationList.removePropertyChangeListener(
                "Observations",
                _obsListListener);
        }

        _p1ObservationList = obsList;
        _p1Observatory = obs;

        if (_p1ObservationList != null) {
            _p1ObservationList.addPropertyChangeListener(
                "Observations",
                _obsListListener);
        }

        // Both controls are re-pointed even when a null list or observatory is passed.
        _obsModeCtrl.edit(obs);
        _totalTimeCtrl.edit(obsList);
    }

    
    public void updateTotalTime() {
        // With no list being edited there is no total to refresh.
        if (_p1ObservationList == null) {
            return;
        }
        _totalTimeCtrl.updateComponent();
    }
    
    private class ObsListListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            updateTotalTime();
        }
    }

}
