/*
 * Clipboard behaviour for observation nodes. Copy wraps the observation in ObservationClipData;
 * cut does the same and then removes the observation from its parent list. Paste dispatches on the
 * memento's type. Targets and target lists are attached as references within the observation's
 * document. Constraints and constraint lists go through ConstraintOps, and the builder then adds a
 * constraints folder tree node if one is missing. A copied observation is inserted directly after
 * the one the paste targets.
 */
package edu.velnero.phase1.tool.app.obsTree.clientData;

import edu.velnero.phase1.model.IP1Constraint;
import edu.velnero.phase1.model.IP1ConstraintRefList;
import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Observation;
import edu.velnero.phase1.model.P1ObservationList;
import edu.velnero.phase1.model.P1Target;
import edu.velnero.phase1.model.P1Util;
import edu.velnero.phase1.tool.app.obsTree.model.ObsTreeBuilder;
import edu.velnero.phase1.tool.app.obsTree.model.ObsTreeUserObject;
import edu.velnero.phase1.tool.app.obsTree.model.ObsTreeUtil;
import edu.velnero.phase1.tool.ext.IPitExtension;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

class ObservationClipboardAdapter extends DefaultClipboardAdapter {
  private ObsTreeBuilder _builder;

  ObservationClipboardAdapter(ObsTreeBuilder builder) {
    _builder = builder;
  }

  private void _addConstraintsNode(DefaultMutableTreeNode obsNode,
                                   IP1ConstraintRefList consList) {

    // Only the first child is checked, because the constraints folder is always inserted at index
    // 0.
    DefaultMutableTreeNode child = (obsNode.getChildCount() > 0) ?
      (DefaultMutableTreeNode) obsNode.getChildAt(0) : null;
    String tag = "Constraints Folder";

    // A new folder is built when the node has no children or when its first child carries a
    // different tag, so repeated pastes do not add duplicate folders.
    if ((child == null) ||
        !((ObsTreeUserObject) child.getUserObject()).getTag().equals(tag)){
      DefaultTreeModel model = ObsTreeUtil.getTreeModel(obsNode);
      child = _builder.createConstraintsNode(consList, tag);
      obsNode.insert(child, 0);
      // new int[1] holds the single index 0, which matches the insert position; the model must be
      // notified or the view will not show the new child.
      model.nodesWereInserted(obsNode, new int[1]);
    }
  }

  private void _pasteConstraint(IObsTreeClipboardAdapter.Environment env,
                                IP1Constraint constraint) {

    IPitExtension ext = env.pitExtension;
    // The cast requires the observation model object to also be a constraint reference list;
    // canPaste checks only that it is a P1Observation.
    IP1ConstraintRefList consList = (IP1ConstraintRefList) env.p1Node;

    ConstraintOps.addReferenceTo(constraint, ext, consList, null);
    _addConstraintsNode(env.treeNode, consList);
  }

  private void _pasteConstraintList(IObsTreeClipboardAdapter.Environment env,
                                    List constraintList) {

    IPitExtension ext = env.pitExtension;
    IP1ConstraintRefList consList = (IP1ConstraintRefList) env.p1Node;

    ConstraintOps.addReferencesTo(constraintList, ext, consList, null);
    _addConstraintsNode(env.treeNode, consList);
  }

  private void _pasteObservation(IObsTreeClipboardAdapter.Environment env,
                                 ObservationClipData obsData) {

    P1Observation obs = (P1Observation) env.p1Node;
    P1ObservationList obsList = (P1ObservationList) obs.getParent();

    // Edits a copy of the list and writes it back through setObservations instead of changing the
    // returned list in place.
    List list = new ArrayList(obsList.getObservations());
    Object newObs = obsData.getObservationCopy(env);
    // For example, with [A, B, C] and a paste on B, index is 1 and the copy lands at 2, giving [A,
    // B, new, C]; if obs is not found, index -1 puts the copy at the front.
    int index = list.indexOf(obs);
    list.add(index+1, newObs);

    obsList.setObservations(list);
  }

  private void _pasteTarget(IObsTreeClipboardAdapter.Environment env,
                            P1Target target) {

    P1Observation obs = (P1Observation) env.p1Node;
    P1Document doc = P1Util.getDocument(obs);
    // Target references are resolved within the document, so an observation that is not attached
    // to a document silently ignores the paste.
    if (doc == null) return;
    TargetOps.addReferenceTo(target, doc, obs, null);
  }

  private void _pasteTargetList(IObsTreeClipboardAdapter.Environment env,
                                List targetList) {

    P1Observation obs = (P1Observation) env.p1Node;
    P1Document doc = P1Util.getDocument(obs);
    if (doc == null) return;
    TargetOps.addReferencesTo(targetList, doc, obs, null);
  }

  public boolean canCopy(IObsTreeClipboardAdapter.Environment env) {
    return (env.p1Node instanceof P1Observation);
  }

  public boolean canCut(IObsTreeClipboardAdapter.Environment env) {
    // We take the same things from an observation node to cut as we do
    // to copy.
    return canCopy(env);
  }

  public boolean canPaste(IObsTreeClipboardAdapter.Environment env,
                          Object memento) {

    // Accepts five memento kinds, and only when the paste target is an observation; everything
    // else is refused.
    if ((memento instanceof P1Target)              ||
        (memento instanceof IP1Constraint)         ||
        ConstraintOps.isConstraintList(memento)    ||
        TargetOps.isTargetList(memento)            ||
        (memento instanceof ObservationClipData)) {

      if (!(env.p1Node instanceof P1Observation)) {
        return false;
      }

      return true;
    }

    return false;
  }

  public Object copy(IObsTreeClipboardAdapter.Environment env) {
    return new ObservationClipData((P1Observation) env.p1Node);
  }

  public Object cut(IObsTreeClipboardAdapter.Environment env) {
    P1Observation obs = (P1Observation) env.p1Node;
    // Clip data is built before removal so that it captures the observation together with its
    // constraints and targets; the list is written back only if the observation was really in it.
    Object obsData = new ObservationClipData(obs);
    P1ObservationList obsList = (P1ObservationList) obs.getParent();

    List list = new ArrayList(obsList.getObservations());
    if (list.remove(obs)) {
      obsList.setObservations(list);
    }

    return obsData;
  }

  public void paste(IObsTreeClipboardAdapter.Environment env, Object memento) {
    if (memento instanceof P1Target) {
      _pasteTarget(env, (P1Target) memento);
    } else if (memento instanceof IP1Constraint) {
      _pasteConstraint(env, (IP1Constraint) memento);
    } else if (memento instanceof List) {
      List list = (List) memento;

      // Make sure that there is something there
      if (list.size() == 0) return;

      Object obj = list.get(0);

      if (obj instanceof IP1Constraint) {
        _pasteConstraintList(env, list);
      } else if (obj instanceof P1Target) {
        _pasteTargetList(env, list);
      }
    } else if (memento instanceof ObservationClipData) {
      _pasteObservation(env, (ObservationClipData) memento);
    }
  }
}
