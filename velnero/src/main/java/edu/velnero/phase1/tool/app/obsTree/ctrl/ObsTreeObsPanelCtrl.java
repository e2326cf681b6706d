/*
 * Binds one P1Observation at a time to two time-property editors on an observation panel, one for
 * exposure time and one for total time. edit moves a single ExposureTime listener from the
 * previous observation to the new one, then hands the observation to both editors. When the
 * exposure time changes, that listener calls updateTotalTime, which asks the total-time editor to
 * refresh its component.
 */
package edu.velnero.phase1.tool.app.obsTree.ctrl;

import edu.velnero.phase1.model.P1Observation;
import edu.velnero.phase1.tool.app.ui.ObsTreeObsPanel;
import edu.velnero.phase1.tool.shared.ui.P1TimePropertyCtrl;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The ObsTreeObsPanelCtrl instance controls the ObsTreeObsPanel.
 */
public final class ObsTreeObsPanelCtrl {

    private P1Observation          _p1Observation;
    private P1TimePropertyCtrl     _expTimeCtrl;
    private P1TimePropertyCtrl     _totalTimeCtrl;
    private ExpTimeListener        _expTimeListener;


    /**
     * Construct the ObsTreeObsPanelCtrl.
     */
    public ObsTreeObsPanelCtrl(ObsTreeObsPanel pnl) {
        _expTimeCtrl = new P1TimePropertyCtrl(P1Observation.class, "ExposureTime",
                                              pnl.getExposureTimePanel());

        _totalTimeCtrl = new P1TimePropertyCtrl(P1Observation.class, "TotalTime",
                                                pnl.getTotalTimePanel());

        _expTimeListener = new ExpTimeListener();
    }


    /**
     * Controls the P1Observation by adding and removing property change
     * listeners as appropriate.
     */
    public void edit(P1Observation p1Obs) {
        // Editing the same observation again returns early, so the listener is not added twice and
        // the editors are not rebound.
        if (_p1Observation == p1Obs) {
            return;
        }

        // Detached first so that later changes to the old observation no longer refresh this
        // panel.
        if (_p1Observation != null) {
            _p1Observation.removePropertyChangeListener("ExposureTime", _expTimeListener);
        }

        _p1Observation = p1Obs;

        if (_p1Observation != null) {
            _p1Observation.addPropertyChangeListener("ExposureTime", _expTimeListener);
        }

        _expTimeCtrl.edit(p1Obs);
        _totalTimeCtrl.edit(p1Obs);
    }


    /**
     * Does nothing until an observation is bound.
     */
    public void updateTotalTime() {
        if (_p1Observation == null) {
            return;
        }
        _totalTimeCtrl.updateComponent();
    }


    /**
     * Updates the total time value when the exposure time changes.
     */
    private class ExpTimeListener implements PropertyChangeListener {

        ExpTimeListener() {
            // default
        }

        public void propertyChange(PropertyChangeEvent evt) {
            updateTotalTime();
        }
    }
}
