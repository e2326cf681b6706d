/*
 * Adapts a gbtPart's list of site-quality constraints to the constraint-type interface, so the
 * tool can add, create, look up and remove them. Every change copies the part's current list,
 * edits the copy and hands it back through setSiteQualityConstraints instead of editing the
 * returned list. Equality and hashing depend only on the class, so any two instances count as the
 * same constraint type whichever part owns them.
 */
package edu.velnero.phase1.gbtExt.pit;

import edu.velnero.phase1.gbtExt.model.SiteQuality;
import edu.velnero.phase1.gbtExt.model.gbtPart;
import edu.velnero.phase1.model.IP1Constraint;
import edu.velnero.phase1.model.IP1Referent;
import edu.velnero.phase1.tool.ext.IPitExtConstraintEditor;
import edu.velnero.phase1.tool.ext.IPitExtConstraintType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The implementation of <code>IPitExtConstraintType</code> for
 * <code>SiteQuality</code>s.
 * <p>
 *
 * @see     SiteQuality
 */
public final class SiteQualityType implements IPitExtConstraintType {

    /**
     * The <code>gbtPart</code> that owns this instance.
     */
    private gbtPart _gbtPart;

    /**
     * Creates an instance of the class.
     *
     * @param gbtPart the <code>gbtPart</code> that owns this instance.
     */
    SiteQualityType(gbtPart gbtPart) {
        // Each later call reads and writes the list through this part.
        _gbtPart = gbtPart;
    }

    // Interface method.
    public void addInstance(IP1Constraint cons) throws ClassCastException {
        // A constraint that is not a SiteQuality fails this cast before the list is read or
        // changed.
        SiteQuality newSim = (SiteQuality) cons;

        List cons_lst = _gbtPart.getSiteQualityConstraints();
        // List.contains compares with equals, so adding a constraint that is already present does
        // nothing.
        if (cons_lst.contains(newSim))
            return;

        List list = new ArrayList(cons_lst);
        list.add(newSim);
        _gbtPart.setSiteQualityConstraints(list);
    }

    // Interface method.
    public boolean contains(IP1Constraint cons) {
        List cons_lst = _gbtPart.getSiteQualityConstraints();
        return cons_lst.contains(cons);
    }

    // Interface method.
    public IPitExtConstraintEditor createEditor() {
        return new SiteQualityEditor();
    }

    // Interface method.
    public IP1Constraint createInstance() {
        SiteQuality newSim = new SiteQuality();
        List list = new ArrayList(_gbtPart.getSiteQualityConstraints());
        list.add(newSim);
        _gbtPart.setSiteQualityConstraints(list);
        return newSim;
    }

    // Override Object.equals()
    public boolean equals(Object type) {
        // Compares classes only, which matches hashCode below.
        return (type.getClass().equals(getClass()));
    }

    // Interface method.
    public String getDisplayName(IP1Constraint cons) {
        return getShortName();
    }

    // Interface method.
    public IP1Constraint[] getInstances() {
        List cons_lst = _gbtPart.getSiteQualityConstraints();
        // The array is sized to the list, so its entries keep the list's order.
        return (IP1Constraint[]) cons_lst.toArray(new IP1Constraint[cons_lst.size()]);
    }

    // Interface method.
    public String getShortName() {
        return gbtUtil.getUIProperties().getString(SiteQualityEditorUI.KEY_PREFIX + ".shortName");
    }

    // Override Object.hashCode()
    public int hashCode() {
        return getClass().hashCode();
    }

    // Interface method.
    public boolean isUniqueInScope() {
        return true;
    }

    // Interface method.
    public boolean removeInstance(IP1Constraint cons) {
        boolean rv = false;

        List list = _gbtPart.getSiteQualityConstraints();
        // indexOf uses equals, and only the first matching entry is removed.
        int idx = list.indexOf(cons);
        if (idx != -1) {
            list = new ArrayList(list);
            list.remove(idx);
            _gbtPart.setSiteQualityConstraints(list);
            rv = true;
        }

        return rv;
    }

    /**
     * Cycle through the constraints and remove any unused site quality instances.
     */
    public void removeUnusedInstances() {
        // Scans a copy, e.g. reference counts 2, 0, 1 leave two entries, and the setter runs only
        // when at least one was dropped.
        List list = new ArrayList(_gbtPart.getSiteQualityConstraints());
        boolean removed = false;
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            // Each element is assumed to implement IP1Referent, or this cast throws.
            IP1Referent ref = (IP1Referent) iter.next();
            if (ref.getReferenceCount() == 0) {
                iter.remove();
                removed = true;
            }
        }

        if (removed) {
            _gbtPart.setSiteQualityConstraints(list);
        }
    }
}
