package edu.velnero.phase1.tool.app.obsTree.clientData;

import edu.velnero.phase1.model.IP1Node;
import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Observation;
import edu.velnero.phase1.model.P1Reference;
import edu.velnero.phase1.model.P1Target;
import edu.velnero.phase1.model.P1Util;

import java.util.List;

class TargetRefClipboardAdapter extends DefaultClipboardAdapter {

    public boolean canCopy(IObsTreeClipboardAdapter.Environment e) {
        if (e.p1Node instanceof P1Reference) {
            return ((P1Reference) e.p1Node).getReferent() instanceof P1Target;
        }
        return false;
    }

    public boolean canCut(IObsTreeClipboardAdapter.Environment e) {
        return canCopy(e);
    }

    public boolean canPaste(IObsTreeClipboardAdapter.Environment e, Object pi) {
        // Both a single P1Target and any all-target list are accepted. An empty list passes too,
        // and pasting it adds nothing.
        if (!((pi instanceof P1Target) || TargetOps.isTargetList(pi)))
            return false;
        // Dispatches clipboard actions for a single target-reference node under an observation.
        // Copy hands out the referenced target itself, and cut also removes the reference through
        // TargetOps.removeReference. Paste accepts one target or a list of targets and adds
        // references to them in the same observation, passing the selected reference as pred.
        if (!(e.p1Node instanceof P1Reference)) return false;
        else {
            IP1Node parent = e.p1Node.getParent();

            if (parent != null && parent instanceof P1Observation) {
                return ((P1Reference) e.p1Node).getReferent() instanceof P1Target;
            }

        }
        return false;
    }

    public Object copy(IObsTreeClipboardAdapter.Environment e) {
        // The target object itself is returned, not a clone; createReference clones it only when
        // it is later pasted into a different document.
        return ((P1Reference) e.p1Node).getReferent();
    }

    public Object cut(IObsTreeClipboardAdapter.Environment e) {
        P1Reference pRef = (P1Reference) e.p1Node;
        P1Observation o = (P1Observation) pRef.getParent();
        P1Target pt = (P1Target) pRef.getReferent();
        TargetOps.removeReference(pRef, o);
        return pt;
    }

    public void paste(IObsTreeClipboardAdapter.Environment e, Object pi) {

        // If the node has no owning document, paste does nothing.
        P1Document et = P1Util.getDocument(e.p1Node);

        if (et == null) {
            return;
        }

        P1Reference ref = (P1Reference) e.p1Node;
        P1Observation o = (P1Observation) ref.getParent();

        if (pi instanceof P1Target) {
            TargetOps.addReferenceTo((P1Target) pi, et, o, ref);
        } else if (pi instanceof List) {
            TargetOps.addReferencesTo((List) pi, et, o, ref);
        }

    }
}
