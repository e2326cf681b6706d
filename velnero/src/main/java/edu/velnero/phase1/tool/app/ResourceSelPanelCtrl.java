package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.P1Resource;
import edu.velnero.phase1.model.P1ResourceCategory;
import edu.velnero.phase1.model.P1ResourceComponent;
import edu.velnero.phase1.model.P1ResourceList;
import edu.velnero.phase1.model.P1ResourceManager;
import edu.velnero.phase1.model.P1ResourcePath;
import edu.velnero.phase1.tool.app.resTree.ResElement;
import edu.velnero.phase1.tool.app.resTree.ResNodeRenderer;
import edu.velnero.phase1.tool.app.resTree.ResSelectUtil;
import edu.velnero.phase1.tool.app.resTree.ResTreeModelUtil;
import edu.velnero.phase1.tool.app.ui.ResourceSelPanel;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.TreeUtil;
import edu.velnero.shared.util.PropertyResourceManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This class performs the following tasks:
 *
 * <ul>
 *  <li>Build a {@link JTree} data structure out of the available
 *      resource list.</li>
 *  <li>Mark-up the JTree nodes with icons showing whether each
 *      element of the tree is currently selected.</li>
 *  <li>Update the mark-up when a path is selected or deselected in
 *      the resource manager.</li>
 *  <li>Toggle the selection of a leaf resource in the resource manager
 *      in response to a user's click on the corresponding tree element.</li>
 * </ul>
 */
final class ResourceSelPanelCtrl {

    /**
     * Helper class to track changes to the selected resources and route
     * them to the resource tree provided by this class.
     */
    private static class ResPathSelectionListener
                     implements P1ResourceManager.PathListener {

        /** Private data. */
        DefaultTreeModel _treeModel;


        /**
         * Utility method to find the leaf node corresponding to the specified
         * resource path.
         *
         * @param path reference to the resource part of interest
         *
         * @returns the appropriate DefaultMutableTreeNode, or null
         */
        private DefaultMutableTreeNode _getLeafTreeNode(P1ResourcePath path) {
            // Path events can arrive before edit has installed a tree model; they are then
            // ignored.
            if (_treeModel == null) return null;
            DefaultMutableTreeNode root =
                (DefaultMutableTreeNode) _treeModel.getRoot();
            return ResSelectUtil.findLeafNode(root, path);
        }


        /**
         * Implement {@link edu.velnero.phase1.model.P1ResourceManager.PathListener}
         * method.
         */
        public void pathDeselected(P1ResourceManager.PathEvent ev) {
            DefaultMutableTreeNode node = _getLeafTreeNode(ev.getPath());
            // A path with no matching leaf in the tree is ignored.
            if (node == null) return;
            ResSelectUtil.showDeselected(_treeModel, node);
        }


        /**
         * Implement  <tt>PathListener</tt> method.
         */
        public void pathSelected(P1ResourceManager.PathEvent ev) {
            DefaultMutableTreeNode node = _getLeafTreeNode(ev.getPath());
            if (node == null) return;
            ResSelectUtil.showSelected(_treeModel, node);
        }


        /**
         * Set the tree model for the resource list corresponding to the
         * document being edited.
         */
        void setTreeModel(DefaultTreeModel treeModel) {
            _treeModel = treeModel;
        }

    }


    /**
     * <tt>TreeSelectionListener</tt> implementation that maintains the
     * selection state for the {@link P1ResourceManager}.
     */
    private static class ResTreeNodeSelectionListener
                    implements TreeSelectionListener {

        /** Private data. */
        private P1ResourceManager _resourceMan;


        /** Clear the tree selection without notifying this listener. */
        private void _clearSelection(TreeSelectionEvent ev) {
            JTree tree = (JTree) ev.getSource();
            // The listener is removed while clearing, so the clear's own selection event does not
            // re-enter valueChanged.
            tree.removeTreeSelectionListener(this);
            // Because the tree never keeps a selection, clicking the same leaf again raises a
            // fresh event, so repeated clicks keep toggling.
            tree.clearSelection();
            tree.addTreeSelectionListener(this);
        }


        /**
         * Retrieve the {@link DefaultMutableTreeNode} associated with the
         * given TreeSelectionEvent; or null if the selection is empty.
         */
        DefaultMutableTreeNode _getSelectedTreeNode(TreeSelectionEvent ev) {
            JTree tree = (JTree) ev.getSource();

            // The selected node is the new lead selection path.
            TreePath path = ev.getNewLeadSelectionPath();
            // A null lead path means the selection was removed, including by this listener's own
            // clear.
            if (path == null) return null;

            return (DefaultMutableTreeNode) path.getLastPathComponent();
        }


        /**
         * Set the resource manager for the resource list corresponding
         * to the document being edited.
         */
        void setResourceManager(P1ResourceManager resourceMan) {
            _resourceMan = resourceMan;
        }


        /**
         * Implement the {@link TreeSelectionListener} interface.  A click
         * on a leaf node toggles the selection of the corresponding
         * resource.
         */
        public void valueChanged(TreeSelectionEvent ev) {

            // There is no manager until edit has been called, so clicks before that are ignored.
            if (_resourceMan == null) return;

            DefaultMutableTreeNode node = _getSelectedTreeNode(ev);

            // Clear the selection so the tree itself never shows one.
            _clearSelection(ev);

            // The selection was cleared; there is nothing to do.
            if (node == null) return;

            // Don't allow toggling a non-leaf node.
            if (node.getChildCount() > 0) return;

            // P1ResourcePath of selected resource
            P1ResourcePath selPath = ResSelectUtil.getResourcePath(node);
            // Leaves with no resource path are ignored.
            if (selPath == null) return;

            // Update the resource path's selection status.
            ResElement userData = (ResElement) node.getUserObject();
            // The new state is the opposite of the state the node currently shows. Icons are not
            // changed here; ResPathSelectionListener updates them when the manager reports the
            // path.
            _resourceMan.setSelected(selPath, !userData.isSelected);

        }

    }


    /** Private data. */
    private     ResourceSelPanel             _panel;
    private     TreeCellRenderer             _renderer;
    private     P1ResourceManager            _resourceMan;
    private     ResTreeNodeSelectionListener _treeNodeSelectionListener;
    private     ResPathSelectionListener     _resManSelectionListener;


    /**
     * Constructor *
     *
     * @param p1ResourceListView the view of the resource selection portion
     * of the resources panel.
     */
    public ResourceSelPanelCtrl(ResourceSelPanel p1ResourceListView) {
        _panel = p1ResourceListView;
    }


    /**
     * Create the tree model for resources.  The informational title
     * from the UI properties is installed as the root.
     */
    private DefaultTreeModel _createTreeModel(P1ResourceManager resourceMan) {
        String rootName =
            PitUtil.getUIProperties()
              .getString("prop.obs.list.resourcesRootName");
        // This tree is built from the available resources. Selected resources are only marked on
        // it, by _showSelectedResourceList.
        P1ResourceList available = resourceMan.getAvailableResourceList();
        return ResTreeModelUtil.createTreeModel(available, rootName);
    }


    /**
     * Show the given path as selected.
     *
     * @param treeModel the {@link DefaultTreeModel}
     * @param path the list of path element names to highlight.
     */
    private void _showSelected(DefaultTreeModel treeModel, List path) {
        DefaultMutableTreeNode root =
            (DefaultMutableTreeNode) treeModel.getRoot();
        // The path holds element names from the category type down to the leaf, matched from index
        // 0.
        DefaultMutableTreeNode node = ResSelectUtil.findLeafNode(root, path, 0);
        ResSelectUtil.showSelected(treeModel, node);
    }


    /**
     * Show the (selected) resources of the <tt>P1ResourceCategory</tt>
     * instance.
     *
     * @param path work variable acting as the current resource path
     * of the resource list anchor.
     */
    private void _showSelectedCategory(DefaultTreeModel treeModel
                                     , P1ResourceCategory category
                                     , List path
                                      ) {
        // The path is a shared stack. Every element pushed here is popped before returning, so the
        // caller sees the path unchanged.
        path.add(category.getType());
        List resources = category.getResources();
        int n = resources.size();
        for (int i=0; (i<n); i++) {
            P1Resource resource = (P1Resource) resources.get(i);
            _showSelectedResource(treeModel, resource, path);
        }
        // Check leaf status.
        if (n == 0) _showSelected(treeModel, path);
        // Pop the category type pushed above.
        path.remove(path.size()-1);
    }


    /**
     * Show the {@link P1ResourceComponent} and its sub-components.
     *
     * @param path work variable acting as the current resource path
     * of the resource list anchor.
     */
    private void _showSelectedComponent(DefaultTreeModel treeModel
                                      , P1ResourceComponent component
                                      , List path
                                       ) {
        path.add(component.getType());

        // Show each name as selected in the table.
        List names = component.getNames();
        // Each name is a leaf below the component type. For example, category "A", resource "B",
        // component type "C" and name "D" give the path [A, B, C, D].
        for (int i=0, n=names.size(); (i<n); ++i) {
            path.add(names.get(i));
            _showSelected(treeModel, path);
            path.remove(path.size()-1);
        }

        // Check each component and visit sub-components.
        List nestedComps = component.getComponents();
        int n = nestedComps.size();
        for (int i=0; (i<n); ++i) {
            P1ResourceComponent nestedComp =
                (P1ResourceComponent) nestedComps.get(i);
            _showSelectedComponent(treeModel, nestedComp, path);
        }

        // Check leaf status.
        if ((names.size() + n) == 0) _showSelected(treeModel, path);
        // Pop the component type pushed above.
        path.remove(path.size()-1);
    }


    /**
     * Show the {@link P1Resource}.
     *
     * @param treeModel the {@link DefaultTreeModel}
     * @param resource the {@link P1Resource} being traversed
     * @param path work variable acting as the current resource path
     * of the resource list anchor.
     */
    private void _showSelectedResource(DefaultTreeModel treeModel
                                     , P1Resource resource
                                     , List path
                                      ) {
        // The resource name sits between the category type and any component types in the path.
        path.add(resource.getName());
        List components = resource.getComponents();
        int n = components.size();
        if (n != 0) {
            for (int i=0; (i<n); i++) {
                P1ResourceComponent component =
                    (P1ResourceComponent) components.get(i);
                _showSelectedComponent(treeModel, component, path);
            }

        }
        // Check leaf status.
        else {
            _showSelected(treeModel, path);
        }
        // Restore the path.
        path.remove(path.size()-1);
    }


    /**
     * Show the resource tree's {@link P1ResourceCategory} selected status.
     *
     * @param treeModel the {@link DefaultTreeModel}
     */
    private void _showSelectedResourceList
                (DefaultTreeModel treeModel, P1ResourceManager resourceMan) {

        P1ResourceList resourceList = resourceMan.getSelectedResourceList();
        // The path starts empty at the tree root; each category pushes its type.
        List       path         = new ArrayList();
        List categories         = resourceList.getResourceCategories();
        for (int i=0, n=categories.size(); (i<n); i++) {
            P1ResourceCategory category =
                (P1ResourceCategory) categories.get(i);
            _showSelectedCategory(treeModel, category, path);
        }

    }


    /**
     * Rebuild the {@link JTree} for the given resource manager and mark
     * up its selected resources.
     *
     * @param resourceMan resource manager for the document being viewed
     */
    public void edit(P1ResourceManager resourceMan) {

        // Ignore duplicates.
        if (resourceMan == _resourceMan) return;

        // Listen to new resource manager.
        if (_resourceMan != null) {
            // The same listener instance is detached from the old manager, so that manager's
            // events no longer mark this tree.
            _resourceMan.removePathSelectionListener(getPathSelectionListener());
        }
        _resourceMan = resourceMan;
        _resourceMan.addPathSelectionListener(getPathSelectionListener());

        JTree tree = _panel.getResourceTree();

        // Create the tree model.
        DefaultTreeModel treeModel = _createTreeModel(_resourceMan);
        tree.setModel(treeModel);

        // Configure the rendering control.
        tree.setCellRenderer(getTreeCellRenderer());
        // Path events are now routed to the new model. Events for nodes of the old tree are not
        // handled.
        getPathSelectionListener().setTreeModel(treeModel);

        // Update the tree selection listener.
        getTreeSelectionListener().setResourceManager(_resourceMan);
        // Removing before adding keeps exactly one registration across repeated edit calls, since
        // Swing listener lists accept duplicates.
        tree.removeTreeSelectionListener(getTreeSelectionListener());
        tree.addTreeSelectionListener(getTreeSelectionListener());

        // Mark up the tree.
        _showSelectedResourceList(treeModel, _resourceMan);

        // Expand all nodes under the root.
        TreeNode rootNode = (TreeNode) treeModel.getRoot();
        // Only the nodes below the root are expanded, not the whole subtree.
        TreeUtil.expandChildNodes(tree, rootNode);
    }


    /**
     * Construct if necessary, and then return the single instance
     * of the {@link ResPathSelectionListener} for this app.
     *
     * @returns the {@link ResPathSelectionListener}
     */
    private ResPathSelectionListener getPathSelectionListener() {
        // The instance is created once because the same object must be passed to both add and
        // remove across edit calls.
        if (_resManSelectionListener == null) {
            _resManSelectionListener = new ResPathSelectionListener();
        }
        return _resManSelectionListener;
    }


    /**
     * Construct if necessary, and then return the single instance
     * of the {@link TreeCellRenderer} for this app.
     *
     * @returns the {@link TreeCellRenderer}
     */
    private TreeCellRenderer getTreeCellRenderer() {
        // The renderer and its two icons are built once, from the UI properties, and reused for
        // every tree model.
        if (_renderer == null) {
            PropertyResourceManager uiProps = PitUtil.getUIProperties();

            ImageIcon selImage = new ImageIcon(
                uiProps.getResource("prop.obs.list.resourceSelSelectedImage"));
            ImageIcon unselImage = new ImageIcon(
                uiProps.getResource("prop.obs.list.resourceSelUnselectedImage"));

            _renderer = new ResNodeRenderer(selImage, unselImage);
        }
        return _renderer;
    }


    /**
     * Construct if necessary, and then return the single instance
     * of the {@link ResTreeNodeSelectionListener} for this app.
     *
     * @returns the {@link ResTreeNodeSelectionListener}
     */
    private ResTreeNodeSelectionListener getTreeSelectionListener() {
        if (_treeNodeSelectionListener == null) {
            _treeNodeSelectionListener = new ResTreeNodeSelectionListener();
        }
        return _treeNodeSelectionListener;
    }

}
