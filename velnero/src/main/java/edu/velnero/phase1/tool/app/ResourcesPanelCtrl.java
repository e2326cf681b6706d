package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.P1ObservationList;
import edu.velnero.phase1.model.P1Observatory;
import edu.velnero.phase1.model.P1ResourceManager;
import edu.velnero.phase1.model.P1Util;
import edu.velnero.phase1.tool.app.ui.ResourcesPanel;
import edu.velnero.phase1.tool.ext.IPitExtension;

/**
 * Presentation / controller for resource selection.
 */
final class ResourcesPanelCtrl {

    /** Private data. */
    private P1Observatory _p1Obstry;
    private ResourcesPanel    _panel;
    private ResourceSelPanelCtrl           _selCtrl;
    private ResourceSumPanelCtrl           _sumCtrl;
    private P1ResourceManager.ReferenceManager _refMan;


    /** Constructor.  */
    public ResourcesPanelCtrl(ResourcesPanel panel) {
        _panel = panel;
        _selCtrl  = new ResourceSelPanelCtrl(panel.getResourceSelPanel());
        _sumCtrl  = new ResourceSumPanelCtrl(panel.getResourceSumPanel());
    }


    /** Edit <tt>P1Observatory</tt> target. */
    public void edit(P1Observatory p1Obstry, IPitExtension pitExtension) {

        // The same observatory is ignored, which keeps its existing manager and trees.
        if (_p1Obstry == p1Obstry) return;

        // Disassociate existing listener list.
        if (_refMan != null) _refMan.setResourceRefList(null);
        // The observatory is recorded before the document check and cleared again if it has no
        // document, so a later call with the same observatory edits it once it is attached.
        _p1Obstry = p1Obstry;

        P1ObservationList refList = p1Obstry.getObservationList();

        // Cannot edit until the reference list is associated with a document.
        if (P1Util.getDocument(refList) == null) { _p1Obstry = null; return; }

        // Derive the resource list from the Observatory.
        P1ResourceManager resourceMan =
            new P1ResourceManager(pitExtension.getAvailableResources()
                                , p1Obstry.getSelectedResources()
                                 );

        // Register the state-of-edit reference list with the resource manager.
        _refMan = resourceMan.new ReferenceManager();
        _refMan.setResourceRefList(refList);

        // Signal target selection to selection and summary panels.
        _selCtrl.edit(resourceMan);
        _sumCtrl.edit(resourceMan);
    }

}
