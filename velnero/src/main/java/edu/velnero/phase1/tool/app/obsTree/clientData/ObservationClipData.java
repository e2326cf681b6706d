package edu.velnero.phase1.tool.app.obsTree.clientData;

import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Observation;
import edu.velnero.phase1.model.P1Util;
import edu.velnero.phase1.tool.ext.IPitExtension;

import java.util.Collections;
import java.util.List;

//
// An internal class for storing an observation, its constraints, and
// its targets in a clipboard adapter memento.  It has the constraints
// and targets removed, but they are separated out and stored for when
// the observation is copied back into a document.
//
class ObservationClipData {
  private P1Observation _obs;
  private List _constraintList;
  private List _targetList;

  ObservationClipData(P1Observation obs) {
    // Keep a private copy of the observation
    _obs = (P1Observation) obs.clone();

    // The lists are taken from the clone before its references are cleared. Reversing the order
    // would store empty lists.
    _constraintList = ConstraintsClipboardAdapter.getConstraintList(_obs);
    _targetList = TargetsClipboardAdapter.getTargetList(_obs);

    // The stored observation keeps no references of its own. They are rebuilt from the saved lists
    // on every paste.
    _obs.setConstraintReferences(Collections.EMPTY_LIST);
    _obs.setTargetReferences(Collections.EMPTY_LIST);
  }

  /**
   * Each call clones again and re-adds the references against the paste destination's extension
   * and document, so one memento can be pasted any number of times.
   */
  P1Observation getObservationCopy(IObsTreeClipboardAdapter.Environment env) {
    // Return a fresh copy so the stored observation can be pasted again
    P1Observation obs = (P1Observation) _obs.clone();

    IPitExtension ext = env.pitExtension;
    ConstraintOps.addReferencesTo(_constraintList, ext, obs, null);

    P1Document doc = P1Util.getDocument(env.p1Node);
    TargetOps.addReferencesTo(_targetList, doc, obs, null);

    return obs;
  }
}
