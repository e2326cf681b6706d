/*
 * Wires an observation tree panel's Swing tree and toolbar to a phase-one document. The
 * constructor hooks the cut, copy, paste and three add actions to buttons and Ctrl keys, and
 * installs a renderer, a root collapse veto and a selection listener on the tree. edit rebuilds
 * the tree model from the observatory's observation list only when the document or extension
 * changes, then selects row 0. Selecting a node asks its client data's edit adapter for an editor
 * component and shows it in the panel. Package-level getters give the action classes the current
 * document, observatory, extension and selection, and two model listeners expand newly inserted
 * nodes and select a lone inserted constraints folder.
 */
package edu.velnero.phase1.tool.app.obsTree.ctrl;

import edu.velnero.phase1.model.IP1Node;
import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Observatory;
import edu.velnero.phase1.tool.app.obsTree.clientData.IObsTreeClientData;
import edu.velnero.phase1.tool.app.obsTree.clientData.IObsTreeEditAdapter;
import edu.velnero.phase1.tool.app.obsTree.clientData.IObsTreeEditorFactory;
import edu.velnero.phase1.tool.app.obsTree.clientData.ObsTreeClientDataFactory;
import edu.velnero.phase1.tool.app.obsTree.model.ObsTreeBuilder;
import edu.velnero.phase1.tool.app.obsTree.model.ObsTreeUserObject;
import edu.velnero.phase1.tool.app.ui.ConstructionPanel;
import edu.velnero.phase1.tool.app.ui.ObsTreePanel;
import edu.velnero.phase1.tool.ext.IPitExtension;
import edu.velnero.phase1.tool.shared.PitProposalStore;
import edu.velnero.phase1.tool.shared.PitTargetCatalog;
import edu.velnero.shared.gui.TreeUtil;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Controls the Observation Tree Panel.
 */
public final class ObsTreePanelCtrlDelegate {

    /**
     * Set only by edit, so until its first call the getters return null and the selection listener
     * passes a null extension to the editors.
     */
    private P1Document _p1Document;
    private P1Observatory _p1Observatory;
    private IPitExtension _pitExt;
    private ObsTreePanel _obsTreePanel;

    /**
     * Constructor
     */
    public ObsTreePanelCtrlDelegate(ObsTreePanel obsTreePanel) {
        // Stored before the listeners are installed because the selection listener reaches the
        // panel through this field each time it fires.
        _obsTreePanel = obsTreePanel;
        _initToolBar(obsTreePanel);
        _initProgramTree(obsTreePanel.getProgramTree());
    }

    /**
     * Builds the editor for a node from its user object's client data and that data's edit
     * adapter, bound to the current extension; when the adapter returns null, a new
     * ConstructionPanel's component is shown instead of an empty editor.
     */
    private JComponent _getEditorComponent(DefaultMutableTreeNode node) {
        ObsTreeUserObject tuo = (ObsTreeUserObject) node.getUserObject();
        IObsTreeClientData ctd = (IObsTreeClientData) tuo.getClientData();
        IObsTreeEditAdapter ctw = ctd.getEditor();
        JComponent ed = ctw.getEditorComponent(node, _pitExt);
        if (ed == null) {
            ConstructionPanel cp = new ConstructionPanel();
            ed = cp.getComponent();
        }
        return ed;
    }

    private DefaultMutableTreeNode _getSelectedNode(
        TreeSelectionEvent evt) {
        JTree tree = (JTree) evt.getSource();
        // The new lead path is null when the selection is cleared, and the listener then leaves
        // the current editor in place.
        TreePath tp = evt.getNewLeadSelectionPath();
        if (tp == null) {
            return null;
        }
        DefaultMutableTreeNode tn = (DefaultMutableTreeNode)
            tp.getLastPathComponent();
        return tn;
    }

    private void _initProgramTree(JTree pt) {
        pt.setCellRenderer(new ObsListNodeRenderer());
        pt.addTreeWillExpandListener(new RootCollapseVeto());
        pt.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent evt) {
                DefaultMutableTreeNode node = _getSelectedNode(evt);
                if (node == null) {
                    return;
                }
                // The component is fetched first, then the adapter's edit loads the node, then the
                // panel shows the component titled with the client data's name for the node's P1
                // node.
                JComponent editor = _getEditorComponent(node);
                ObsTreeUserObject tuo = (ObsTreeUserObject)
                    node.getUserObject();
                IObsTreeClientData cd = (IObsTreeClientData)
                    tuo.getClientData();
                IObsTreeEditAdapter ea = cd.getEditor();
                IP1Node pnode = tuo.getP1Node();
                ea.edit(node, _pitExt);
                _obsTreePanel.setEditorComponent(cd.getName(pnode), editor);
            }
        });
    }

    private void _initToolBar(ObsTreePanel obsTreePanel) {
        JComponent pt = obsTreePanel.getProgramTree();
        CutCopyPasteSupport.CutAction cutAction =
            new CutCopyPasteSupport.CutAction(this);
        obsTreePanel.getCutButton().addActionListener(cutAction);
        // WHEN_IN_FOCUSED_WINDOW makes Ctrl+X run the cut action whenever the panel's window has
        // focus, not only when the tree itself is focused.
        pt.registerKeyboardAction(
            cutAction,
            KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK),
            JComponent.WHEN_IN_FOCUSED_WINDOW);

        CutCopyPasteSupport.CopyAction copyAction =
            new CutCopyPasteSupport.CopyAction(this);
        obsTreePanel.getCopyButton().addActionListener(copyAction);
        pt.registerKeyboardAction(
            copyAction,
            KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK),
            JComponent.WHEN_IN_FOCUSED_WINDOW);

        CutCopyPasteSupport.PasteAction pasteAction =
            new CutCopyPasteSupport.PasteAction(this);
        obsTreePanel.getPasteButton().addActionListener(pasteAction);
        pt.registerKeyboardAction(
            pasteAction,
            KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK),
            JComponent.WHEN_IN_FOCUSED_WINDOW);
        // The tree's own cut, copy and paste keys would come first, so they are taken away.
        pt.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK), "none");
        pt.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK), "none");
        pt.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK), "none");

        obsTreePanel.getAddObsButton().addActionListener(
            new AddObsAction(this));
        obsTreePanel.getNewObsButton().addActionListener(
            new NewObsAction(this));
        obsTreePanel.getAddGSButton().addActionListener(
            new AddGSAction(this));
    }

    public void edit(P1Document document, IPitExtension pitExt,
        IObsTreeEditorFactory itef) {

        // Compares by identity: a repeat call with the same document and extension keeps the
        // current tree, expansion and selection, while a new extension with the same document
        // still rebuilds everything.
        if (_p1Document != document || _pitExt != pitExt) {

            _p1Document = document;
            _pitExt = pitExt;

            // The observatory is picked by the extension's observatory ID, so the tree shows only
            // that observatory's observations.
            _p1Observatory =
                document.lookupObservatory(_pitExt.getObsID());
            JTree pt = _obsTreePanel.getProgramTree();

            ObsTreeClientDataFactory ctcdf =
                new ObsTreeClientDataFactory(itef);

            // The factory and builder refer to each other, so the builder is set on the factory
            // after both exist and before createTreeModel uses them.
            ObsTreeBuilder ctb = new ObsTreeBuilder(ctcdf);
            ctcdf.setBuilder(ctb);
            DefaultTreeModel tm =
                ctb.createTreeModel(_p1Observatory.getObservationList());
            // The listeners are added after the model is built, so they react only to later
            // insertions, not to the initial tree.
            tm.addTreeModelListener(new NodeInsertionListener());
            tm.addTreeModelListener(new ConstraintsInsertionListener());

            pt.setModel(tm);
            // Selecting the root row fires the selection listener, which shows the root's editor
            // for the new document.
            pt.setSelectionRow(0);
        }
    }

    P1Document getDocument() {
        return _p1Document;
    }

    P1Observatory getObservatory() {
        return _p1Observatory;
    }

    IPitExtension getPitExtension() {
        return _pitExt;
    }

    JTree getProgramTree() {
        return _obsTreePanel.getProgramTree();
    }

    /**
     * Returns the last node of the tree's current selection path, or null when nothing is
     * selected; the action classes use this as their target.
     */
    DefaultMutableTreeNode getSelectedNode() {
        JTree pt = getProgramTree();
        TreePath tp = pt.getSelectionPath();
        if (tp == null) {
            return null;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)
            tp.getLastPathComponent();
        return node;
    }

    PitTargetCatalog getTargetCatalog() {
        // The catalog comes from the proposal store entry for the current document, so it changes
        // when edit switches documents.
        return PitProposalStore.getEntry(_p1Document).getTargetCatalog();
    }

    /**
     * Restores a selection only when none exists; an existing selection and its editor are left as
     * they are.
     */
    public void reinitDisplay() {
        DefaultMutableTreeNode node = getSelectedNode();
        if (node == null) {
            _obsTreePanel.getProgramTree().setSelectionRow(0);
        }
    }

    /**
     * The path is built from the node's root-to-node chain, so the node must already be in the
     * tree's model for the selection to take effect.
     */
    void setSelectedNode(DefaultMutableTreeNode node) {
        TreePath path = new TreePath(node.getPath());
        getProgramTree().setSelectionPath(path);
    }

    class NodeInsertionListener implements TreeModelListener {

        private void _expandPath(final JTree pt, final TreePath path) {
            // Expansion is deferred with invokeLater so it runs after the current model event has
            // been delivered to every listener, including the tree's own.
            SwingUtilities.invokeLater(
                new Runnable() {
                    public void run() {
                        pt.expandPath(path);
                    }
                }
            );
        }

        private void _expandSubtree(final JTree pt, final TreeNode node) {
        SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    TreeUtil.expandSubtree(pt, node);
                }
            }
        );
            }

        public void treeNodesChanged(TreeModelEvent e) {
        }

        public void treeNodesInserted(TreeModelEvent e) {

            JTree pt = getProgramTree();

            TreePath tp = e.getTreePath();
            // The parent is expanded first so the new children are visible, then each inserted
            // child's whole subtree is expanded.
            if (!pt.isExpanded(tp)) {
                _expandPath(pt, tp);
            }

            Object[] a = e.getChildren();
            for (int i = 0; i < a.length; i++) {
                TreeNode n = (TreeNode) a[i];
                _expandSubtree(pt, n);
            }
        }

        public void treeNodesRemoved(TreeModelEvent e) {
        }

        /**
         * After a structural change, the whole subtree under the changed node is expanded again.
         */
        public void treeStructureChanged(TreeModelEvent e) {
            JTree pt = getProgramTree();
            TreeNode n = (TreeNode) e.getTreePath().getLastPathComponent();
            _expandSubtree(pt, n);
        }
    }


    /**
     * Selects a constraints folder when it is inserted on its own.
     */
    private class ConstraintsInsertionListener implements TreeModelListener {
        public void treeNodesChanged(TreeModelEvent e) {
        }

        public void treeNodesInserted(TreeModelEvent e) {

            JTree pt = getProgramTree();

            TreePath tp = e.getTreePath();
            Object[] a = e.getChildren();

            // Only single-child insertions count; a batch that inserts several nodes at once never
            // moves the selection.
            if (a.length == 1) {
                DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) a[0];
                ObsTreeUserObject otuo = (ObsTreeUserObject)
                    dmtn.getUserObject();
                if (otuo.getTag().equals("Constraints Folder")) {
                    // The folder's path is the event's parent path plus the new child, and
                    // selecting it shows the folder's editor through the selection listener.
                    TreePath cfTreePath = tp.pathByAddingChild(dmtn);
                    pt.setSelectionPath(cfTreePath);
                }
            }
        }

        public void treeNodesRemoved(TreeModelEvent e) {
        }

        public void treeStructureChanged(TreeModelEvent e) {
        }
    }


    private class ObsListNodeRenderer implements TreeCellRenderer {
        private DefaultTreeCellRenderer _tcr = new DefaultTreeCellRenderer();
        private Border spacing = BorderFactory.createEmptyBorder(
            2, 2, 2, 2);

        public Component getTreeCellRendererComponent(
            JTree tree,
            Object value,
            boolean selected,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus) {

            // The default renderer supplies the selection colours and focus look; only the text,
            // icon and border are replaced below.
            JLabel cell = (JLabel) _tcr.getTreeCellRendererComponent(
                tree, value, selected, expanded, leaf, row, hasFocus);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            Object tn = node.getUserObject();
            // Nodes that hold any other user object keep the default renderer's text and icon.
            if (!(tn instanceof ObsTreeUserObject)) {
                return cell;
            }
            ObsTreeUserObject userObject = (ObsTreeUserObject) tn;
            IObsTreeClientData clientData = (IObsTreeClientData)
                userObject.getClientData();
            cell.setText(clientData.getName(userObject.getP1Node()));
            cell.setIcon(clientData.getImage());
            // The same empty border of 2 pixels on every side is shared by all cells.
            cell.setBorder(spacing);
            return cell;
        }
    }


    /**
     * Prevents the root node from being collapsed.
     */
    private class RootCollapseVeto implements TreeWillExpandListener {
        public void treeWillCollapse(TreeExpansionEvent evt)
            throws ExpandVetoException {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                evt.getPath().getLastPathComponent();
            // Only the root is vetoed, so it stays expanded while every other node can collapse.
            if (node.isRoot()) {
                throw new ExpandVetoException(evt);
            }
        }

        public void treeWillExpand(TreeExpansionEvent evt) {
        }
    }
}
