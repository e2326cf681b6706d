/*
 * Controls the proposal-support page by handing one observatory's proposal-support record to two
 * sub-controllers, one for publications and one for allocations, both built once in the
 * constructor and re-pointed on each edit.
 */
package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.P1ProposalSupport;
import edu.velnero.phase1.tool.app.ui.ProposalSupportPanel;
import edu.velnero.phase1.tool.shared.AbstractPageCtrl;

import java.awt.Component;

/**
 * ProposalSupportPanel presentation / controller.
 */
final class ProposalSupportPanelCtrl extends AbstractPageCtrl {

    /** Private data. */
    private PublicationsPanelCtrl _pubsCtrl;
    private AllocationsPanelCtrl  _allocsCtrl;
    private P1ProposalSupport _p1ProposalSupport;


    /**
     * Constructor.
     * @param view the view corresponding to this controller.
     */
    public ProposalSupportPanelCtrl(ProposalSupportPanel view) {
        super(view);
        _pubsCtrl   = new PublicationsPanelCtrl(view.getPublicationsPanel());
        _allocsCtrl = new AllocationsPanelCtrl(view.getAllocationsPanel());
    }


    /** Initialize view components. */
    protected void doEdit() {
        String obsID =  getPitExtension().getObsID();
        // Fetched afresh on each edit from the current document, keyed by the extension's
        // observatory ID, so both sub-controllers follow whichever observatory is active.
        _p1ProposalSupport = getDocument().lookupObservatory(obsID).getProposalSupport();
        _pubsCtrl.edit(_p1ProposalSupport);
        _allocsCtrl.edit(_p1ProposalSupport);
    }


    /** Implement {@link AbstractPageCtrl} method. */
    protected Component getDefaultFocusableComponent() {
        // Initial focus goes to the publications panel's New button, which adds a publication.
        return ((ProposalSupportPanel) getUIElement())
                     .getPublicationsPanel()
                     .getNewButton();
    }

}
