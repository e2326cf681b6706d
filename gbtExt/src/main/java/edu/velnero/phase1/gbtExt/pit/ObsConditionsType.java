/*
 * Keeps the list of ObsConditions constraints held by a gbtPart and serves it to the constraint
 * framework: adding, creating, listing, removing, pruning unreferenced entries and creating an
 * editor. Each change copies the part's current list into a new ArrayList, alters the copy and
 * hands it back through setObsConditionsConstraints, so the list the getter returned is never
 * altered here. Equality and hash code depend only on the class, so any two instances are
 * interchangeable as keys whatever part they wrap.
 */
package edu.velnero.phase1.gbtExt.pit;

import edu.velnero.phase1.gbtExt.model.ObsConditions;
import edu.velnero.phase1.gbtExt.model.gbtPart;
import edu.velnero.phase1.model.IP1Constraint;
import edu.velnero.phase1.model.IP1Referent;
import edu.velnero.phase1.tool.ext.IPitExtConstraintEditor;
import edu.velnero.phase1.tool.ext.IPitExtConstraintType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//=========================================================================
public final class ObsConditionsType implements IPitExtConstraintType {


    // =========================================================================
    //METHODS

    /**
     * Constructs a new <code>ObsConditionsType</code>.
     */
    ObsConditionsType(gbtPart gbtPart) {
        // The part is the only state; every method reads and writes the constraint list through
        // it.
        _gbtPart = gbtPart;
    }

    // =========================================================================
    //IPitExtConstraintType

    /**
     * @see IPitExtConstraintType#addInstance
     */
    public void addInstance(IP1Constraint instance) throws ClassCastException {
        // A non-ObsConditions argument throws ClassCastException here, before the part is touched;
        // null passes the cast.
        ObsConditions obsConditions = (ObsConditions) instance;
        List obsConditionsConstraints = _gbtPart.getObsConditionsConstraints();

        // Duplicates by equals are ignored: adding c to [c] leaves [c] and skips the setter.
        if (obsConditionsConstraints.contains(obsConditions)) {
            return;
        }

        // Changes a copy and then replaces the whole list, instead of mutating the getter's list.
        List nobsConditionsConstraints = new ArrayList(obsConditionsConstraints);
        nobsConditionsConstraints.add(obsConditions);
        _gbtPart.setObsConditionsConstraints(nobsConditionsConstraints);
    }

    /**
     * @see IPitExtConstraintType#contains
     */
    public boolean contains(IP1Constraint instance) {
        return _gbtPart.getObsConditionsConstraints().contains(instance);
    }

    /**
     * @see IPitExtConstraintType#createEditor
     */
    public IPitExtConstraintEditor createEditor() {
        return new ObsConditionsEditor();
    }

    /**
     * @see IPitExtConstraintType#createInstance
     */
    public IP1Constraint createInstance() {
        ObsConditions obsConditions = new ObsConditions();
        // There is no duplicate check here, unlike addInstance; the new object is appended
        // unconditionally and returned already attached to the part.
        List nobsConditionsConstraints = new ArrayList(_gbtPart.getObsConditionsConstraints());
        nobsConditionsConstraints.add(obsConditions);
        _gbtPart.setObsConditionsConstraints(nobsConditionsConstraints);
        return obsConditions;
    }

    /**
     * @see IPitExtConstraintType#equals
     */
    public boolean equals(Object obj) {
        // Two ObsConditionsType objects are equal even if they wrap different parts.
        return obj != null && obj.getClass().equals(getClass());
    }

    /**
     * @see IPitExtConstraintType#getDisplayName
     */
    public String getDisplayName(IP1Constraint instance) {
        // The instance is ignored, so every constraint of this type shows the same short name.
        return getShortName();
    }

    /**
     * @see IPitExtConstraintType#getInstances
     */
    public IP1Constraint[] getInstances() {
        List obsConditionsConstraints = _gbtPart.getObsConditionsConstraints();
        // Sizing the array to the list lets toArray fill and return that array; an empty list
        // yields a zero-length array.
        return (IP1Constraint[]) obsConditionsConstraints.toArray(new IP1Constraint[obsConditionsConstraints.size()]);
    }

    /**
     * @see IPitExtConstraintType#getShortName
     */
    public String getShortName() {
        // Looked up under "obsConditions.shortName" on each call.
        return gbtUtil.getUIProperties().getString("obsConditions.shortName");
    }

    /**
     * @see IPitExtConstraintType#hashCode
     */
    public int hashCode() {
        // Matches equals, which compares only the class.
        return getClass().hashCode();
    }

    /**
     * @see IPitExtConstraintType#isUniqueInScope
     */
    public boolean isUniqueInScope() {
        return true;
    }

    /**
     * @see IPitExtConstraintType#removeInstance
     */
    public boolean removeInstance(IP1Constraint instance) {
        boolean removed = false;
        List obsConditionsConstraints = _gbtPart.getObsConditionsConstraints();
        // indexOf finds only the first match, so removing a from [a, b, a] leaves [b, a].
        int idx = obsConditionsConstraints.indexOf(instance);
        if (idx != -1) {
            List nobsConditionsConstraints = new ArrayList(obsConditionsConstraints);
            nobsConditionsConstraints.remove(idx);
            _gbtPart.setObsConditionsConstraints(nobsConditionsConstraints);
            removed = true;
        }
        // False means the instance was absent and the part was left unchanged.
        return removed;
    }

    /**
     * @see IPitExtConstraintType#removeUnusedInstances
     */
    public void removeUnusedInstances() {
        boolean modified = false;
        List newObsConditionsConstraints = new ArrayList(_gbtPart.getObsConditionsConstraints());

        // Iterating over the copy allows Iterator.remove on it. Any element that is not an
        // IP1Referent throws ClassCastException during the cast, before the part is written.
        for (Iterator i = newObsConditionsConstraints.iterator(); i.hasNext();) {
            IP1Referent curInstance = (IP1Referent) i.next();
            if (curInstance.getReferenceCount() == 0) {
                i.remove();
                modified = true;
            }
        }

        // The setter is skipped when nothing was removed, for example when the list is empty or
        // every entry is still referenced.
        if (modified) {
            _gbtPart.setObsConditionsConstraints(newObsConditionsConstraints);
        }
    }

    /////////////////
    // VARIABLES
    /////////////////
    private gbtPart _gbtPart;
}
