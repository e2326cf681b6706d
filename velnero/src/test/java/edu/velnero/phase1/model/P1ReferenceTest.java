/*
 * Checks the bookkeeping between P1Reference, the targets it points at and the observations that
 * hold it. Setting an observation's reference list adds to each referent's count and makes the
 * observation the reference's parent. Cloning an observation makes new references to the same
 * targets, and emptying the lists brings the counts back down. A cloned target starts at zero, and
 * a catalog that drops a target fires one Targets event and removes references to that target from
 * observations.
 */
package edu.velnero.phase1.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Reference counts follow the references that observations hold, and the
 * target catalog tells its listeners and the observations of its changes.
 */
public class P1ReferenceTest {

    @Test
    public void countsFollowReferenceListsAndClone() {
        P1Target target = new P1Target();
        P1Observation obs = new P1Observation();
        P1Reference ref = new P1Reference(target);

        obs.setTargetReferences(Arrays.asList(ref));
        // Setting the list both counts the reference on its target and makes the observation the
        // reference's parent.
        assertEquals(1, target.getReferenceCount());
        assertSame(obs, ref.getParent());

        P1Observation copy = (P1Observation) obs.clone();
        // The clone holds a reference of its own to the same target, so the count rises from 1 to
        // 2.
        assertEquals(2, target.getReferenceCount());
        P1Reference copyRef = (P1Reference) copy.getTargetReferences().get(0);
        assertNotSame(ref, copyRef);
        assertSame(target, copyRef.getReferent());
        assertSame(copy, copyRef.getParent());

        // Replacing a list with an empty one takes one off the count for each reference dropped: 2
        // → 1 here, then 1 → 0 for the copy.
        obs.setTargetReferences(new ArrayList());
        assertEquals(1, target.getReferenceCount());
        copy.setTargetReferences(new ArrayList());
        assertEquals(0, target.getReferenceCount());
    }

    @Test
    public void clonedTargetStartsWithoutReferences() {
        P1Target target = new P1Target();
        target.setName("M31");
        // The observation is dropped at once, but its reference still counts on the target, which
        // stays at 1 below.
        new P1Observation().setTargetReferences(Arrays.asList(new P1Reference(target)));

        P1Target clone = (P1Target) target.clone();
        assertEquals("M31", clone.getName());
        // The clone starts at 0 while the original keeps its 1, and it gets coordinates of its own
        // rather than sharing them.
        assertEquals(0, clone.getReferenceCount());
        assertNotSame(target.getCoordinates(), clone.getCoordinates());
        assertEquals(1, target.getReferenceCount());
    }

    @Test
    public void catalogFiresTargetsAndDropsReferencesToRemovedTargets() {
        P1TargetCatalog catalog = new P1TargetCatalog();
        final List events = new ArrayList();
        catalog.addPropertyChangeListener("Targets", (PropertyChangeEvent e) -> events.add(e));

        P1Target kept = new P1Target();
        P1Target dropped = new P1Target();
        catalog.setTargets(Arrays.asList(kept, dropped));
        // One event per setTargets call, carrying the new list as its new value.
        assertEquals(1, events.size());
        assertEquals(Arrays.asList(kept, dropped), ((PropertyChangeEvent) events.get(0)).getNewValue());
        assertSame(catalog, dropped.getParent());

        P1Observation obs = new P1Observation();
        obs.setTargetReferences(Arrays.asList(new P1Reference(kept), new P1Reference(dropped)));

        // Dropping a target from the catalog also removes observations' references to it, leaving
        // one reference, and brings the dropped target's count to zero.
        catalog.setTargets(Arrays.asList(kept));
        assertEquals(2, events.size());
        assertEquals(1, obs.getTargetReferences().size());
        assertSame(kept, ((P1Reference) obs.getTargetReferences().get(0)).getReferent());
        assertEquals(0, dropped.getReferenceCount());
    }
}
