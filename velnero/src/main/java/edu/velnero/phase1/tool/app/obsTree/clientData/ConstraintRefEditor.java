/*
 * Wraps another edit adapter for constraint reference nodes. On each edit it keeps one name
 * listener attached to the constraint being edited, so a rename refreshes that tree node. Editor
 * components come straight from the delegate.
 */
package edu.velnero.phase1.tool.app.obsTree.clientData;

import edu.velnero.phase1.model.IP1Constraint;
import edu.velnero.phase1.model.P1Reference;
import edu.velnero.phase1.tool.app.obsTree.model.ObsTreeUtil;
import edu.velnero.phase1.tool.ext.IPitExtension;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

class ConstraintRefEditor implements IObsTreeEditAdapter {
    private IObsTreeEditAdapter _delegate;
    private IP1Constraint _lastConstraint;
    private NameListener _nameListener;

    ConstraintRefEditor(IObsTreeEditAdapter delegate) {
        _delegate = delegate;
        _nameListener = new NameListener();
    }

    public void edit(DefaultMutableTreeNode tn, IPitExtension pitExt) {
        // Detaching from the previous constraint first means only one constraint at a time
        // notifies the listener.
        if(_lastConstraint != null) {
            _lastConstraint.removePropertyChangeListener("Name", _nameListener);
        }
        _lastConstraint = (IP1Constraint) ((P1Reference)ObsTreeUtil.getP1Node(tn)).getReferent();
        _lastConstraint.addPropertyChangeListener("Name", _nameListener);
        _nameListener.setTreeNode(tn);
        _delegate.edit(tn, pitExt);
    }

    public JComponent getEditorComponent(DefaultMutableTreeNode tn, IPitExtension pitExt) {
        return _delegate.getEditorComponent(tn, pitExt);
    }
}
