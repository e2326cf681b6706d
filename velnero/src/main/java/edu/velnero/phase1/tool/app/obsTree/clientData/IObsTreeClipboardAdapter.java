package edu.velnero.phase1.tool.app.obsTree.clientData;

import edu.velnero.phase1.model.IP1Node;
import edu.velnero.phase1.tool.ext.IPitExtension;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Adapter used to cut+paste PIT nodes.
 */
public interface IObsTreeClipboardAdapter {

    /**
     * Mutable holder for the selected tree node, its PIT node and the extension; the adapters read
     * the fields directly.
     */
    class Environment {

        /**
         * Cutting an observation removes this node from its tree model.
         */
        public DefaultMutableTreeNode treeNode;
        /**
         * Adapters call methods on it without a null check, so it must be set before use.
         */
        public IP1Node p1Node;
        /**
         * Source of the constraint types used when pasting constraints.
         */
        public IPitExtension pitExtension;

        /**
         * Leaves all three fields null.
         */
        public Environment() {
        }

        public Environment(DefaultMutableTreeNode treeNode, IP1Node p1Node, IPitExtension pitExtension) {
            this.treeNode = treeNode;
            this.p1Node = p1Node;
            this.pitExtension = pitExtension;
        }

    }

    /**
     * Returns whether this particular node can be copied.
     *
     * @param env Tree node, PIT node and extension of the node to be copied.
     * @return Whether this particular node can be copied.
     */
    public boolean canCopy(Environment env);

    /**
     * Returns whether this particular node can be cut.
     *
     * @param env Tree node, PIT node and extension of the node to be cut.
     * @return Whether this particular node can be cut.
     */
    public boolean canCut(Environment env);

    /**
     * Returns whether this particular node can be pasted into.
     *
     * @param env Tree node, PIT node and extension of the node to be pasted into.
     * @param obj Object that is being pasted in.
     * @return Whether this particular node can be pasted into.
     */
    public boolean canPaste(Environment env, Object obj);

    /**
     * Returns a copy of this particular node.
     *
     *
     * @param env Tree node, PIT node and extension of the node to be copied.
     * @return A copy of this particular node.
     */
    public Object copy(Environment env);

    /**
     * Returns a copy of this particular node, it should also take out the node from the parent.
     *
     *
     * @param env Tree node, PIT node and extension of the node to be cut.
     * @return A copy of this particular node.
     */
    public Object cut(Environment env);

    /**
     * This method actually pastes the object into the p1node. If obj is a copy
     * of the PIT data and p1Node is a field of some PIT object, then just account
     * for the p1Node.  If obj is a copy of a PIT object, this method is responsible
     * for putting in into the parent object.
     *
     *
     * @param env Tree node, PIT node and extension of the node to be pasted on.
     * @param obj Object that was copied.
     */
    public void paste(Environment env, Object obj);
}
