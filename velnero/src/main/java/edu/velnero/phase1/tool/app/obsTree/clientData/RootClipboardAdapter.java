/*
 * Lets an observation held on the clipboard be pasted onto the root observation list. canPaste
 * accepts only ObservationClipData, and only when the environment's node is a P1ObservationList;
 * paste then puts a copy of the observation at the head of that list.
 */
package edu.velnero.phase1.tool.app.obsTree.clientData;

import edu.velnero.phase1.model.P1ObservationList;

import java.util.ArrayList;
import java.util.List;

class RootClipboardAdapter extends DefaultClipboardAdapter {

    private void _pasteObservation(IObsTreeClipboardAdapter.Environment e, ObservationClipData ocd) {

        // only objects where environment.p1Node is root
        P1ObservationList root = (P1ObservationList) e.p1Node;
        // A new list is built and handed to setObservations, so the change goes through the setter
        // instead of editing the getter's list in place.
        List newObservations = new ArrayList(root.getObservations());

        // on top of entries
        newObservations.add(0,ocd.getObservationCopy(e));
        root.setObservations(newObservations);
    }

    public boolean canPaste(IObsTreeClipboardAdapter.Environment e, Object pi) {
        if (!(pi instanceof ObservationClipData))
            return false;
        else {

            // only objects where environment.p1Node is root
            if (!(e.p1Node instanceof P1ObservationList)) return false;

        }
        return true;
    }

    public void paste(IObsTreeClipboardAdapter.Environment e, Object pi) {
        _pasteObservation(e, (ObservationClipData) pi);
    }
}
