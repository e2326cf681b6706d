/*
 * Expands JTree nodes by building each node's path from the root through the tree's model, which
 * must be a DefaultTreeModel or the cast fails. expandSubtree recurses depth-first, expanding the
 * deepest nodes before their ancestors; expandChildNodes goes one level down; addNodeExpander runs
 * expandSubtree on each node inserted into a model.
 */
package edu.velnero.shared.gui;

import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * JTree helpers.
 */
public final class TreeUtil {

    private TreeUtil() {
    }

    private static TreePath _path(DefaultTreeModel model, TreeNode node) {
        return new TreePath(model.getPathToRoot(node));
    }

    /**
     * Expands node and every node below it.
     */
    public static void expandSubtree(JTree tree, TreeNode node) {
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        for (int i = 0; i < node.getChildCount(); ++i) {
            expandSubtree(tree, node.getChildAt(i));
        }
        // Runs after the loop, so descendants are expanded before this node; leaves are skipped.
        if (!node.isLeaf()) tree.expandPath(_path(model, node));
    }

    /**
     * Expands node and each of its children.
     */
    public static void expandChildNodes(JTree tree, TreeNode node) {
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        tree.expandPath(_path(model, node));
        for (int i = 0; i < node.getChildCount(); ++i) {
            TreeNode child = node.getChildAt(i);
            // Leaf children are skipped, and grandchildren are left as they were.
            if (!child.isLeaf()) tree.expandPath(_path(model, child));
        }
    }

    /**
     * Keeps the nodes that are inserted into model expanded in tree.
     */
    public static void addNodeExpander(final JTree tree, final DefaultTreeModel model) {
        model.addTreeModelListener(new TreeModelListener() {
            public void treeNodesInserted(TreeModelEvent e) {
                Object[] children = e.getChildren();
                // The event's children array may be null, so the loop checks it first.
                for (int i = 0; children != null && i < children.length; ++i) {
                    expandSubtree(tree, (TreeNode) children[i]);
                }
                // Expands the parent too, so inserted leaves, which expandSubtree skips, become
                // visible.
                tree.expandPath(e.getTreePath());
            }
            public void treeNodesChanged(TreeModelEvent e) {
            }
            public void treeNodesRemoved(TreeModelEvent e) {
            }
            public void treeStructureChanged(TreeModelEvent e) {
            }
        });
    }
}
