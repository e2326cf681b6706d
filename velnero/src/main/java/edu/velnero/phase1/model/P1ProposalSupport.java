/*
 * Holds two list properties of a proposal node, both empty until set. Each setter checks element
 * types through P1Util, stores its own copy of the list and fires a property change whose new
 * value is a read-only view. Only the allocations are handed to P1Util.updateParent, since they
 * are nodes while the publications are plain Strings.
 */
package edu.velnero.phase1.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The support a proposal gives for an observatory: publications from
 * earlier time and earlier allocations.
 */
public final class P1ProposalSupport extends P1NodeBase {

    public static final String ALLOCATIONS_PROP = "Allocations";
    public static final String PUBLICATIONS_PROP = "Publications";

    private List _allocations;
    private List _publications;

    public P1ProposalSupport() {
    }

    /**
     * Absent keys keep the defaults.  Allocations is a List of
     * P1Allocations, Publications a List of Strings.
     */
    public P1ProposalSupport(Map map) {
        // Goes through the setters, so map values get the same element checks and copies as later
        // edits do.
        Object obj = map.get(ALLOCATIONS_PROP);
        if (obj != null) {
            setAllocations((List) obj);
        }
        obj = map.get(PUBLICATIONS_PROP);
        if (obj != null) {
            setPublications((List) obj);
        }
    }

    public List getAllocations() {
        if (_allocations == null) {
            return Collections.EMPTY_LIST;
        }
        return Collections.unmodifiableList(_allocations);
    }

    public List getPublications() {
        if (_publications == null) {
            return Collections.EMPTY_LIST;
        }
        return Collections.unmodifiableList(_publications);
    }

    public void setAllocations(List allocations) throws ClassCastException {
        P1Util.checkListTypes(allocations, P1Allocation.class);
        // The old value is the replaced internal list, which nothing modifies after this, so
        // listeners see the previous contents.
        List oldVal = _allocations;
        P1Util.updateParent(this, oldVal, allocations);
        _allocations = new ArrayList(allocations);
        firePropertyChange(ALLOCATIONS_PROP, oldVal, getAllocations());
    }

    public void setPublications(List publications) throws ClassCastException {
        P1Util.checkListTypes(publications, String.class);
        List oldVal = _publications;
        _publications = new ArrayList(publications);
        firePropertyChange(PUBLICATIONS_PROP, oldVal, getPublications());
    }
}
