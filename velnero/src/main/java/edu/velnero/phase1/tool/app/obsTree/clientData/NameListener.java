/*
 * Refreshes one tree node on each property change it receives by reporting that node as changed to
 * its tree model; setTreeNode picks the node and replaces any earlier one.
 */
package edu.velnero.phase1.tool.app.obsTree.clientData;

import edu.velnero.phase1.tool.app.obsTree.model.ObsTreeUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.tree.DefaultMutableTreeNode;

class NameListener implements PropertyChangeListener {
    private DefaultMutableTreeNode _tn;

    public void propertyChange(PropertyChangeEvent pce) {
        ObsTreeUtil.getTreeModel(_tn).nodeChanged(_tn);
    }

    void setTreeNode(DefaultMutableTreeNode tn) {
        _tn = tn;
    }
}
