package edu.velnero.phase1.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The object containing all of the segments that define a document
 * root for a Gemini Phase 1 document.  A Document object may be
 * instantiated using the constructor which expects a Map object
 * whose keys are property Strings assigned to their corresponding values.
 *
 */
public final class P1Document extends P1NodeBase {
    /**
     * Name of property to set the creation date of this document.
     * @see #getCreated
     */
    public static final String CREATED_PROP  = "Created";

    /**
     * Name of property to set the last modification date of this document.
     * @see #getLastModified
     */
    public static final String LAST_MODIFIED_PROP  = "LastModified";

    /**
     * Name of property to set common segment of this document.
     * @see #getCommon
     */
    public static final String COMMON_PROP      = "Common";

    /**
     * Name of property to set the list of observatories for this document.
     * @see #getObservatories
     * @see #setObservatories
     * @see P1Observatory
     */
    public static final String OBSERVATORIES_PROP    = "Observatories";

    /**
     * The date this document was created.
     */
    private Date               _created;

    /**
     * The date this document was last modified.
     */
    private Date               _lastModified;

    /**
     * The model representation of the common segment on the Phase 1 document.
     */
    private P1Common           _common;

    /**
     * The list of optional observatory segments.
     */
    private List               _observatories;

    /**
     * Constructs an empty document.  The common segment is only created
     * when its getter method is called.
     */
    public P1Document() {
        /*
         * Note: _common is created on demand with getCommon() which 
         * makes sure node hierarchy references to parent are ensured.
         */
    }

    /**
     * Constructs with a property set.
     * @param properties a map of document properties.
     *
     * @throws ClassCastException if a property value is not of a super type of
     *                            the actual setter method's parameter.
     */
    public P1Document(Map properties) {
        Object value = properties.get(CREATED_PROP);
        // A value of the wrong type throws ClassCastException. An absent value leaves the field
        // null.
        if (value != null) _created = (Date) value;

        value = properties.get(LAST_MODIFIED_PROP);
        if (value != null) _lastModified = (Date) value;

        value = properties.get(COMMON_PROP);
        if (value != null) {
            _common = (P1Common) value;
            // Links the supplied common segment back to this document, as getCommon does for one
            // it creates.
            setChildsParent(_common, true);
        }

        value = properties.get(OBSERVATORIES_PROP);
        // This goes through the setter, so the list is type-checked, parents are updated, a copy
        // is kept and an event is fired.
        if (value != null) setObservatories((List) value);
    }

    /**
     * Gets the common segment for this document, creating an empty one
     * if it hasn't been set.
     * @return the common segment for this document.
     */
    public P1Common getCommon() {
        // Creation is lazy, so this never returns null and the new segment always gets this
        // document as its parent.
        if (_common == null) {
            _common = new P1Common();
            _common.setParent(this);
        }
        return _common;
    }

    /**
     * Gets the creation date for this document.
     * @return the creation date for this document or null if it hasn't been set.
     */
    public Date getCreated() {
        return _created;
    }

    /**
     * Gets the last modification date for this document.
     * @return the last modification date for this document or null if
     *         it hasn't been set.
     */
    public Date getLastModified() {
        return _lastModified;
    }

    /**
     * Gets a list of the observatory segments.
     * @return a list of the observatory segments.  May be an empty list
     *         if none are set.
     */
    public List getObservatories() {
        // Callers get a read-only view. If the list was never set, they get the shared empty list.
        return (_observatories == null) ? Collections.EMPTY_LIST : Collections.unmodifiableList(_observatories);
    }

    /**
     * Gets the {@link P1Observatory} whose observatoryID is equal
     * to the specified observatory identifier.
     * @return the observatory associated with the given identifier
     *         or null if not found.
     */
    public P1Observatory lookupObservatory(String obsID) {
        List observatories  = getObservatories();
        int              size         = observatories.size();
        P1Observatory      observatory  = null;
        for (int i=0; i<size; ++i) {
            observatory = (P1Observatory) observatories.get(i);
            // The first match wins when IDs repeat. A null obsID fails equals and never matches.
            if (observatory.getObservatoryID().equals(obsID)) return observatory;
        }
        return null;
    }

    /**
     * Sets the list of observatory segments.
     */
    public void setObservatories(List lst)
                          throws ClassCastException {
        // Types are checked before any field changes.
        P1Util.checkListTypes(lst, P1Observatory.class);
        List oldList = _observatories;
        P1Util.updateParent(this, oldList, lst);
        // The caller's list is copied, so later edits to it do not affect this document.
        _observatories = new ArrayList(lst);
        // The new value sent to listeners is the read-only view of the copy, not the caller's
        // list.
        firePropertyChange(OBSERVATORIES_PROP, oldList, getObservatories());
    }
}
