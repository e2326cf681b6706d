/*
 * Maintains a node's ordered list of constraint references by copying the list, editing the copy
 * and writing it back through setConstraintReferences. createReference resolves a constraint to an
 * instance registered with its constraint type, cloning and registering it when the type does not
 * hold it yet. addReferenceTo and addReferencesTo combine that with addReference. addReference
 * places the new reference after a given one and, for types unique in scope, first drops every
 * existing reference of the same type. removeReference and isConstraintList serve the clipboard
 * adapters.
 */
package edu.velnero.phase1.tool.app.obsTree.clientData;

import edu.velnero.phase1.model.IP1Constraint;
import edu.velnero.phase1.model.IP1ConstraintRefList;
import edu.velnero.phase1.model.P1Reference;
import edu.velnero.phase1.tool.ext.IPitExtConstraintType;
import edu.velnero.phase1.tool.ext.IPitExtension;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class ConstraintOps {
    private ConstraintOps() {
    }

    /**
     * The referent of ref, and of every reference already in node's list, is cast to
     * IP1Constraint.
     */
    public static void addReference(P1Reference ref, IP1ConstraintRefList node, IPitExtension ext, P1Reference after) {
        final IPitExtConstraintType cType = ext.getConstraintType((IP1Constraint) ref.getReferent());

        //Create a list of all references.
        final List<P1Reference> l = new ArrayList<P1Reference>(node.getConstraintReferences());
        int i = 0; //Default is to insert at the beginning.

        // If the after reference is specified, we try to find it as a
        // reference in the current list and insert after it.
        if (after != null) {
            final int pos = l.indexOf(after);
            if (pos >= 0) i = pos;
        }

        boolean deleted = false;
        // Example: list [A,B,C], after is B, and A has the same unique type; A is removed, B is
        // found again at 0, and ref goes to 1, giving [B,ref,C].
        if (cType.isUniqueInScope()) {
            for (final ListIterator<P1Reference> it = l.listIterator(); it.hasNext();) {
                final IP1Constraint rc = (IP1Constraint) it.next().getReferent();
                final IPitExtConstraintType t = ext.getConstraintType(rc);
                if (cType.equals(t)) {
                    it.remove();
                    deleted = true;
                }
            }
        }

        if (after != null) {
            if (!deleted) {
                //Increment, to insert after the given reference.
                i += 1;
            } else {
                //References of the same type were deleted, check if the indicated previous is still part of the list.
                if (l.contains(after)) {
                    //If it is, recompute its position.
                    i = l.indexOf(after);
                    //And increment.
                    i += 1;
                }
            }
        }

        // For example, an empty list with after given reaches this line with i at 1, which is
        // reduced to 0.
        if (i > l.size()) i = l.size();

        l.add(i, ref);

        node.setConstraintReferences(l);
    }

    public static P1Reference addReferenceTo(IP1Constraint constraint, IPitExtension extension, IP1ConstraintRefList node, P1Reference after) {
        final P1Reference ref = createReference(constraint, extension);
        addReference(ref, node, extension, after);
        return ref;
    }

    public static List <P1Reference> addReferencesTo(List<IP1Constraint> constraintList, IPitExtension pitMan, IP1ConstraintRefList node, P1Reference after) {
        List<P1Reference> refs = new ArrayList<P1Reference>();
        for(IP1Constraint constraint: constraintList) {
            final P1Reference ref = addReferenceTo(constraint, pitMan, node, after);
            refs.add(ref);
            // Moving after to the reference just added keeps the pasted constraints in their list
            // order.
            after = ref;
        }
        return refs;
    }

    public static P1Reference createReference(IP1Constraint constraint, IPitExtension ext) {
        final IPitExtConstraintType type = ext.getConstraintType(constraint);
        // Returns null when the extension knows no type for the constraint.
        if (type == null) return null;

        // A constraint its type does not hold, such as a pasted one, is cloned and the clone
        // registered, so the reference points to the clone.
        if (!type.contains(constraint)) {
            constraint = (IP1Constraint) constraint.clone();
            type.addInstance(constraint);
        }
        return new P1Reference(constraint);
    }

    public static boolean isConstraintList(Object obj) {
        if(!(obj instanceof List)) return false;

        // An empty list counts as a constraint list.
        for (Object element : (List) obj) {
            if(!(element instanceof IP1Constraint)) return false;
        }

        return true;
    }

    public static void removeReference(P1Reference ref, IP1ConstraintRefList cNode) {
        final List<P1Reference> l = new ArrayList<P1Reference>(cNode.getConstraintReferences());
        // The node is written back only when ref was present.
        if (l.remove(ref)) {
            cNode.setConstraintReferences(l);
        }
    }
}
