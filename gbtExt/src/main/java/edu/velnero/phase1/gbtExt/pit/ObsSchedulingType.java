/*
 * Manages the observation-scheduling constraints stored on a gbtPart through the tool's
 * constraint-type interface. Every change copies the part's current list, edits the copy and
 * stores it back through setObsSchedulingConstraints, never changing the list the getter returned.
 * Membership checks use the list's equals-based lookup, and every instance of this type compares
 * equal to every other because equality depends only on the class.
 */
package edu.velnero.phase1.gbtExt.pit;

import edu.velnero.phase1.gbtExt.model.ObsScheduling;
import edu.velnero.phase1.gbtExt.model.gbtPart;
import edu.velnero.phase1.model.IP1Constraint;
import edu.velnero.phase1.model.IP1Referent;
import edu.velnero.phase1.tool.ext.IPitExtConstraintEditor;
import edu.velnero.phase1.tool.ext.IPitExtConstraintType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ObsSchedulingType implements IPitExtConstraintType {

    private gbtPart _gbtPart;

    ObsSchedulingType(gbtPart gbtPart) {
        _gbtPart = gbtPart;
    }

    /**
     * A constraint that is not an ObsScheduling fails the cast with ClassCastException before the
     * list is read; one already present is ignored, so adding it twice leaves a single entry.
     */
    public void addInstance(IP1Constraint c) throws ClassCastException {
        ObsScheduling os = (ObsScheduling) c;

        List cs = _gbtPart.getObsSchedulingConstraints();
        if (cs.contains(c)) return;

        List newCs = new ArrayList(cs);
        newCs.add(os);
        _gbtPart.setObsSchedulingConstraints(newCs);
    }

    public boolean contains(IP1Constraint c) {
        return _gbtPart.getObsSchedulingConstraints().contains(c);
    }

    public IPitExtConstraintEditor createEditor() {
        return new ObsSchedulingEditor();
    }

    /**
     * The new constraint is appended last and is already stored on the part when it is returned.
     */
    public IP1Constraint createInstance() {
        ObsScheduling os = new ObsScheduling();

        List newCs = new ArrayList(_gbtPart.getObsSchedulingConstraints());
        newCs.add(os);
        _gbtPart.setObsSchedulingConstraints(newCs);

        return os;
    }

    /**
     * Equality and hashCode both depend only on the runtime class, so any two ObsSchedulingType
     * objects are equal and hash alike.
     */
    public boolean equals(Object o) {
        return o.getClass().equals(this.getClass());
    }

    public String getDisplayName(IP1Constraint c) {
        return getShortName();
    }

    public IP1Constraint[] getInstances() {
        List ebifs = _gbtPart.getObsSchedulingConstraints();
        return (IP1Constraint[]) ebifs.toArray(new IP1Constraint[ebifs.size()]);
    }

    public String getShortName() {
        return gbtUtil.getUIProperties().getString("obsScheduling.shortName");
    }

    public int hashCode() {
        return this.getClass().hashCode();
    }

    public boolean isUniqueInScope() {
        return true;
    }

    /**
     * Removes only the first element equal to c; when c is absent it returns false and leaves the
     * part untouched.
     */
    public boolean removeInstance(IP1Constraint c) {
        boolean removed = false;

        List cs = _gbtPart.getObsSchedulingConstraints();
        int i = cs.indexOf(c);
        if (i != -1) {
            List newCs = new ArrayList(cs);
            newCs.remove(i);
            _gbtPart.setObsSchedulingConstraints(newCs);
            removed = true;
        }

        return removed;
    }

    /**
     * Drops each constraint whose reference count is 0, so [A(2), B(0)] becomes [A]. Every element
     * must be an IP1Referent, and the setter runs only if something was removed.
     */
    public void removeUnusedInstances() {
        boolean changed = false;
        List originalCs = _gbtPart.getObsSchedulingConstraints();
        List newCs = new ArrayList(originalCs);
        for (Iterator it = newCs.iterator(); it.hasNext();) {
            IP1Referent ref = (IP1Referent) it.next();
            if (ref.getReferenceCount() == 0) {
                it.remove();
                changed = true;
            }
        }
        if (changed) _gbtPart.setObsSchedulingConstraints(newCs);
    }
}
