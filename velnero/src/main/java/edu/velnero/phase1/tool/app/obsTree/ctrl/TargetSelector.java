package edu.velnero.phase1.tool.app.obsTree.ctrl;

import edu.velnero.phase1.model.P1Observation;
import edu.velnero.phase1.model.P1ObservationList;
import edu.velnero.phase1.model.P1Reference;
import edu.velnero.phase1.model.P1Target;
import edu.velnero.phase1.tool.shared.PitTargetCatalog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Holds one selection flag per target, in the order given at construction. The set of targets
 * never changes afterwards.
 */
final class TargetSelector {

    /**
     * A holder object for target selection data.
     */
    public static final class SelectionData {
        private P1Target _target;
        private boolean _selected;

        /**
         * Creates the selection data for this target.  The target is not
         * selected by default.
         */
        public SelectionData(P1Target target) {
            this(target, false);
        }

        /**
         * Creates the selection data for the target.
         *
         * @param target target
         * @param selected <code>true</code> if the target is currently
         * selected
         */
        public SelectionData(P1Target target, boolean selected) {
            _target = target;
            _selected = selected;
        }

        /**
         * Gets the target.
         */
        public P1Target getTarget() {
            return _target;
        }

        /**
         * Gets the selection state.
         */
        public boolean isSelected() {
            return _selected;
        }

        /**
         * Sets the selection state.
         */
        public void setSelected(boolean selected) {
            _selected = selected;
        }

    }

    private List _sdList;
    /**
     * This takes a snapshot of the catalog's science targets. Later changes to the catalog are not
     * reflected here.
     */
    public TargetSelector(PitTargetCatalog catalog) {
        List targets = catalog.getScienceTargets();
        _sdList = new ArrayList(targets.size());
        for (Iterator i = targets.iterator(); i.hasNext(); )
            _sdList.add(new SelectionData((P1Target) i.next()));
    }

    public TargetSelector(P1Target[] targets) {
        _sdList = new ArrayList(targets.length);
        for (int i = 0, len = targets.length; i < len; i++)
            _sdList.add(new SelectionData(targets[i]));
    }

    private void _addTargets(Set targets, List refList) {
        for (Iterator i = refList.iterator(); i.hasNext(); ) {
            P1Reference r = (P1Reference) i.next();
            // XXX if the referent is not a P1Target we have to do something else
            targets.add((P1Target) r.getReferent());
        }
    }

    /**
     * Results come back in construction order. If nothing is selected, the array is empty.
     */
    public P1Target[] getSelectedTargets() {
        List selected = new ArrayList();
        for (Iterator i = _sdList.iterator(); i.hasNext(); ) {
            SelectionData s = (SelectionData) i.next();
            if (s.isSelected()) selected.add(s.getTarget());
        }
        return (P1Target[]) selected.toArray(new P1Target[selected.size()]);
    }

    /**
     * Gets an array of all the {@link SelectionData} being operated on in the
     * order provided in the list provided at construction time.
     */
    public SelectionData[] getSelectionData() {
        // The array is new on each call, but the SelectionData objects are shared, so calling
        // setSelected on them changes this selector.
        SelectionData[] sda = new SelectionData[_sdList.size()];
        return (SelectionData[]) _sdList.toArray(sda);
    }

    /**
     * Sets the selection state of all of the targets to <code>true</code> or
     * <code>false</code> as requested.
     */
    public void selectAll(boolean selectState) {
        for (Iterator i = _sdList.iterator(); i.hasNext(); ) {
            SelectionData s = (SelectionData) i.next();
            s.setSelected(selectState);
        }
    }

    /**
     * Selects only the unused targets.  In other words, selects only those
     * targets in the catalog that are not mapped to by any of the observations
     * in the observation list.
     */
    public void selectUnused(P1ObservationList oList) {
        // This is the union of the targets referenced by every observation. Membership uses
        // P1Target equals and hashCode.
        Set usedTargets = new HashSet();
        for (Iterator i = oList.getObservations().iterator(); i.hasNext(); ) {
            P1Observation o = (P1Observation) i.next();
            _addTargets(usedTargets, o.getTargetReferences());
        }
        for (Iterator i = _sdList.iterator(); i.hasNext(); ) {
            SelectionData s = (SelectionData) i.next();
            // Every flag is overwritten, so earlier selections are discarded. Example: with
            // targets [A, B, C] and observations referencing A and C, only B ends up selected.
            s.setSelected(!usedTargets.contains(s.getTarget()));
        }
    }

}
