/*
 * Handles the clipboard for a tree node that is a single reference to a constraint inside a
 * constraint reference list. Copy hands out the referenced constraint itself. Cut does the same
 * and also removes the reference from its parent list. Paste inserts the given constraint, or list
 * of constraints, right after the selected reference through ConstraintOps.
 */
package edu.velnero.phase1.tool.app.obsTree.clientData;

import edu.velnero.phase1.model.IP1Constraint;
import edu.velnero.phase1.model.IP1ConstraintRefList;
import edu.velnero.phase1.model.IP1Node;
import edu.velnero.phase1.model.P1Reference;
import edu.velnero.phase1.tool.ext.IPitExtension;

import java.util.List;

class ConstraintRefClipboardAdapter extends DefaultClipboardAdapter {

    public boolean canCopy(Environment e) {
        if (e.p1Node instanceof P1Reference) {
            return ((P1Reference) e.p1Node).getReferent() instanceof IP1Constraint;
        }
        return false;
    }

    public boolean canCut(Environment e) {
        return canCopy(e);
    }

    public boolean canPaste(Environment e, Object obj) {
        // Only a constraint, or a list whose every element is a constraint, can be pasted, and
        // only onto a reference whose parent is a constraint reference list.
        if (!(obj instanceof IP1Constraint) && !ConstraintOps.isConstraintList(obj)) return false;

        if (!(e.p1Node instanceof P1Reference)) return false;
        IP1Node parent = e.p1Node.getParent();
        if (parent == null || !(parent instanceof IP1ConstraintRefList)) return false;
        return (((P1Reference) e.p1Node).getReferent() instanceof IP1Constraint);
    }

    public Object copy(Environment e) {
        return ((P1Reference) e.p1Node).getReferent();
    }

    public Object cut(Environment e) {
        P1Reference ref = (P1Reference) e.p1Node;
        IP1Constraint c = (IP1Constraint) ref.getReferent();
        ConstraintOps.removeReference(ref, (IP1ConstraintRefList) ref.getParent());
        return c;
    }

    public void paste(Environment e, Object obj) {
        IPitExtension ext = e.pitExtension;
        P1Reference pos = (P1Reference) e.p1Node;
        IP1ConstraintRefList node = (IP1ConstraintRefList) pos.getParent();
        if(obj instanceof IP1Constraint) {
            // ConstraintOps reuses the constraint when its type already holds it, and otherwise
            // references a registered clone.
            ConstraintOps.addReferenceTo((IP1Constraint)obj, ext, node, pos);
        }
        else if(obj instanceof List) {
            ConstraintOps.addReferencesTo((List<IP1Constraint>)obj, ext, node, pos);
        }
    }
}
