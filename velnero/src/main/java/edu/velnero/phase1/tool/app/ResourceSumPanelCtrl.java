package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.P1ResourceList;
import edu.velnero.phase1.model.P1ResourceManager;
import edu.velnero.phase1.tool.app.resTree.ResTreeModelUtil;
import edu.velnero.phase1.tool.app.ui.ResourceSumPanel;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.TreeUtil;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * This class presents the currently selected resources in a tree format,
 * complementing the available resource tree of {@link ResourceSelPanelCtrl}.
 */
final class ResourceSumPanelCtrl {


    /**
     * Helper class to track changes to the selected resources and re-route
     * them to the resource tree provided by this class.
     */
    private static class ResPathSelectionListener
                     implements P1ResourceManager.PathListener {

        /** Private data. */
        DefaultTreeModel _treeModel;


        /**
         * Implement the {@link edu.velnero.phase1.model.P1ResourceManager.PathListener}
         * method.
         */
        public void pathDeselected(P1ResourceManager.PathEvent ev) {
            P1ResourceManager resourceMan = (P1ResourceManager) ev.getSource();
            P1ResourceList resourceList = resourceMan.getSelectedResourceList();
            // Removes the deselected path's nodes from the summary tree.
            ResTreeModelUtil.removePath(_treeModel, ev.getPath());
        }


        /**
         * Implement  <tt>PathListener</tt> method.
         */
        public void pathSelected(P1ResourceManager.PathEvent ev) {
            P1ResourceManager resourceMan = (P1ResourceManager) ev.getSource();
            P1ResourceList resourceList = resourceMan.getSelectedResourceList();
            // The current selected list is passed so the added nodes match what the manager now
            // holds.
            ResTreeModelUtil.addPath(resourceList, _treeModel, ev.getPath());
        }


        /**
         * Set the tree model for the selected resource list corresponding to
         * the document being edited.
         */
        void setTreeModel(DefaultTreeModel treeModel) {
            _treeModel = treeModel;
        }

    }


    /**
     * Listener that keeps the summary tree free of any selection.
     */
    private static class ClearSelectionListener
                    implements TreeSelectionListener {

        /** Immediately clear the selection without notifying this listener. */
        public void valueChanged(TreeSelectionEvent ev) {
            JTree tree = (JTree) ev.getSource();
            // The listener is removed while clearing, so the clear's own event does not re-enter
            // valueChanged.
            tree.removeTreeSelectionListener(this);
            tree.clearSelection();
            tree.addTreeSelectionListener(this);
        }

    }


    /** Private data. */
    private     ResourceSumPanel            _panel;
    private     P1ResourceManager            _resourceMan;
    private     ResPathSelectionListener     _resManSelectionListener;
    private     ClearSelectionListener       _clearSelectionListener;


    /**
     * Constructor *
     *
     * @param p1ResourceSumView view associated with the selected resource
     * portion of the resource panel.
     */
    public ResourceSumPanelCtrl(ResourceSumPanel p1ResourceSumView) {
        _panel = p1ResourceSumView;
    }


    /**
     * Create the tree model for resources.  The informational title
     * from the UI properties is installed as the root.
     */
    private DefaultTreeModel _createTreeModel(P1ResourceManager resourceMan) {
        String rootName =
            PitUtil.getUIProperties()
              .getString("prop.obs.list.resourcesRootName");
        // The summary tree is built from the selected resources, not the available ones.
        P1ResourceList selected = resourceMan.getSelectedResourceList();
        return ResTreeModelUtil.createTreeModel(selected, rootName);
    }


    /**
     * Construct if necessary, and then return the single instance
     * of the {@link ResPathSelectionListener} for this view.
     *
     * @returns the {@link ResPathSelectionListener}
     */
    private ResPathSelectionListener _getPathSelectionListener() {
        // The instance is created once because the same object must be passed to add and remove on
        // successive edits.
        if (_resManSelectionListener == null) {
            _resManSelectionListener = new ResPathSelectionListener();
        }
        return _resManSelectionListener;
    }


    /**
     * Rebuild the summary tree for the given resource manager.
     *
     * @param resourceMan the {@link P1ResourceManager} associated with the
     * state-of-edit document.
     */
    public void edit(P1ResourceManager resourceMan) {

        // Ignore duplicates.
        if (resourceMan == _resourceMan) return;

        // Listen to new resource manager.
        if (_resourceMan != null) {
            // The same listener instance is detached from the old manager, so it no longer changes
            // this tree.
            _resourceMan.removePathSelectionListener(_getPathSelectionListener());
        }
        _resourceMan = resourceMan;
        _resourceMan.addPathSelectionListener(_getPathSelectionListener());

        JTree tree = _panel.getResourceTree();

        // Create the tree model.
        DefaultTreeModel treeModel = _createTreeModel(_resourceMan);
        tree.setModel(treeModel);

        // Configure the view controls.
        _getPathSelectionListener().setTreeModel(treeModel);
        if (_clearSelectionListener == null) {
            _clearSelectionListener = new ClearSelectionListener();
            tree.addTreeSelectionListener(_clearSelectionListener);
        }

        // Expand all nodes.
        TreeNode rootNode = (TreeNode) treeModel.getRoot();
        // The whole subtree is expanded here, unlike the selection tree, which expands only the
        // root's children.
        TreeUtil.expandSubtree(tree, rootNode);
        TreeUtil.addNodeExpander(tree, treeModel);
    }
}
