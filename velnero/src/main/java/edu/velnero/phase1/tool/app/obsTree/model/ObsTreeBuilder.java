/*
 * Builds a Swing tree that mirrors a P1 observation list. The root holds a resources folder
 * followed by one node per observation, and each observation holds a constraints folder and a
 * targets folder with one node per reference. Every node carries an ObsTreeUserObject that pairs
 * the P1 node with client data from the injected factory and a tag. Each node whose children come
 * from a list property gets a ChildTracker registered for that property, so later model changes
 * update the tree. createTreeModel stores the model on the root's user object, where
 * ObsTreeUtil.getTreeModel finds it for descendants.
 */
package edu.velnero.phase1.tool.app.obsTree.model;

import edu.velnero.phase1.model.IP1ConstraintRefList;
import edu.velnero.phase1.model.IP1Node;
import edu.velnero.phase1.model.P1Observation;
import edu.velnero.phase1.model.P1ObservationList;
import edu.velnero.phase1.model.P1Reference;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public final class ObsTreeBuilder {

    /**
     * These folder tags are what ObsTreeUtil.TagMatcher looks for; tracked children get the
     * property name as their tag instead.
     */
    public static final String CONSTRAINTS_FOLDER_TAG = "Constraints Folder";
    public static final String PROGRAM_FOLDER_TAG = "Program Folder";
    public static final String RESOURCES_FOLDER_TAG = "Resources Folder";
    public static final String TARGETS_FOLDER_TAG = "Targets Folder";

    //-----

    private IObsTreeClientDataFactory _dataFactory;

    //----

    public ObsTreeBuilder(IObsTreeClientDataFactory dataFactory) {
        // TBD assert dataFactory != null
        _dataFactory = dataFactory;
    }

    public DefaultMutableTreeNode createConstraintRefNode(P1Reference p1ConstraintRef, String tag) {
        // TBD assert p1ConstraintRef != null
        ObsTreeUserObject userObject = new ObsTreeUserObject(p1ConstraintRef, _dataFactory.createConstraintRefNodeData(p1ConstraintRef), tag);
        return new DefaultMutableTreeNode(userObject);
    }

    public DefaultMutableTreeNode createConstraintsNode(IP1ConstraintRefList p1ConstraintRefList, String tag) {
        // TBD assert p1ConstraintRefList != null
        ObsTreeUserObject userObject = new ObsTreeUserObject(p1ConstraintRefList, _dataFactory.createConstraintsNodeData(p1ConstraintRefList), tag);
        DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(userObject);

        TreeNodeFactory treeNodeFactory =
                new TreeNodeFactory() {
                    public DefaultMutableTreeNode createTreeNode(IP1Node p1Node, String tag) {
                        // The cast throws ClassCastException if the list holds anything other than
                        // a P1Reference.
                        return createConstraintRefNode((P1Reference) p1Node, tag);
                    }
                };

        // The tracker tags its children "ConstraintReferences" and appends them after the folder's
        // existing children, of which there are none at this point.
        p1ConstraintRefList.addPropertyChangeListener("ConstraintReferences",
                new ChildTracker(treeNode, treeNodeFactory, "ConstraintReferences", p1ConstraintRefList.getConstraintReferences()));

        return treeNode;
    }

    public DefaultMutableTreeNode createObservationNode(P1Observation p1Observation, String tag) {
        // TBD assert p1Observation != null
        ObsTreeUserObject userObject = new ObsTreeUserObject(p1Observation, _dataFactory.createObservationNodeData(p1Observation), tag);
        DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(userObject);

        // Passing the observation here relies on P1Observation being an IP1ConstraintRefList; the
        // constraints folder lands at index 0 and the targets folder at index 1.
        DefaultMutableTreeNode constraintsNode = createConstraintsNode(p1Observation, CONSTRAINTS_FOLDER_TAG);
        treeNode.add(constraintsNode);

        DefaultMutableTreeNode targetsNode = createTargetsNode(p1Observation, TARGETS_FOLDER_TAG);
        treeNode.add(targetsNode);

        return treeNode;
    }

    /**
     * The resources folder gets no tracker, so it stays a leaf whatever the list does.
     */
    public DefaultMutableTreeNode createResourcesNode(P1ObservationList p1ObservationList, String tag) {
        ObsTreeUserObject userObject = new ObsTreeUserObject(p1ObservationList, _dataFactory.createResourcesNodeData(p1ObservationList), tag);
        return new DefaultMutableTreeNode(userObject);
    }

    public DefaultMutableTreeNode createRootNode(P1ObservationList p1ObservationList, String tag) {
        // TBD assert p1ObservationList != null
        ObsTreeUserObject userObject = new ObsTreeUserObject(p1ObservationList, _dataFactory.createProgramNodeData(p1ObservationList), tag);
        DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(userObject);

        DefaultMutableTreeNode resourcesNode = createResourcesNode(p1ObservationList, RESOURCES_FOLDER_TAG);
        // Added before the tracker is built, so the observation nodes start at index 1, after the
        // resources folder.
        treeNode.add(resourcesNode);

        // Makes changes to the tree model based on changes to the p1 model.
        TreeNodeFactory treeNodeFactory =
                new TreeNodeFactory() {
                    public DefaultMutableTreeNode createTreeNode(IP1Node p1Node, String tag) {
                        return createObservationNode((P1Observation) p1Node, tag);
                    }
                };

        p1ObservationList.addPropertyChangeListener("Observations",
                new ChildTracker(treeNode, treeNodeFactory, "Observations", p1ObservationList.getObservations()));

        return treeNode;
    }

    public DefaultMutableTreeNode createTargetRefNode(P1Reference p1TargetRef, String tag) {
        // TBD assert p1TargetRef != null
        ObsTreeUserObject userObject = new ObsTreeUserObject(p1TargetRef, _dataFactory.createTargetRefNodeData(p1TargetRef), tag);
        return new DefaultMutableTreeNode(userObject);
    }

    public DefaultMutableTreeNode createTargetsNode(P1Observation p1Observation, String tag) {
        // TBD assert p1Observation != null
        ObsTreeUserObject userObject = new ObsTreeUserObject(p1Observation, _dataFactory.createTargetsNodeData(p1Observation), tag);
        DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(userObject);

        TreeNodeFactory treeNodeFactory =
                new TreeNodeFactory() {
                    public DefaultMutableTreeNode createTreeNode(IP1Node p1Node, String tag) {
                        return createTargetRefNode((P1Reference) p1Node, tag);
                    }
                };

        // Same pattern as the constraints folder, tracking the "TargetReferences" property.
        p1Observation.addPropertyChangeListener("TargetReferences",
                new ChildTracker(treeNode, treeNodeFactory, "TargetReferences", p1Observation.getTargetReferences()));

        return treeNode;
    }

    public DefaultTreeModel createTreeModel(P1ObservationList p1ObservationList) {
        DefaultMutableTreeNode rootNode = createRootNode(p1ObservationList, PROGRAM_FOLDER_TAG);

        DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
        ((ObsTreeUserObject) rootNode.getUserObject()).setTreeModel(treeModel);

        return treeModel;
    }

    /**
     * Callback a ChildTracker uses to make the tree node for one list element; the tag it receives
     * is the tracked property name.
     */
    interface TreeNodeFactory {
        public DefaultMutableTreeNode createTreeNode(IP1Node p1Node, String tag);
    }
}
