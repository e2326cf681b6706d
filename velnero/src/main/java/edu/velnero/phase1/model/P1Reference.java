package edu.velnero.phase1.model;

/**
 * A reference from a node's reference list to a referent, such as a target,
 * a constraint or a resource.  Its parent is the node that holds the list.
 * References are compared by identity.
 */
public final class P1Reference extends P1NodeBase {
    private IP1Referent _referent;
    // the list that holds this reference, if any
    private P1ReferenceListSupport _listSupport;

    /**
     * Creates a reference to the referent, which may be null until it is
     * resolved.  The referent learns of the reference when the reference
     * is put into a reference list.
     */
    public P1Reference(IP1Referent referent) {
        super();
        _referent = referent;
    }

    public IP1Referent getReferent() {
        return _referent;
    }

    /**
     * Only sets the referent; the caller tells the referent of the
     * reference.
     */
    public void setReferent(IP1Referent referent) {
        _referent = referent;
    }

    /**
     * Detaches this reference from its referent.  Calling it again does
     * nothing more.
     */
    public void removeReference() {
        if (_referent != null) {
            _referent.removeReference(this);
        }
    }

    /**
     * Takes this reference out of the list that holds it, which detaches it
     * from its referent.
     */
    void removeFromList() {
        if (_listSupport != null) {
            _listSupport.removeReference(this);
        } else {
            removeReference();
        }
    }

    void setListSupport(P1ReferenceListSupport listSupport) {
        _listSupport = listSupport;
    }

    P1ReferenceListSupport getListSupport() {
        return _listSupport;
    }

    public String toString() {
        return "Reference to " + _referent;
    }
}
