package edu.velnero.phase1.tool.shared;

import edu.velnero.phase1.model.P1Target;
import edu.velnero.phase1.model.P1TargetCatalog;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * This is a PIT wrapper for the target catalog model object so that
 * the target list can be updated in a consistent and efficient manner.
 */
public final class PitTargetCatalog implements PropertyChangeListener {

    /**
     * The <i>ScienceTargets</i> property name.
     */
    public static final String SCIENCE_TARGETS_PROP = "ScienceTargets";

    /**
     * The <i>SupportTargets</i> property name.
     */
    public static final String SUPPORT_TARGETS_PROP = "SupportTargets";

    private P1TargetCatalog _cat;
    private List _sciTargets;
    private List _supTargets;
    private PropertyChangeSupport _pcSupport;

    /**
     * Creates a new PitTargetCatalog object.  This object is not thread-safe.
     */
    public PitTargetCatalog(P1TargetCatalog cat) {
        _cat = cat;
        List[] lists = _parseLists();
        _sciTargets = lists[0];
        _supTargets = lists[1];
        // Listens only to the catalog's "Targets" property. Changes made to the catalog directly
        // then update the cached lists through propertyChange.
        cat.addPropertyChangeListener("Targets", this);
    }

    /**
     * Gets the PropertyChangeSupport object for this catalog.
     */
    private PropertyChangeSupport _getPropertyChangeSupport() {
        // Created on first use, so catalogs nobody listens to never allocate one.
        if (_pcSupport == null) {
            _pcSupport = new PropertyChangeSupport(this);
        }
        return _pcSupport;
    }

    /**
     * Parse the cat list into two separate lists, science and support.
     */
    private List[] _parseLists() {
        List catSci = new ArrayList();
        List catSup = new ArrayList();
        for (Iterator it=_cat.getTargets().iterator(); it.hasNext(); ) {
            P1Target target = (P1Target) it.next();
            // Every target type other than SCIENCE goes into the support list.
            if (target.getTargetType() == P1Target.TargetType.SCIENCE) {
                catSci.add(target);
            }
            else {
                catSup.add(target);
            }
        }
        // Index 0 holds the science list and index 1 the support list. Callers depend on this
        // order.
        List[] lists = new List[] {catSci, catSup};
        return lists;
    }

    /**
     * Stores a copy of the given science list and fires a property change
     * event if it differs from the current one.
     */
    private void _setScienceTargets(List sci) {
        List oldSci = _sciTargets;
        // Compared element by element with List.equals, so reparsing an unchanged catalog fires
        // nothing. The old list object is passed as the event's old value.
        if (!sci.equals(oldSci)) {
            // Copied, so later changes to the caller's list do not reach the cache.
            _sciTargets = new ArrayList(sci);
            firePropertyChange(SCIENCE_TARGETS_PROP, oldSci, getScienceTargets());
        }
    }

    /**
     * Stores a copy of the given support list and fires a property change
     * event if it differs from the current one.
     */
    private void _setSupportTargets(List sup) {
        List oldSup = _supTargets;
        if (!sup.equals(oldSup)) {
            _supTargets = new ArrayList(sup);
            firePropertyChange(SUPPORT_TARGETS_PROP, oldSup, getSupportTargets());
        }
    }

    /**
     * Adds a <code>PropertyChangeListener</code> for events about this object.
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        _getPropertyChangeSupport().addPropertyChangeListener(pcl);
    }

    /**
     * Adds a <code>PropertyChangeListener</code> for events about this object.
     */
    public void addPropertyChangeListener(String property, PropertyChangeListener pcl) {
        _getPropertyChangeSupport().addPropertyChangeListener(property, pcl);
    }

    /**
     * Add the given target and result a target list PropertyChange event if the
     * target was actually added (i.e., the target is not already in the list).
     */
    public void addTarget(P1Target target) {
        // If the list already contains the item, then there's nothing to do.
        if (contains(target)) return;
        // A new target is appended to the end of its own list.
        if (target.getTargetType() == P1Target.TargetType.SCIENCE) {
            List newSci = new ArrayList(getScienceTargets());
            newSci.add(target);
            setScienceTargets(newSci);
        }
        else {
            List newSup = new ArrayList(getSupportTargets());
            newSup.add(target);
            setSupportTargets(newSup);
        }
    }

    /**
     * Determines whether the catalog contains the given target.
     */
    public boolean contains(P1Target target) {
        // Searches only the list matching the target's type, using equals.
        if (target.getTargetType() == P1Target.TargetType.SCIENCE) {
            return _sciTargets.contains(target);
        }
        else {
            return _supTargets.contains(target);
        }
    }

    /**
     * Fires a property change event and notifies any listeners.
     */
    public void firePropertyChange(String propName, Object oldVal, Object newVal) {
        _getPropertyChangeSupport().firePropertyChange(propName, oldVal, newVal);
    }

    /**
     * Gets the list of science targets.
     */
    public List getScienceTargets() {
        // This is a read-only view of the current list. Each set replaces the list, so a view kept
        // from before a change still shows the old targets.
        return Collections.unmodifiableList(_sciTargets);
    }

    /**
     * Gets the number of targets in the science target list.
     */
    public int getScienceTargetsSize() {
        return _sciTargets.size();
    }

    /**
     * Gets the list of target support targets.
     */
    public List getSupportTargets() {
        return Collections.unmodifiableList(_supTargets);
    }

    /**
     * Gets the number of targets in the support target list.
     */
    public int getSupportTargetsSize() {
        return _supTargets.size();
    }

    /**
     * Re-reads the science and support lists when the underlying catalog's
     * targets change.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Reparses both lists on any "Targets" change. An event fires only for a list that
        // actually differs.
        List[] lists = _parseLists();
        List sci = lists[0];
        List sup = lists[1];
        _setScienceTargets(sci);
        _setSupportTargets(sup);
    }

    /**
     * Removes a <code>PropertyChangeListener</code> for events about this object.
     */
    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        _getPropertyChangeSupport().removePropertyChangeListener(pcl);
    }

    /**
     * Removes a <code>PropertyChangeListener</code> for events about this object.
     */
    public void removePropertyChangeListener(String property, PropertyChangeListener pcl) {
        _getPropertyChangeSupport().removePropertyChangeListener(property, pcl);
    }

    /**
     * Sets the list of science targets.  The list must consist only of
     * P1Target objects.
     */
    public void setScienceTargets(List sci) throws ClassCastException {
        // The catalog holds science targets first, then support. For example, sci [A, B] with
        // support [C] gives [A, B, C].
        List cat = new ArrayList(sci);
        cat.addAll(_supTargets);
        // The listener is removed during the write so this object's own change does not trigger a
        // reparse. The cache is then updated from sci directly.
        _cat.removePropertyChangeListener("Targets", this);
        _cat.setTargets(cat);
        // Reattached right away, so later changes made to the catalog directly are still picked
        // up.
        _cat.addPropertyChangeListener("Targets", this);
        _setScienceTargets(sci);
    }

    /**
     * Sets the list of support targets.  The list must consist only of
     * P1Target objects.
     */
    public void setSupportTargets(List sup) throws ClassCastException {
        List cat = new ArrayList(sup);
        // Science targets are inserted at index 0, keeping the same science-then-support order as
        // setScienceTargets.
        cat.addAll(0, _sciTargets);
        _cat.removePropertyChangeListener("Targets", this);
        _cat.setTargets(cat);
        _cat.addPropertyChangeListener("Targets", this);
        _setSupportTargets(sup);
    }
}
