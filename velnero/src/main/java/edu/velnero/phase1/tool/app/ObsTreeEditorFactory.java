/*
 * Hands out one editor adapter for each kind of observation-tree node: program root, resources,
 * observation, constraints list, constraint reference, targets, and target reference. Each adapter
 * is built on first request and cached in a field, so later requests get the same instance. Each
 * adapter owns one panel and its controller. Its edit pulls the node's model object through
 * ObsTreeUtil.getP1Node and passes it to the controller. getEditorComponent then returns that
 * panel. Because one instance serves every node of its kind, editing a new node changes what the
 * single shared panel shows.
 */
package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.IP1Constraint;
import edu.velnero.phase1.model.IP1ConstraintRefList;
import edu.velnero.phase1.model.P1Observation;
import edu.velnero.phase1.model.P1ObservationList;
import edu.velnero.phase1.model.P1Observatory;
import edu.velnero.phase1.model.P1Reference;
import edu.velnero.phase1.model.P1Target;
import edu.velnero.phase1.model.P1Util;
import edu.velnero.phase1.tool.app.obsTree.clientData.IObsTreeEditAdapter;
import edu.velnero.phase1.tool.app.obsTree.clientData.IObsTreeEditorFactory;
import edu.velnero.phase1.tool.app.obsTree.ctrl.ObsTreeConstraintsPanelCtrl;
import edu.velnero.phase1.tool.app.obsTree.ctrl.ObsTreeObsPanelCtrl;
import edu.velnero.phase1.tool.app.obsTree.ctrl.ObsTreeRootPanelCtrl;
import edu.velnero.phase1.tool.app.obsTree.ctrl.ObsTreeTargetsPanelCtrl;
import edu.velnero.phase1.tool.app.obsTree.model.ObsTreeUtil;
import edu.velnero.phase1.tool.app.ui.ObsTreeConstraintsPanel;
import edu.velnero.phase1.tool.app.ui.ObsTreeObsPanel;
import edu.velnero.phase1.tool.app.ui.ObsTreeRootPanel;
import edu.velnero.phase1.tool.app.ui.ObsTreeTargetsPanel;
import edu.velnero.phase1.tool.app.ui.ResourcesPanel;
import edu.velnero.phase1.tool.app.ui.TargetEditorPanel;
import edu.velnero.phase1.tool.ext.IPitExtConstraintEditor;
import edu.velnero.phase1.tool.ext.IPitExtConstraintType;
import edu.velnero.phase1.tool.ext.IPitExtension;
import edu.velnero.phase1.tool.shared.PitProposalStore;
import edu.velnero.phase1.tool.shared.PitTargetCatalog;

import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

final class ObsTreeEditorFactory implements IObsTreeEditorFactory {

    /**
     * Every create method follows the same pattern: build the adapter on the first call, then
     * return the cached one.
     */
    public IObsTreeEditAdapter createConstraintRefNodeEditor() {
        if (_constraintRefEditor == null) {
            _constraintRefEditor = new ConstraintRefEditor();
        }
        return _constraintRefEditor;
    }

    public IObsTreeEditAdapter createConstraintsNodeEditor() {
        if (_constraintsEditor == null) {
            _constraintsEditor = new ConstraintsEditor();
        }
        return _constraintsEditor;
    }

    public IObsTreeEditAdapter createObservationNodeEditor() {
        if (_observationEditor == null) {
            _observationEditor = new ObservationEditor();
        }
        return _observationEditor;
    }

    public IObsTreeEditAdapter createProgramNodeEditor() {
        if (_rootEditor == null) {
            _rootEditor = new RootEditor();
        }
        return _rootEditor;
    }

    public IObsTreeEditAdapter createResourcesNodeEditor() {
        if (_resourcesEditor == null) {
            _resourcesEditor = new ResourcesEditor();
        }
        return _resourcesEditor;
    }

    public IObsTreeEditAdapter createTargetRefNodeEditor() {
        if (_targetRefEditor == null) {
            _targetRefEditor = new TargetRefEditor();
        }
        return _targetRefEditor;
    }

    public IObsTreeEditAdapter createTargetsNodeEditor() {
        if (_targetsEditor == null) {
            _targetsEditor = new TargetsEditor();
        }
        return _targetsEditor;
    }

    private IObsTreeEditAdapter _constraintsEditor;
    private IObsTreeEditAdapter _constraintRefEditor;
    private IObsTreeEditAdapter _observationEditor;
    private IObsTreeEditAdapter _rootEditor;
    private IObsTreeEditAdapter _resourcesEditor;
    private IObsTreeEditAdapter _targetsEditor;
    private IObsTreeEditAdapter _targetRefEditor;

    /**
     * The root node's model object is the observation list. The observatory is found in that
     * list's document by the extension's observatory ID.
     */
    private static class RootEditor implements IObsTreeEditAdapter {

        public void edit(DefaultMutableTreeNode node, IPitExtension ext) {
            P1ObservationList obsList = (P1ObservationList) ObsTreeUtil.getP1Node(node);
            P1Observatory obs = P1Util.getDocument(obsList).lookupObservatory(ext.getObsID());
            _ctrl.edit(obsList, obs);
            // Called after edit, so the total time is worked out for the list just loaded.
            _ctrl.updateTotalTime();
        }

        public javax.swing.JComponent getEditorComponent(
            DefaultMutableTreeNode node,
            IPitExtension ext) {
            return _panel.getComponent();
        }

        RootEditor() {}

        /**
         * Field initializers run in declaration order, so the panel must be declared before the
         * controller that is given it. Swapping the two lines would pass null.
         */
        private ObsTreeRootPanel _panel = new ObsTreeRootPanel();
        private ObsTreeRootPanelCtrl _ctrl = new ObsTreeRootPanelCtrl(_panel);

    }

    private static class ObservationEditor implements IObsTreeEditAdapter {

        public void edit(DefaultMutableTreeNode node, IPitExtension ext) {
            // The observation node's model object is cast directly to P1Observation.
            P1Observation obs = (P1Observation)ObsTreeUtil.getP1Node(node);
            _ctrl.edit(obs);
            _ctrl.updateTotalTime();
        }

        public javax.swing.JComponent getEditorComponent(
            DefaultMutableTreeNode node,
            IPitExtension ext) {
            return _panel.getComponent();
        }

        ObservationEditor() {}

        private ObsTreeObsPanel _panel = new ObsTreeObsPanel();
        private ObsTreeObsPanelCtrl _ctrl = new ObsTreeObsPanelCtrl(_panel);

    }

    private static class ConstraintsEditor implements IObsTreeEditAdapter {

        public void edit(DefaultMutableTreeNode node, IPitExtension ext) {
            // Passes the extension along with the list, so the controller can use it with the
            // constraint list.
            IP1ConstraintRefList refList = (IP1ConstraintRefList) ObsTreeUtil.getP1Node(node);
            _ctrl.edit(refList, ext);
        }

        public javax.swing.JComponent getEditorComponent(
            DefaultMutableTreeNode node,
            IPitExtension ext) {
            return _panel.getComponent();
        }

        ConstraintsEditor() {}

        private ObsTreeConstraintsPanel _panel = new ObsTreeConstraintsPanel();
        private ObsTreeConstraintsPanelCtrl _ctrl = new ObsTreeConstraintsPanelCtrl(_panel);

    }

    /**
     * Unlike the other adapters, this one's component depends on the node: each constraint type
     * gets its own editor and panel.
     */
    private static class ConstraintRefEditor implements IObsTreeEditAdapter {

        // One editor is created lazily per constraint type and reused.
        private IPitExtConstraintEditor _getConstraintEditor(
            IP1Constraint constraint,
            IPitExtension ext) {
            IPitExtConstraintType edtType = ext.getConstraintType(constraint);
            // Keyed by the type object that the extension returns, so lookups depend on that
            // type's equals and hashCode. For example, two constraints of the same type share one
            // editor.
            IPitExtConstraintEditor editor = (IPitExtConstraintEditor) _editorMap.get(edtType);
            if (editor == null) {
                editor = edtType.createEditor();
                _editorMap.put(edtType, editor);
            }
            return editor;
        }

        public void edit(DefaultMutableTreeNode node, IPitExtension ext) {
            P1Reference ref = (P1Reference)ObsTreeUtil.getP1Node(node);
            // The reference node points at the constraint through its referent.
            IP1Constraint p1Constraint = (IP1Constraint)ref.getReferent();
            _getConstraintEditor(p1Constraint, ext).edit(p1Constraint);
        }

        public javax.swing.JComponent getEditorComponent(DefaultMutableTreeNode node, IPitExtension ext) {
            IP1Constraint p1Constraint = (IP1Constraint)((P1Reference)ObsTreeUtil.getP1Node(node)).getReferent();
            // Goes through the same lookup as edit, so for a given node and extension it returns
            // the component of the editor that edit loaded.
            return _getConstraintEditor(p1Constraint, ext).getComponent();
        }

        ConstraintRefEditor() {}

        private HashMap _editorMap = new HashMap();
    }



    private static class ResourcesEditor implements IObsTreeEditAdapter {

        public void edit(DefaultMutableTreeNode node, IPitExtension ext) {

            // The node's model object is used only to reach its document. The observatory comes
            // from the extension's observatory ID.
            P1Observatory obs = P1Util.getDocument(ObsTreeUtil.getP1Node(node))
                    .lookupObservatory(ext.getObsID());

            _ctrl.edit(obs,ext);
        }

        public javax.swing.JComponent getEditorComponent(DefaultMutableTreeNode node, IPitExtension ext) {
            return _panel.getComponent();
        }

        ResourcesEditor() {}

        private ResourcesPanel _panel = new ResourcesPanel();
        private ResourcesPanelCtrl _ctrl = new ResourcesPanelCtrl(_panel);
    }

    private static class TargetsEditor implements IObsTreeEditAdapter {

        public void edit(DefaultMutableTreeNode node, IPitExtension ext) {

            P1Observation obs = (P1Observation) ObsTreeUtil.getP1Node(node);
            // The target catalog belongs to the proposal store entry for the observation's
            // document, and the controller gets it together with the observation.
            PitTargetCatalog tc = PitProposalStore.getEntry(P1Util.getDocument(obs)).getTargetCatalog();
            _ctrl.edit(obs, tc);
        }

        public javax.swing.JComponent getEditorComponent(DefaultMutableTreeNode node, IPitExtension ext) {
            return _panel.getComponent();
        }

        TargetsEditor() {}

        private ObsTreeTargetsPanel _panel = new ObsTreeTargetsPanel();
        private ObsTreeTargetsPanelCtrl _ctrl = new ObsTreeTargetsPanelCtrl(_panel);
    }

    private static class TargetRefEditor implements IObsTreeEditAdapter {

        public void edit(DefaultMutableTreeNode node, IPitExtension ext) {
            P1Reference ref = (P1Reference) ObsTreeUtil.getP1Node(node);
            // The reference's referent must be a P1Target, or the cast throws ClassCastException.
            _ctrl.edit((P1Target) ref.getReferent());
        }

        public javax.swing.JComponent getEditorComponent(DefaultMutableTreeNode node, IPitExtension ext) {
            return _panel.getComponent();
        }

        TargetRefEditor() {}

        /**
         * The controller wraps this panel, so it is declared first, as in the other adapters.
         */
        private TargetEditorPanel _panel = new TargetEditorPanel(1);
        private TargetEditorPanelCtrl _ctrl = new TargetEditorPanelCtrl(_panel);

    }

}
