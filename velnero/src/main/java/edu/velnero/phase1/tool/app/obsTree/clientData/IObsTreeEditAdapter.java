package edu.velnero.phase1.tool.app.obsTree.clientData;

import edu.velnero.phase1.tool.ext.IPitExtension;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Adapter for editing PIT nodes.
 */
public interface IObsTreeEditAdapter {

    /**
     * Returns the editor component for a particular node.
     *
     * @param tn Node to be edited.
     * @param pitExt Pit extension that is used to know about the constraint types/target types.
     * @return The editor component for editing.
     */
    public JComponent getEditorComponent(DefaultMutableTreeNode tn, IPitExtension pitExt);

    /**
     * Starts editing the given node.
     *
     * @param tn Node to be edited.
     * @param pitExt Pit extension that is used to know about the constraint types/target types.
     */
    public void edit(DefaultMutableTreeNode tn, IPitExtension pitExt);

}
