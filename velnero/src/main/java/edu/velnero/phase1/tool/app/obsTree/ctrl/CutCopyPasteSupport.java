/*
 * Provides cut, copy and paste Swing actions for the observation tree, each handing the real work
 * to the clipboard adapter in the selected node's client data. Each action gathers the selected
 * node, its adapter and an adapter Environment through getClipEnvironment. It beeps if there is no
 * adapter or the adapter refuses, and otherwise calls the adapter. Cut and copy store the
 * adapter's result in one static clipboard slot, and paste passes that object back to the adapter.
 * After a cut, or after a paste that leaves nothing selected, the action selects a nearby node.
 */
package edu.velnero.phase1.tool.app.obsTree.ctrl;

import edu.velnero.phase1.tool.app.obsTree.clientData.IObsTreeClientData;
import edu.velnero.phase1.tool.app.obsTree.clientData.IObsTreeClipboardAdapter;
import edu.velnero.phase1.tool.app.obsTree.model.ObsTreeUserObject;
import edu.velnero.phase1.tool.ext.IPitExtension;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * CutCopyPasteSupport is a house of Actions required by the ObsTree
 * for the purpose of cut, copy and paste operations.
 */
final class CutCopyPasteSupport {

    /**
     * Shared by every action instance. It stays null until the first cut or copy, and paste never
     * clears it, so one result can be pasted many times.
     */
    private static Object _clipboardContents;

    private CutCopyPasteSupport() {
    }

    private static synchronized Object _getClipboardContents() {
        return _clipboardContents;
    }

    private static synchronized void _setClipboardContents(Object contents) {
        _clipboardContents = contents;
    }

    /**
     * Requires a selected node whose user object is an ObsTreeUserObject with IObsTreeClientData
     * client data. The adapter it finds may be null, and each caller checks for that.
     */
    private static void getClipEnvironment(ObsTreePanelCtrlDelegate ctrl, ClipInfo ci) {
        DefaultMutableTreeNode selNode = ctrl.getSelectedNode();
        ObsTreeUserObject userObj = (ObsTreeUserObject) selNode.getUserObject();
        IObsTreeClipboardAdapter adapter = ((IObsTreeClientData) userObj.getClientData()).getClipboardAdapter();
        IPitExtension pitExt = ctrl.getPitExtension();
        IObsTreeClipboardAdapter.Environment env = new IObsTreeClipboardAdapter.Environment(selNode, userObj.getP1Node(), pitExt);

        ci.tn = selNode;
        ci.ca = adapter;
        ci.env = env;
    }


    /**
     * Each action owns one instance and overwrites its fields on every call instead of allocating
     * a new one.
     */
    private static class ClipInfo {
        DefaultMutableTreeNode tn;
        IObsTreeClipboardAdapter ca;
        IObsTreeClipboardAdapter.Environment env;

        ClipInfo() {
        }
    }


    /**
     * Implements the cut operation through an <code>IObsTreeClipboardAdapter</code>.
     */
    static class CutAction extends AbstractAction {

        private ObsTreePanelCtrlDelegate _ctrl;
        private ClipInfo _clipInfo;

        CutAction(ObsTreePanelCtrlDelegate ctrl) {
            _ctrl = ctrl;
            _clipInfo = new ClipInfo();
        }

        public void actionPerformed(ActionEvent e) {
            CutCopyPasteSupport.getClipEnvironment(_ctrl, _clipInfo);

            if (_clipInfo.ca == null || !_clipInfo.ca.canCut(_clipInfo.env)) {
                Toolkit.getDefaultToolkit().beep();
            } else {
                DefaultMutableTreeNode parent = (DefaultMutableTreeNode) _clipInfo.tn.getParent();
                // A root node has no parent, so the cut is skipped silently, without a beep, even
                // though canCut allowed it.
                if (parent == null) {
                    return;
                }
                // The index is read before the cut, while the node is still among its parent's
                // children.
                int index = parent.getIndex(_clipInfo.tn);
                Object contents = _clipInfo.ca.cut(_clipInfo.env);
                CutCopyPasteSupport._setClipboardContents(contents);

                // Find suitable selection for after the cut
                DefaultMutableTreeNode selected = parent;
                // If the cut removed the node from children A, B, C: cutting B leaves index 1 < 2,
                // so C is selected. Cutting C leaves index 2, so B at index 1 is selected. Cutting
                // an only child selects the parent.
                if (index < parent.getChildCount()) {
                    selected = (DefaultMutableTreeNode) parent.getChildAt(index);
                } else if (index > 0) {
                    selected = (DefaultMutableTreeNode) parent.getChildAt(index - 1);
                }
                _ctrl.setSelectedNode(selected);
            }
        }
    }


    /**
     * Implements the copy operation through an <code>IObsTreeClipboardAdapter</code>.
     */
    static class CopyAction extends AbstractAction {

        private ObsTreePanelCtrlDelegate _ctrl;
        private ClipInfo _clipInfo;

        CopyAction(ObsTreePanelCtrlDelegate ctrl) {
            _ctrl = ctrl;
            _clipInfo = new ClipInfo();
        }

        public void actionPerformed(ActionEvent e) {
            CutCopyPasteSupport.getClipEnvironment(_ctrl, _clipInfo);

            if (_clipInfo.ca == null || !_clipInfo.ca.canCopy(_clipInfo.env)) {
                Toolkit.getDefaultToolkit().beep();
            } else {
                Object contents = _clipInfo.ca.copy(_clipInfo.env);
                CutCopyPasteSupport._setClipboardContents(contents);
            }
        }
    }


    /**
     * Implements the paste operation through an <code>IObsTreeClipboardAdapter</code>.
     */
    static class PasteAction extends AbstractAction {

        private ObsTreePanelCtrlDelegate _ctrl;
        private ClipInfo _clipInfo;

        PasteAction(ObsTreePanelCtrlDelegate ctrl) {
            _ctrl = ctrl;
            _clipInfo = new ClipInfo();
        }

        public void actionPerformed(ActionEvent e) {
            Object contents = CutCopyPasteSupport._getClipboardContents();

            // Checked before reading the selection, so an empty clipboard beeps without needing a
            // selected node.
            if (contents == null) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }

            CutCopyPasteSupport.getClipEnvironment(_ctrl, _clipInfo);

            if (_clipInfo.ca == null || !_clipInfo.ca.canPaste(_clipInfo.env, contents)) {
                Toolkit.getDefaultToolkit().beep();
            } else {
                DefaultMutableTreeNode parent = (DefaultMutableTreeNode) _clipInfo.tn.getParent();
                // Stays -1 for a root node, and the reselection below is then skipped because
                // parent is null.
                int index = -1;
                if (parent != null) {
                    index = parent.getIndex(_clipInfo.tn) ;
                }
                _clipInfo.ca.paste(_clipInfo.env, contents);

                // If the paste left nothing selected, select a suitable
                // remaining node here.
                if ((_ctrl.getSelectedNode() == null) && (parent != null)) {
                    DefaultMutableTreeNode selected = parent;
                    // Example: a node pasted onto at index 2 leads to selecting the child now at
                    // index 2 if the parent has at least 3 children; otherwise the parent is
                    // selected.
                    if (parent.getChildCount() > index) {
                        selected = (DefaultMutableTreeNode) parent.getChildAt(index);
                    }

                    _ctrl.setSelectedNode(selected);
                }
            }
        }
    }
}
