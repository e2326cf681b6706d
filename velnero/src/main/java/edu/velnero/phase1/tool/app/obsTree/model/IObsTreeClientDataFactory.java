/*
 * Supplies the view's client data for each kind of tree node; ObsTreeBuilder calls one method per
 * node it creates and stores the result in that node's ObsTreeUserObject.
 */
package edu.velnero.phase1.tool.app.obsTree.model;

import edu.velnero.phase1.model.IP1Node;

public interface IObsTreeClientDataFactory {
    public Object createConstraintRefNodeData(IP1Node p1Node);
    public Object createConstraintsNodeData(IP1Node p1Node);
    public Object createObservationNodeData(IP1Node p1Node);
    public Object createProgramNodeData(IP1Node p1Node);
    public Object createResourcesNodeData(IP1Node p1Node);
    public Object createTargetRefNodeData(IP1Node p1Node);
    public Object createTargetsNodeData(IP1Node p1Node);
}
