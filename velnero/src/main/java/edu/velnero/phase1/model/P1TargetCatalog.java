package edu.velnero.phase1.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The proposal's catalog of targets.
 */
public final class P1TargetCatalog extends P1NodeBase {

    public static final String TARGETS_PROP = "Targets";

    private List _targets;

    public P1TargetCatalog() {
    }

    /**
     * Targets is a List of P1Targets; an absent key leaves the catalog empty.
     */
    public P1TargetCatalog(Map map) {
        Object obj = map.get(TARGETS_PROP);
        if (obj != null) {
            setTargets((List) obj);
        }
    }

    public List getTargets() {
        if (_targets == null) {
            return Collections.EMPTY_LIST;
        }
        return Collections.unmodifiableList(_targets);
    }

    /**
     * Targets dropped from the catalog get a removal notice, which takes
     * the references to them out of the observations.
     */
    public void setTargets(List targets) throws ClassCastException {
        P1Util.checkListTypes(targets, P1Target.class);
        List oldVal = _targets;
        P1Util.updateParent(this, oldVal, targets);
        _targets = new ArrayList(targets);
        if (oldVal != null) {
            List removed = new ArrayList(oldVal);
            removed.removeAll(_targets);
            for (int i = 0, n = removed.size(); i < n; ++i) {
                ((P1Target) removed.get(i)).fireRemovalNotice();
            }
        }
        firePropertyChange(TARGETS_PROP, oldVal, getTargets());
    }
}
