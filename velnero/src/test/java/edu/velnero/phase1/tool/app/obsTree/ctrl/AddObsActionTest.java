/*
 * Builds a document registered in PitProposalStore, with two targets in its catalog and a list
 * that already holds one observation. It then adds observations for both targets at once and
 * checks their count, order and target references.
 */
package edu.velnero.phase1.tool.app.obsTree.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Observation;
import edu.velnero.phase1.model.P1ObservationList;
import edu.velnero.phase1.model.P1Reference;
import edu.velnero.phase1.model.P1Target;
import edu.velnero.phase1.tool.shared.PitProposalStore;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * "Add Obs" adds one observation for each chosen target, after those the
 * list has.
 */
public class AddObsActionTest {

    @Test
    public void oneObservationIsAddedPerChosenTarget() {
        P1Document doc = new P1Document();
        PitProposalStore.addEntry(doc);
        P1ObservationList obsList = new P1ObservationList();
        // The observation already present occupies index 0, so the new ones must land at indexes 1
        // and 2.
        obsList.setObservations(Arrays.asList(new Object[] { new P1Observation() }));
        P1Target a = new P1Target();
        a.setName("A");
        P1Target b = new P1Target();
        b.setName("B");
        // The wizard offers the document's own targets.
        PitProposalStore.getEntry(doc).getTargetCatalog().addTarget(a);
        PitProposalStore.getEntry(doc).getTargetCatalog().addTarget(b);

        AddObsAction.addObservations(obsList, new P1Target[] { a, b }, doc);

        List observations = obsList.getObservations();
        // One existing observation plus one per chosen target: 1 + 2 = 3.
        assertEquals(3, observations.size());
        P1Target[] expected = { a, b };
        for (int i = 0; i < 2; ++i) {
            List refs = ((P1Observation) observations.get(i + 1)).getTargetReferences();
            assertEquals(1, refs.size());
            // Each new observation holds exactly one reference, and it points to the very target
            // object given, in the order of the array passed in.
            assertSame(expected[i], ((P1Reference) refs.get(0)).getReferent());
        }
    }
}
