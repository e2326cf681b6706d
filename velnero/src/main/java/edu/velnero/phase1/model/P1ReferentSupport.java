package edu.velnero.phase1.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the references to an IP1Referent.  The referent fires its own
 * "References" events around the calls.
 */
public final class P1ReferentSupport implements Serializable {
    private IP1Referent _owner;
    private List _references = new ArrayList();

    public P1ReferentSupport(IP1Referent owner) {
        _owner = owner;
    }

    /**
     * Adds the reference, unless it is already there.
     */
    public void addReference(P1Reference reference) {
        if (!_references.contains(reference)) {
            _references.add(reference);
        }
    }

    public void removeReference(P1Reference reference) {
        _references.remove(reference);
    }

    /**
     * Tells the references that the referent is removed from the document:
     * each is taken out of the list that holds it, so none is left pointing
     * at the removed referent.
     */
    public void fireRemovalNotice() {
        P1Reference[] refs = getReferences();
        for (int i = 0; i < refs.length; ++i) {
            refs[i].removeFromList();
        }
        _references.clear();
    }

    public int getReferenceCount() {
        return _references.size();
    }

    /**
     * Returns a copy of the references.
     */
    public P1Reference[] getReferences() {
        return (P1Reference[]) _references.toArray(new P1Reference[_references.size()]);
    }
}
