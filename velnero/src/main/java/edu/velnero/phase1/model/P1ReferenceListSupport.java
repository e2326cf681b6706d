package edu.velnero.phase1.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps one list of P1References for its owner.  The owner is the parent of
 * each reference in the list, each referent knows the references to it,
 * and a change fires the owner's property event under the given name.
 */
final class P1ReferenceListSupport implements Serializable {
    private P1NodeBase _owner;
    private String _propName;
    private List _references;

    P1ReferenceListSupport(P1NodeBase owner, String propName) {
        _owner = owner;
        _propName = propName;
    }

    /**
     * Returns a read-only view of the references, or Collections.EMPTY_LIST
     * when there are none.
     */
    List getReferenceList() {
        return (_references == null || _references.isEmpty()) ?
            Collections.EMPTY_LIST : Collections.unmodifiableList(_references);
    }

    /**
     * Replaces the references with a copy of list, whose elements are
     * P1References.  Dropped references are detached from their referents,
     * and added ones are made known to theirs.
     */
    void setReferenceList(List list) {
        List old = getReferenceList();
        List oldRefs = new ArrayList(old);
        _references = new ArrayList(list);
        P1Util.updateParent(_owner, oldRefs, _references);

        for (int i = 0, n = oldRefs.size(); i < n; ++i) {
            P1Reference ref = (P1Reference) oldRefs.get(i);
            if (!_references.contains(ref)) {
                ref.setListSupport(null);
                ref.removeReference();
            }
        }
        for (int i = 0, n = _references.size(); i < n; ++i) {
            P1Reference ref = (P1Reference) _references.get(i);
            if (ref.getListSupport() != this) {
                ref.setListSupport(this);
                if (ref.getReferent() != null) {
                    ref.getReferent().addReference(ref);
                }
            }
        }
        _owner.firePropertyChange(_propName, old, getReferenceList());
    }

    /**
     * Takes the reference out of the list.
     */
    void removeReference(P1Reference ref) {
        List list = new ArrayList(getReferenceList());
        if (list.remove(ref)) {
            setReferenceList(list);
        }
    }

    /**
     * Returns a support for newOwner with new references to the same
     * referents.
     */
    P1ReferenceListSupport copy(P1NodeBase newOwner) {
        P1ReferenceListSupport copy = new P1ReferenceListSupport(newOwner, _propName);
        List refs = new ArrayList();
        for (int i = 0, n = getReferenceList().size(); i < n; ++i) {
            P1Reference ref = (P1Reference) _references.get(i);
            refs.add(new P1Reference(ref.getReferent()));
        }
        copy.setReferenceList(refs);
        return copy;
    }
}
