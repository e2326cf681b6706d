/*
 * Wraps another edit adapter for target-reference nodes and keeps the tree display in step with
 * the referenced target. Each edit call moves one shared listener from the previously edited
 * target to the new one, so this editor watches at most one target at a time. It then points the
 * listener at the current tree node and forwards to the delegate. The editor component comes
 * straight from the delegate.
 */
package edu.velnero.phase1.tool.app.obsTree.clientData;

import edu.velnero.phase1.model.P1Reference;
import edu.velnero.phase1.model.P1Target;
import edu.velnero.phase1.tool.app.obsTree.model.ObsTreeUtil;
import edu.velnero.phase1.tool.ext.IPitExtension;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

class TargetRefEditor implements IObsTreeEditAdapter {

    private IObsTreeEditAdapter _delegate;

    private P1Target _lastTarget;

    private NameAndTypeListener _nameAndTypeListener;

    TargetRefEditor(IObsTreeEditAdapter delegate) {
        this._delegate = delegate;
        this._nameAndTypeListener = new NameAndTypeListener();
    }

    /**
     * On either registered property the reference node is repainted. A Name change also repaints
     * the grandparent node, provided the reference node has a parent.
     */
    class NameAndTypeListener implements PropertyChangeListener {

        private DefaultMutableTreeNode _tn;

        public void propertyChange(PropertyChangeEvent e) {
            DefaultTreeModel _tm = ObsTreeUtil.getTreeModel(_tn);

            _tm.nodeChanged(_tn);

            if (e.getPropertyName().equals("Name")) {
                // -- the observation node is two levels above the target reference node
                DefaultMutableTreeNode refObs = null;
                if (_tn.getParent() != null) {
                    refObs =
                        ((DefaultMutableTreeNode) _tn.getParent().getParent());
                }

                if (refObs != null) {
                    _tm.nodeChanged(refObs);
                }
            }
        }

        void setTreeNode(DefaultMutableTreeNode tn) {
            _tn = tn;
        }
    }

    public void edit(final DefaultMutableTreeNode tn, final IPitExtension ee) {
        // Listeners are detached from the old target before being attached to the new one. Without
        // this, every target ever edited would keep repainting whichever node the shared listener
        // currently points at.
        if (this._lastTarget != null) {
            this._lastTarget.removePropertyChangeListener("Name",
                                                          this._nameAndTypeListener);
            this._lastTarget.removePropertyChangeListener("TargetType",
                                                          this._nameAndTypeListener);
        }
        P1Reference pr = (P1Reference) ObsTreeUtil.getP1Node(tn);
        this._lastTarget = (P1Target) pr.getReferent();

        this._lastTarget.addPropertyChangeListener("Name",
                                                   this._nameAndTypeListener);
        this._lastTarget.addPropertyChangeListener("TargetType",
                                                   this._nameAndTypeListener);

        this._nameAndTypeListener.setTreeNode(tn);

        this._delegate.edit(tn, ee);
    }


    public JComponent getEditorComponent(final DefaultMutableTreeNode tn,
                                         final IPitExtension ee) {
        return this._delegate.getEditorComponent(tn, ee);
    }

}
