package edu.velnero.phase1.tool.app.resTree;

import edu.velnero.phase1.model.P1ResourceComponent;
import edu.velnero.phase1.model.P1ResourcePath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Resource tree selection utility
 */
public final class ResSelectUtil {

    /**
     * Returns the leaf node for the given resource path
     *
     * @param root the resource tree model root
     * @param resPath the resource path to be searched
     */
    public static DefaultMutableTreeNode findLeafNode(DefaultMutableTreeNode root, P1ResourcePath resPath) {
        // The path elements are copied into a list so the recursive overload can walk them by
        // index.
        List pathElements = new ArrayList();
        for (int i=0, len=resPath.getPathCount(); i<len; ++i) pathElements.add(resPath.getPathElement(i));
        return findLeafNode(root, pathElements, 0);
    }

    /**
     * Returns the leaf node for the given resource path
     *
     * @param root the resource tree model root
     * @param pathElements list the list of path elements
     * @param index the index of the path element currently being processed
     */
    public static DefaultMutableTreeNode findLeafNode(DefaultMutableTreeNode root, List pathElements, int index) {

        // Requires index < pathElements.size(). An empty path throws IndexOutOfBoundsException
        // here.
        String pathElement = (String) pathElements.get(index);
        DefaultMutableTreeNode found = null;
        int childCount = root.getChildCount();
        // There is no break, so if several children share the same text, the last one wins.
        for (int i=0; i<childCount; ++i) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) root.getChildAt(i);
            ResElement resElement = (ResElement) child.getUserObject();
            if (resElement.elementText.equals(pathElement)) {
                found = child;
            }
        }

        // Returns null as soon as any element has no matching child. Otherwise it returns the node
        // for the last element, which need not be a leaf.
        if (found != null) {
            ++index;
            if (index != pathElements.size()) return findLeafNode(found, pathElements, index);
        }

        return found;
    }

    /**
     * Returns the resource path for the given tree node
     *
     */
    public static P1ResourcePath getResourcePath(DefaultMutableTreeNode node) {
        // The labels are gathered from the node up to the root, reversed to run root first, and
        // the root's label is dropped. For example, root > "A" > "B" gives ["A", "B"], and the
        // root itself gives an empty array.
        List path = new ArrayList();
        DefaultMutableTreeNode n = node;
        while (n != null) {
            ResElement ele = (ResElement)  n.getUserObject();
            path.add(ele.elementText);
            n = (DefaultMutableTreeNode) n.getParent();
        }
        Collections.reverse(path);
        path.remove(0);
        String [] strings = (String[]) path.toArray(new String[path.size()]);

        boolean isComponent = representsLeafResourceComponent(node);
        return new P1ResourcePath(strings, isComponent);
    }

    /**
     * Returns true if the given node represents a leaf resource component.
     *
     * Performs the following check:
     * <br>1 - object is null
     * <br>2 - object is a resource component has no sub-components.
     *
     */
    public static boolean representsLeafResourceComponent(DefaultMutableTreeNode node) {
        boolean leaf = false;
        ResElement ele = (ResElement) node.getUserObject();
        // A null p1Node marks a component-name node. ResTreeModelUtil._addComponentNames creates
        // these, and they never get children.
        if (ele.p1Node == null) leaf = true;
        else if (ele.p1Node instanceof P1ResourceComponent) {
            P1ResourceComponent comp = (P1ResourceComponent) ele.p1Node;
            if (comp.getComponents().size() == 0) leaf = true;
        }
        return leaf;
    }

    /**
     * A node and any necessary ancestors are shown as deselected
     *
     * @param model the resource tree model
     * @param node the node to show
     */
    public static void showDeselected(DefaultTreeModel model, DefaultMutableTreeNode node) {
        ResElement nodeElement = (ResElement) node.getUserObject();
        if (!nodeElement.isSelected)  return;

        // The early return above makes repeat calls harmless, so a parent's count is decremented
        // only once per child.
        nodeElement.isSelected = false;

        // Update the specified node in the tree model and continue recursively
        // with any ancestors.
        model.nodeChanged(node);
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();

        // If the parent is null we've hit the top
        if (parent == null)  return;

        ResElement parentElement = (ResElement) parent.getUserObject();
        // Deselection cascades upward only when the last selected child of a parent goes.
        --parentElement.selectedChildCount;

        // The parent has no selected children left, so deselect it too.
        if (parentElement.selectedChildCount == 0) {
            showDeselected(model, parent);
        }
    }

    /**
     * A node and all of its ancestors are shown as selected
     *
     * @param model the resource tree model
     * @param node the node to show
     */
    public static void showSelected(DefaultTreeModel model, DefaultMutableTreeNode node) {
        ResElement nodeElement = (ResElement) node.getUserObject();
        if (nodeElement.isSelected)  return;

        // The guard above ensures a parent's count rises only once per child. When a parent is
        // already selected, the recursion stops there.
        nodeElement.isSelected = true;

        // Update the specified node in the tree model and continue recursively
        // with any ancestors.
        model.nodeChanged(node);
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();

        // If the parent is null we've hit the top
        if (parent == null)  return;

        ResElement parentElement = (ResElement) parent.getUserObject();
        // The count is raised before recursing, so it already includes this child when the parent
        // is marked selected.
        ++parentElement.selectedChildCount;

        // Update all of the parents
        showSelected(model, parent);
    }
}
