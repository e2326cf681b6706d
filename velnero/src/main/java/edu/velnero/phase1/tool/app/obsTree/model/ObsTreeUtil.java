/*
 * Static helpers that find the children of a tree node through a predicate on its
 * ObsTreeUserObject, either by P1 node identity or by tag. Results come back as an index, a single
 * node, or an iterator over all matches. Every searched node must hold an ObsTreeUserObject, or
 * the matcher's cast throws. getTreeModel resolves the model for a node by reading it from the
 * root once and caching it on the node's own user object.
 */
package edu.velnero.phase1.tool.app.obsTree.model;

import edu.velnero.phase1.model.IP1Node;
import edu.velnero.shared.util.Assert;

import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public final class ObsTreeUtil {

    public interface INodeMatcher {
        public boolean matches(DefaultMutableTreeNode treeNode);
    }

    public static class P1NodeMatcher implements INodeMatcher {

        private IP1Node _p1Node;

        public P1NodeMatcher(IP1Node p1Node) {
            _p1Node = p1Node;
        }

        public IP1Node getP1Node() {
            return _p1Node;
        }

        public boolean matches(DefaultMutableTreeNode treeNode) {
            // Compares by reference, not equals, so an equal but distinct P1 node does not match.
            return ((ObsTreeUserObject) treeNode.getUserObject()).getP1Node() == _p1Node;
        }

        public void setP1Node(IP1Node p1Node) {
            _p1Node = p1Node;
        }

    }

    public static class TagMatcher implements INodeMatcher {

        private String _tag;

        public TagMatcher(String tag) {
            _tag = tag;
        }

        public String getTag() {
            return _tag;
        }

        public boolean matches(DefaultMutableTreeNode treeNode) {
            String s = ((ObsTreeUserObject) treeNode.getUserObject()).getTag();
            // A node built without a tag never matches.
            return s != null && s.equals(_tag);
        }

        public void setTag(String tag) {
            _tag = tag;
        }
    }

    //------

    public static Iterator getChildren(DefaultMutableTreeNode parentNode, INodeMatcher nodeMatcher) {
        return new ChildIterator(parentNode, nodeMatcher);
    }

    public static DefaultMutableTreeNode getFirstChild(DefaultMutableTreeNode treeNode, INodeMatcher nodeMatcher) {
        // A node without children has no matching child.
        if (treeNode.getChildCount() == 0) {
            return null;
        }
        DefaultMutableTreeNode firstChild = (DefaultMutableTreeNode) treeNode.getFirstChild();
        // The search includes the first child itself, so it is returned when it matches.
        return getNextChild(treeNode, firstChild, nodeMatcher);
    }

    public static int getFirstIndex(DefaultMutableTreeNode parentTN, INodeMatcher nodeMatcher) {
        return getNextIndex(parentTN, 0, nodeMatcher);
    }

    /**
     * Includes currentChild itself, returning it when it matches. Returns null when currentChild
     * is not a child of parentNode or nothing from there on matches.
     */
    public static DefaultMutableTreeNode getNextChild(DefaultMutableTreeNode parentNode, DefaultMutableTreeNode currentChild, INodeMatcher nodeMatcher) {
        int idx = parentNode.getIndex(currentChild);
        if (idx == -1) {
            return null;
        }

        idx = getNextIndex(parentNode, idx, nodeMatcher);
        if (idx == -1) {
            return null;
        }

        return (DefaultMutableTreeNode) parentNode.getChildAt(idx);
    }

    /**
     * Linear scan from startIndex inclusive; gives -1 when nothing matches or startIndex is at or
     * past the child count. Example: children [resources, obs1, obs2] with a TagMatcher for
     * "Observations" give 1 from start 0.
     */
    public static int getNextIndex(DefaultMutableTreeNode parentNode, int startIndex, INodeMatcher nodeMatcher) {
        int result = -1;
        int count = parentNode.getChildCount();
        for (int i = startIndex; i < count; ++i) {
            DefaultMutableTreeNode tn = (DefaultMutableTreeNode) parentNode.getChildAt(i);
            if (nodeMatcher.matches(tn)) {
                result = i;
                break;
            }
        }
        return result;
    }

    public static IP1Node getP1Node(DefaultMutableTreeNode treeNode) {
        // TBD assert treeNode != null
        return ((ObsTreeUserObject) treeNode.getUserObject()).getP1Node();
    }

    public static DefaultTreeModel getTreeModel(DefaultMutableTreeNode treeNode) {
        ObsTreeUserObject child = (ObsTreeUserObject) treeNode.getUserObject();
        DefaultTreeModel treeModel = child.getTreeModel();

        // On the first lookup for a node, the root's model is copied into the node's user object;
        // later calls return that cached model directly.
        if (treeModel == null) {
            DefaultMutableTreeNode rootTreeNode = (DefaultMutableTreeNode) treeNode.getRoot();
            ObsTreeUserObject root = (ObsTreeUserObject) rootTreeNode.getUserObject();
            treeModel = root.getTreeModel();
            child.setTreeModel(treeModel);
        }

        Assert.notNull(treeModel);
        return treeModel;
    }

    //-----

    private static class ChildIterator implements Iterator {
        DefaultMutableTreeNode _parentTN;
        DefaultMutableTreeNode _nextTN;
        INodeMatcher _matcher;

        ChildIterator(DefaultMutableTreeNode parentNode, INodeMatcher matcher) {
            _parentTN = parentNode;
            _matcher = matcher;
            // Finds the first match up front, so hasNext is only a null check.
            _nextTN = ObsTreeUtil.getFirstChild(parentNode, matcher);
        }

        public boolean hasNext() {
            return _nextTN != null;
        }

        public Object next() {
            DefaultMutableTreeNode current = _nextTN;
            // Searches from the next sibling because getNextChild includes its start node;
            // starting from current would return current again.
            DefaultMutableTreeNode nextSibling = current.getNextSibling();
            // The last child has no sibling left to search from.
            _nextTN = (nextSibling == null) ? null : ObsTreeUtil.getNextChild(_parentTN, nextSibling, _matcher);
            return current;
        }

        public void remove() {
            throw new UnsupportedOperationException("remove not supported");
        }
    }
}
