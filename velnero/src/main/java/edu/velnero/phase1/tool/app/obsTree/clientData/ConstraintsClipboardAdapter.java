/*
 * Handles the clipboard for constraint reference list nodes, including observations, which the
 * cast in cut shows are such lists. Copy and cut hand out the referenced constraints as a list;
 * cut also clears an observation's references and removes its tree node. Paste either inserts
 * constraints at the start of the list through ConstraintOps or, for observation clip data, adds
 * the observation under the observatory.
 */
package edu.velnero.phase1.tool.app.obsTree.clientData;

import edu.velnero.phase1.model.IP1Constraint;
import edu.velnero.phase1.model.IP1ConstraintRefList;
import edu.velnero.phase1.model.IP1Node;
import edu.velnero.phase1.model.P1Observation;
import edu.velnero.phase1.model.P1ObservationList;
import edu.velnero.phase1.model.P1Observatory;
import edu.velnero.phase1.model.P1Reference;
import edu.velnero.phase1.tool.app.obsTree.model.ObsTreeUtil;
import edu.velnero.phase1.tool.ext.IPitExtension;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ConstraintsClipboardAdapter extends DefaultClipboardAdapter {
    public boolean canCopy(Environment e) {
        if (e.p1Node instanceof IP1ConstraintRefList) return true;
        return false;
    }

    public boolean canCut(Environment e) {
        if (e.p1Node instanceof P1Observation) return true;
        return false;
    }

    public boolean canPaste(Environment e, Object obj) {
        IP1Node parent = e.p1Node.getParent();
        // Observation clip data is accepted only when the selected node sits directly under an
        // observatory, which paste relies on when it casts the parent.
        if (obj instanceof ObservationClipData && (parent != null && parent instanceof P1Observatory)) {
            return true;
        }

        if (!(obj instanceof IP1Constraint) && !ConstraintOps.isConstraintList(obj)) return false;

        if (!(e.p1Node instanceof IP1ConstraintRefList)) return false;

        return true;
    }

    public Object copy(Environment e) {
        return getConstraintList((IP1ConstraintRefList) e.p1Node);
    }

    public Object cut(Environment e) {
        P1Observation obs = (P1Observation) e.p1Node;
        List l = getConstraintList(obs);
        // The references are reset only when the observation had any.
        if (l.size() > 0) {
            obs.setConstraintReferences(Collections.<P1Reference>emptyList());
        }

        // Remove the observation's node from the tree.
        ObsTreeUtil.getTreeModel(e.treeNode).removeNodeFromParent(e.treeNode);


        return l;
    }

    @SuppressWarnings("unchecked") static List<Object> getConstraintList(IP1ConstraintRefList node) {
        final List<Object> l = new ArrayList<Object>();
        // Referents are collected in list order, so a later paste keeps the same order.
        for (P1Reference ref : (List<P1Reference>) node.getConstraintReferences()) {
            l.add(ref.getReferent());
        }
        return l;
    }

    @SuppressWarnings("unchecked") public void paste(Environment e, Object obj) {
        IPitExtension ext = e.pitExtension;
        IP1ConstraintRefList node = (IP1ConstraintRefList) e.p1Node;
        // With after null, a single constraint lands at index 0, and a list keeps its order from
        // index 0 onward.
        if(obj instanceof IP1Constraint) ConstraintOps.addReferenceTo((IP1Constraint) obj, ext, node, null);
        else if(obj instanceof List) ConstraintOps.addReferencesTo((List<IP1Constraint>)obj, ext, node, null);
        else if(obj instanceof ObservationClipData) {
            P1ObservationList l = ((P1Observatory)node.getParent()).getObservationList();
            List<P1Observation> lObs = new ArrayList<P1Observation>(l.getObservations());
            // The observation taken from the clip data goes to the front of the observatory's
            // observation list.
            lObs.add(0, ((ObservationClipData)obj).getObservationCopy(e));
            l.setObservations(lObs);
        }
    }
}
