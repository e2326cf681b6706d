/*
 * Keeps the children of one Swing tree node in step with a list-valued property of the P1 model.
 * It builds one tree node per element through a TreeNodeFactory, and as a PropertyChangeListener
 * it compares each new list with the last one it saw. If the kept elements are still in the same
 * order, it removes and inserts only what changed and fires per-index model events. Otherwise it
 * rebuilds every tracked child and fires one structure change.
 */
package edu.velnero.phase1.tool.app.obsTree.model;

import edu.velnero.phase1.model.IP1Node;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

final class ChildTracker implements PropertyChangeListener {

    private DefaultMutableTreeNode _parentTN;
    private ObsTreeBuilder.TreeNodeFactory _treeNodeFactory;
    private String _propName;
    /**
     * Copy of the last list received, in order, and the P1-to-tree-node map; together they must
     * describe exactly the tracked children under the parent.
     */
    private List _p1ChildList;
    private Map _p1ChildMap;

    //----

    public ChildTracker(DefaultMutableTreeNode parentTN,
                        ObsTreeBuilder.TreeNodeFactory treeNodeFactory,
                        String propName,
                        List p1ChildList) {
        // Defaults the insertion point to the parent's current child count, so tracked children go
        // after siblings already present, such as the resources folder under the root.
        this(parentTN, treeNodeFactory, propName, p1ChildList, parentTN.getChildCount());
    }

    public ChildTracker(DefaultMutableTreeNode parentTN,
                        ObsTreeBuilder.TreeNodeFactory treeNodeFactory,
                        String propName,
                        List p1ChildList,
                        int insertionIndex) {
        _parentTN = parentTN;
        _treeNodeFactory = treeNodeFactory;
        _propName = propName;

        _p1ChildList = new ArrayList();
        _p1ChildMap = new HashMap();

        // Calls the helper directly and fires no model events: while the builder runs, no model is
        // stored on the root yet, so ObsTreeUtil.getTreeModel would find none.
        _addChildrenHelper(insertionIndex, p1ChildList);
    }

    private void _addChildren(int insertionIndex, List p1ChildList) {
        DefaultTreeModel treeModel = ObsTreeUtil.getTreeModel(_parentTN);
        int[] affectedIndices = _addChildrenHelper(insertionIndex, p1ChildList);
        treeModel.nodesWereInserted(_parentTN, affectedIndices);
    }

    /**
     * insertionIndex advances for every element, so known elements keep their slots and only
     * unknown ones get a new node. Example: tracked [A,C] at indices 1 and 2, and new list [A,C,D]
     * from index 1: A and C are found in the map, D is inserted at 3, and the result is {3}.
     */
    private int[] _addChildrenHelper(int insertionIndex, List p1ChildList) {
        _p1ChildList.clear();
        _p1ChildList.addAll(p1ChildList);

        int[] indices = new int[p1ChildList.size()];
        int count = 0;

        for (Iterator it = _p1ChildList.iterator(); it.hasNext(); ++insertionIndex) {
            IP1Node p1Child = (IP1Node) it.next();
            DefaultMutableTreeNode treeNodeChild = (DefaultMutableTreeNode) _p1ChildMap.get(p1Child);

            if (treeNodeChild == null) {
                treeNodeChild = _treeNodeFactory.createTreeNode(p1Child, _propName);
                _p1ChildMap.put(p1Child, treeNodeChild);
                _parentTN.insert(treeNodeChild, insertionIndex);
                indices[count++] = insertionIndex;
            }
        }

        int[] affectedIndices = new int[count];
        System.arraycopy(indices, 0, affectedIndices, 0, count);
        return affectedIndices;
    }

    private void _removeChildren(List p1ChildrenToRemove) {
        // Remove just the indicated number of children.
        int numToRemove = p1ChildrenToRemove.size();
        if (numToRemove == 0) {
            return;
        }

        // Every index is read before any node is detached, because each removal shifts later
        // siblings down.
        int[] indices = new int[numToRemove];
        DefaultMutableTreeNode[] affectedNodes = new DefaultMutableTreeNode[numToRemove];
        for (int i = 0; i < numToRemove; ++i) {
            IP1Node p1Child = (IP1Node) p1ChildrenToRemove.get(i);
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) _p1ChildMap.get(p1Child);
            indices[i] = _parentTN.getIndex(child);
            affectedNodes[i] = child;
            _p1ChildMap.remove(p1Child);
            _p1ChildList.remove(p1Child);
        }

        for (int i = 0; i < numToRemove; ++i) {
            affectedNodes[i].removeFromParent();
            affectedNodes[i].setUserObject(null);
        }

        DefaultTreeModel treeModel = ObsTreeUtil.getTreeModel(_parentTN);
        treeModel.nodesWereRemoved(_parentTN, indices, affectedNodes);
    }

    /**
     * Discards all tracked nodes and builds new ones for the whole list.
     */
    private void _replaceChildren(int insertionIndex, List p1ChildList) {
        // Remove the existing children from the tree.
        for (Iterator it = _p1ChildList.iterator(); it.hasNext();) {
            IP1Node p1Child = (IP1Node) it.next();
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) _p1ChildMap.get(p1Child);
            treeNode.removeFromParent();
        }

        _p1ChildMap.clear();
        _p1ChildList.clear();
        _p1ChildList.addAll(p1ChildList);

        // Replace existing children with what is in the P1 model.
        for (Iterator it = _p1ChildList.iterator(); it.hasNext(); ++insertionIndex) {
            IP1Node p1Child = (IP1Node) it.next();
            DefaultMutableTreeNode treeNodeChild = _treeNodeFactory.createTreeNode(p1Child, _propName);
            _p1ChildMap.put(p1Child, treeNodeChild);
            _parentTN.insert(treeNodeChild, insertionIndex);
        }

        DefaultTreeModel treeModel = ObsTreeUtil.getTreeModel(_parentTN);
        treeModel.nodeStructureChanged(_parentTN);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String propName = evt.getPropertyName();

        if (!propName.equals(_propName)) {
            System.err.println(this + " received a property update for property `" + propName + "', but expected `" + _propName + "'.");
            return;
        }

        ObsTreeUtil.TagMatcher matcher = new ObsTreeUtil.TagMatcher(_propName);
        // The first child tagged with the property name marks where the tracked block starts; with
        // none tracked, new children are appended. The index is taken before removal and stays
        // valid, because later nodes shift into the freed slots.
        int insertionIndex = ObsTreeUtil.getFirstIndex(_parentTN, matcher);
        if (insertionIndex == -1) {
            insertionIndex = _parentTN.getChildCount();
        }

        List newChildList = (List) evt.getNewValue();

        // Children that are no longer in the list.
        List toRemove = new ArrayList(_p1ChildList);
        toRemove.removeAll(newChildList);

        // Children that are new in the list.
        List toAdd = new ArrayList(newChildList);
        toAdd.removeAll(_p1ChildList);

        // remaining1 and remaining2 hold the kept elements in old and new order. Example: old
        // [A,B,C] and new [C,A,D] give kept [A,C] against [C,A], so the block is rebuilt; new
        // [A,C,D] keeps [A,C] in both and takes the incremental path.
        List remaining1 = new ArrayList(_p1ChildList);
        remaining1.removeAll(toRemove);

        List remaining2 = new ArrayList(newChildList);
        remaining2.removeAll(toAdd);

        if (!remaining1.equals(remaining2)) {
            // The children that were kept have been reordered.  Start over.
            _replaceChildren(insertionIndex, newChildList);
        } else {
            // The order remained the same.  Just leave the remaining alone and deal
            // with the changes.
            if (toRemove.size() > 0) {
                _removeChildren(toRemove);
            }
            if (toAdd.size() > 0) {
                // Passes the full new list, not just toAdd, so each new element's index counts the
                // kept children before it.
                _addChildren(insertionIndex, newChildList);
            }
        }
    }
}
