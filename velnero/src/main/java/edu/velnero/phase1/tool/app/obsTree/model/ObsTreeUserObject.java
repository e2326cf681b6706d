package edu.velnero.phase1.tool.app.obsTree.model;

import edu.velnero.phase1.model.IP1Node;

import javax.swing.tree.DefaultTreeModel;

/**
 * User object stored in every tree node of the observation tree.
 */
public final class ObsTreeUserObject {

    // Corresponding P1 model node.
    private IP1Node _p1Node;

    // String by which we can find nodes at the same level or descendant nodes of
    // the same type.
    private String _tag;

    // Something that the view installs.
    private Object _clientData;

    // Convenience back-pointer to the model.
    private DefaultTreeModel _treeModel;

    //----

    public ObsTreeUserObject(IP1Node p1Node, Object clientData) {
        // Without a tag, the node is never matched by TagMatcher.
        _p1Node = p1Node;
        _clientData = clientData;
    }

    public ObsTreeUserObject(IP1Node p1Node, Object clientData, String tag) {
        this(p1Node, clientData);
        _tag = tag;
    }

    public Object getClientData() {
        return _clientData;
    }

    public IP1Node getP1Node() {
        return _p1Node;
    }

    public String getTag() {
        return _tag;
    }

    public DefaultTreeModel getTreeModel() {
        return _treeModel;
    }

    /**
     * Package-private; set on the root by ObsTreeBuilder and cached on other nodes by
     * ObsTreeUtil.getTreeModel.
     */
    void setTreeModel(DefaultTreeModel treeModel) {
        _treeModel = treeModel;
    }
}
