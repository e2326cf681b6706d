/*
 * Handles the clipboard for an observation node's whole set of targets. Copy and cut both return
 * the targets behind the observation's references, and cut also empties the reference list. Paste
 * accepts a single target or a list of targets and adds a reference to each through TargetOps,
 * with no predecessor.
 */
package edu.velnero.phase1.tool.app.obsTree.clientData;

import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Observation;
import edu.velnero.phase1.model.P1Reference;
import edu.velnero.phase1.model.P1Target;
import edu.velnero.phase1.model.P1Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class TargetsClipboardAdapter extends DefaultClipboardAdapter {

    public boolean canCopy(IObsTreeClipboardAdapter.Environment e) {
        return (e.p1Node instanceof P1Observation);
    }

    public boolean canCut(IObsTreeClipboardAdapter.Environment e) {
        return canCopy(e);
    }

    public boolean canPaste(IObsTreeClipboardAdapter.Environment e, Object pi) {
        if (!((pi instanceof P1Target) || TargetOps.isTargetList(pi)))
            return false;
        if (!(e.p1Node instanceof P1Observation)) return false;

        return true;
    }

    public Object copy(IObsTreeClipboardAdapter.Environment e) {
        return getTargetList((P1Observation)e.p1Node);
    }

    public Object cut(IObsTreeClipboardAdapter.Environment e) {
        P1Observation o = (P1Observation) e.p1Node;

        // -- copy targets from references
        List<P1Target> targets = getTargetList(o);

        // The list is replaced only when there was something to remove, so cutting an observation
        // without targets leaves its reference list untouched.
        if (targets.size() > 0) {
            o.setTargetReferences(Collections.EMPTY_LIST);
        }

        return targets;
    }

    /**
     * Collects each reference's referent in list order; the targets themselves are returned, not
     * copies.
     */
    static List<P1Target> getTargetList(P1Observation o) {
        List<P1Target> targets = new ArrayList<P1Target>();
        for (Iterator it1 = o.getTargetReferences().iterator(); it1.hasNext();) {
            P1Reference ref = (P1Reference) it1.next();
            P1Target pt = (P1Target) ref.getReferent();
            targets.add(pt);
        }


        return targets;
    }

    public void paste(IObsTreeClipboardAdapter.Environment e, Object pi) {

        P1Observation o = (P1Observation) e.p1Node;
        P1Document et = P1Util.getDocument(o);
        if (et == null) {
            return;
        }

        if (pi instanceof P1Target) {
            TargetOps.addReferenceTo((P1Target) pi, et, o, null);
        } else { // is list
            TargetOps.addReferencesTo((List) pi, et, o, null);
        }

    }
}
