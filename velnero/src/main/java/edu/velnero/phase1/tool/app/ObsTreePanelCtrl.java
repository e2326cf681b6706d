package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.tool.app.obsTree.clientData.IObsTreeClientData;
import edu.velnero.phase1.tool.app.obsTree.ctrl.ObsTreePanelCtrlDelegate;
import edu.velnero.phase1.tool.app.obsTree.model.ObsTreeUserObject;
import edu.velnero.phase1.tool.app.ui.ObsTreePanel;
import edu.velnero.phase1.tool.shared.AbstractPageCtrl;

import java.awt.Component;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Controls the display of the <code>ObsTreePanel</code>.
 * This particular class aggregates the <code>ObsTreePanelCtrlDelegate</code>
 * class and forwards editing and display updates to it.
 */
final class ObsTreePanelCtrl extends AbstractPageCtrl {

    private ObsTreePanelCtrlDelegate _del;
	private ObsTreeEditorFactory _editorFactory;

    public ObsTreePanelCtrl(ObsTreePanel panel) {
        super(panel);
        _del = new ObsTreePanelCtrlDelegate(panel);
    }


    /**
     * Get the editor component of the currently selected node in the
     * underlying <code>JTree</code>, or <code>null</code> if nothing is
     * selected.
     */
    private Component _getSelectedComponent() {
        // Nothing selected gives a null path, and the caller then falls back to the whole panel.
        TreePath path = ((ObsTreePanel) getUIElement()).getProgramTree().getSelectionPath();
        if (path == null) return null;

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        if (node == null) return null;

        // Every tree node must carry an ObsTreeUserObject whose client data implements
        // IObsTreeClientData. Any other node fails here with a ClassCastException.
        ObsTreeUserObject user = (ObsTreeUserObject) node.getUserObject();
        IObsTreeClientData data = (IObsTreeClientData) user.getClientData();

        return data.getEditor().getEditorComponent(node, getPitExtension());
    }


	protected void doEdit() {

		// The factory is built on the first edit and reused for every later one.
		if (_editorFactory == null) {
			_editorFactory = new ObsTreeEditorFactory();
		}

		_del.edit(getDocument(), getPitExtension(), _editorFactory);
	}

	public Component getHelpComponent() {
		Component c = _getSelectedComponent();
		// Help goes to the selected node's editor when there is one, otherwise to the panel
		// itself.
		return c == null ? ((ObsTreePanel) getUIElement()).getComponent() : c;
	}
   
	public void pageVisible() {
		super.pageVisible();    
		// The tree display is rebuilt each time the page is shown, after the base class has run.
		_del.reinitDisplay();
	}
}
