/*
 * Static helpers that link targets to observations through P1Reference objects. createReference
 * makes a reference, cloning the target into the receiving document's catalog when the target
 * belongs to another document. addReferenceTo and addReferencesTo create references and add them
 * to an observation's list, and removeReference takes one away again and may drop its target from
 * the catalog. isTargetList is the test the clipboard adapters use to accept a pasted list of
 * targets. Each change builds a new list and passes it to the observation's or catalog's setter.
 */
package edu.velnero.phase1.tool.app.obsTree.clientData;

import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Observation;
import edu.velnero.phase1.model.P1Reference;
import edu.velnero.phase1.model.P1Target;
import edu.velnero.phase1.model.P1TargetCatalog;
import edu.velnero.phase1.model.P1Util;
import edu.velnero.phase1.tool.shared.PitProposalStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The Class <code>TargetOps</code> contains static operations for handling P1TargetReferences and P1Targets.
 */
public class TargetOps {

    public static void addReference(        P1Reference reference,
                                            P1Observation obs,
                                            P1Reference pred) {
        List l = new ArrayList(obs.getTargetReferences());
        P1Target pit = (P1Target) reference.getReferent();
        int indexOfpred = 0;
        if (pred != null) {
            indexOfpred = l.indexOf(pred);

            if (indexOfpred < 0)
                indexOfpred = 0;
        }

        boolean addAfter = false;

        if (pred != null) {
            if (!addAfter) {
                indexOfpred = indexOfpred + 1;
            } else  {
                if (l.contains(pred)) {
                    indexOfpred = l.indexOf(pred);
                    indexOfpred =indexOfpred + 1;
                }
            }
        }

        if (indexOfpred > l.size()) {
            indexOfpred = l.size();
        }

        // the new reference is appended at the end of the list
        l.add(l.size(), reference);
        obs.setTargetReferences(l);
    }

    public static P1Reference addReferenceTo(P1Target pt,
            P1Document et,
            P1Observation o,
            P1Reference ref2) {

        P1Reference reference = createReference(pt, et);
        addReference(reference, o, ref2);
        return reference;
    }

    /**
     * Creates one reference per target, in the order of pts, passing each call the reference
     * created just before it as pred; the first call uses the caller's ref, which may be null. The
     * new references come back in the same order, and an empty pts adds nothing and yields an
     * empty list.
     */
    public static List addReferencesTo(List pts,
            P1Document et,
            P1Observation o,
            P1Reference ref) {
        List references = new ArrayList();
        for (Iterator it = pts.iterator(); it.hasNext();) {
            P1Target pt = (P1Target) it.next();
            P1Reference newRef = addReferenceTo(pt, et, o, ref);
            references.add(newRef);
            ref = newRef; // append all the following after the first
            // one
        }
        return references;
    }

    public static P1Reference createReference(P1Target pt, P1Document et) {

        // The comparison is by identity. A target already owned by et is referenced directly and
        // stays shared, while any other target is cloned and the reference points at the clone.
        if (P1Util.getDocument(pt) != et) {
            // a target from another document is cloned into this document's catalog
            pt = (P1Target) pt.clone();

            PitProposalStore.getEntry(et).getTargetCatalog().addTarget(pt);

        }

        return new P1Reference(pt);
    }

    /**
     * True only for a List whose every element is a P1Target, and anything that is not a List
     * gives false. An empty list counts as true because the loop never clears the flag. For
     * example, [t1, t2] gives true, while [t1, "x"] stops at "x" and gives false.
     */
    public static boolean isTargetList(Object source) {
        boolean targetList = false;
        if (source instanceof List) {
            targetList = true;

            List l = (List) source;
            Iterator it = l.iterator();

            while (it.hasNext()) {
                Object o = it.next();
                if (o instanceof P1Target)
                    continue;
                else {
                    targetList = false;
                    break;
                }
            }
        }
        return targetList;
    }

    public static void removeReference(P1Reference pr, P1Observation o) {
        P1Target pt = (P1Target) pr.getReferent();

        List newRefs = new ArrayList(o.getTargetReferences());
        if (newRefs.remove(pr)) {
            o.setTargetReferences(newRefs);
        }

        // Now, see if we should remove the target from the catalog.  Only
        // non-SCIENCE targets are removed, once they are no longer
        // referenced.
        if (pt.getTargetType() != P1Target.TargetType.SCIENCE && pt.getReferenceCount() == 0) {
            P1TargetCatalog tc = (P1TargetCatalog) pt.getParent();
            List targets = new ArrayList(tc.getTargets());
            if (targets.remove(pt)) {
                tc.setTargets(targets);
            }
        }
    }

    private TargetOps() {
    }
}
