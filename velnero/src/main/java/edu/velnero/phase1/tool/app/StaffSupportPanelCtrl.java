/*
 * Binds the staff support radio buttons and the travel needs text area to the P1Requirements of
 * the observatory currently being edited. The constructor builds both property controls. doEdit
 * looks up the observatory by the current extension's ID and points both controls at its
 * requirements. The travel needs text area is offered as the page's default focus component.
 */
package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.P1Observatory;
import edu.velnero.phase1.model.P1Requirements;
import edu.velnero.phase1.tool.app.ui.StaffSupportPanel;
import edu.velnero.phase1.tool.shared.AbstractPageCtrl;
import edu.velnero.phase1.tool.shared.ui.P1TypeRadioPropertyCtrl;
import edu.velnero.phase1.tool.shared.ui.StringTextPropertyCtrl;

import java.awt.Component;

import javax.swing.JRadioButton;

final class StaffSupportPanelCtrl extends AbstractPageCtrl {
    
    //_____________________________________________________________________
    //________________  ATTRIBUTES and CONSTANTS  _________________________
    //_____________________________________________________________________


    private P1TypeRadioPropertyCtrl     _staffSupport;
    private StringTextPropertyCtrl      _travelNeeds;
    private P1Requirements              _p1Requirements;

    
    //_____________________________________________________________________
    //_________________________  CONSTRUCTORS  ____________________________
    //_____________________________________________________________________

    public StaffSupportPanelCtrl(StaffSupportPanel ui) {
        super(ui);
        // Three buttons in the order none, first, every, handed to the control together with
        // P1Requirements.StaffSupport.TYPES.
        JRadioButton[]      staffButtons = new JRadioButton[3];
        staffButtons[0] = ui.getSupportNoneButton();
        staffButtons[1] = ui.getSupportFirstButton();
        staffButtons[2] = ui.getSupportEveryButton();
        _staffSupport = new P1TypeRadioPropertyCtrl(
                P1Requirements.class,
                "StaffSupport",
                staffButtons,
                P1Requirements.StaffSupport.TYPES
        );
        // "TravelNeeds" names the P1Requirements property this control reads and writes.
        _travelNeeds = new StringTextPropertyCtrl(
                P1Requirements.class,
                "TravelNeeds",
                ui.getTravelNeedsTextArea()
        );
    }

    
    //_____________________________________________________________________
    //_________________________  NON-PUBLIC METHODS  ______________________
    //_____________________________________________________________________


    protected void doEdit() {
        String        obsid  = getPitExtension().getObsID();
        P1Observatory extObs = getDocument().lookupObservatory(obsid);
        // A null observatory for this ID would fail here, before either control is pointed at a
        // record.
        _p1Requirements = extObs.getRequirements();
        _staffSupport.edit(_p1Requirements);
        _travelNeeds.edit(_p1Requirements);
    }

    /**
     * The cast assumes the UI element passed to the constructor is the StaffSupportPanel.
     */
    protected Component getDefaultFocusableComponent() {
        return ((StaffSupportPanel)getUIElement()).getTravelNeedsTextArea();
    }

}
