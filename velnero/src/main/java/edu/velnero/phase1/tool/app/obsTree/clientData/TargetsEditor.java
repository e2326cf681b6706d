/*
 * Wraps another edit adapter for an observation's targets node and adds a panel for creating guide
 * stars. getEditorComponent places the delegate's component in a larger panel with an add button
 * and a combo of non-science target types, rebuilding it only when the delegate hands back a
 * different component. edit records the current tree node in a single, lazily created button
 * listener before forwarding to the delegate. Pressing the button makes a new target of the chosen
 * type, adds it to the document's support targets and appends a reference to it on the
 * observation.
 */
package edu.velnero.phase1.tool.app.obsTree.clientData;

import edu.velnero.phase1.model.P1Observation;
import edu.velnero.phase1.model.P1Reference;
import edu.velnero.phase1.model.P1Target;
import edu.velnero.phase1.model.P1Util;
import edu.velnero.phase1.tool.app.obsTree.model.ObsTreeUtil;
import edu.velnero.phase1.tool.ext.IPitExtension;
import edu.velnero.phase1.tool.shared.PitProposalStore;
import edu.velnero.phase1.tool.shared.PitTargetCatalog;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.phase1.tool.shared.ui.P1TypeRenderer;
import edu.velnero.shared.gui.SwingUIInitializer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

class TargetsEditor implements IObsTreeEditAdapter {
    /**
     * Prefix for the UI initializer keys of the panel, button, combo and border.
     */
    public static final String KEY_PREFIX = "prop.obs.list.targets";
    private IObsTreeEditAdapter _delegate;
    private JComponent _delEditor;
    private JPanel _editor;
    private JButton _addGuideStarButton;
    private JComboBox _guideStarTypeCombo;
    private GuideStarButtonListener _guideBtnListener;

    TargetsEditor(IObsTreeEditAdapter delegate) {
        this._delegate = delegate;

    }

    /**
     * The listener is created on first use, so edit and getEditorComponent share one listener
     * whichever of them runs first.
     */
    private GuideStarButtonListener
            _getGuideButtonListener() {
        if (_guideBtnListener == null) {
            _guideBtnListener = new GuideStarButtonListener();
        }
        return _guideBtnListener;
    }

    public void edit(final DefaultMutableTreeNode tn, final IPitExtension ee) {
        _getGuideButtonListener().setTreeNode(tn);

        this._delegate.edit(tn, ee);
    }

    public JComponent getEditorComponent(
            final DefaultMutableTreeNode tn,
            final IPitExtension ee) {

        JComponent delEd = this._delegate.getEditorComponent(tn, ee);
        // This is an identity check. If the delegate returns the same component, the panel built
        // earlier still wraps it and is returned as it is.
        if (_delEditor == delEd) {
            return this._editor;
        }
        _delEditor = delEd;

        if (this._editor != null) {
            this._editor.removeAll();
        }

        // The old button's listener is detached before a new button is made. The listener object
        // itself survives the rebuild and keeps its tree node.
        if (this._addGuideStarButton != null && this._guideBtnListener != null) {
            this._addGuideStarButton.removeActionListener(this._guideBtnListener);
        }
        final SwingUIInitializer ie = PitUtil.getUIInitializer();
        final int gap = PitUIDefaults.getInt("componentGap");
        this._editor = new JPanel(new BorderLayout(gap, gap));
        ie.initJPanel(this._editor, KEY_PREFIX);

        this._editor.add(this._delEditor, BorderLayout.CENTER);

        JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER, gap, gap));

        String pref = KEY_PREFIX;

        // -- init the add button
        this._addGuideStarButton = new JButton();
        ie.initAbstractButton(this._addGuideStarButton, pref + ".guideStar");
        p.add(this._addGuideStarButton);

        // -- init the combo
        this._guideStarTypeCombo = new JComboBox();
        ie.initJComboBox(this._guideStarTypeCombo, pref + ".guideStarType");
        p.add(this._guideStarTypeCombo);
        TitledBorder guideStarLabel = PitUtil.createTitledBorder();
        ie.initTitledBorder(guideStarLabel, pref + ".guideStarTitle");
        p.setBorder(guideStarLabel);

        // -- Init with the listener
        this._addGuideStarButton.addActionListener(this._getGuideButtonListener());

        // -- init the combo box with all non-science target types

        P1Target.TargetType[] types = P1Target.TargetType.TYPES;
        // Every type except SCIENCE is offered, so a guide star added here gets a non-science
        // type, the kind removeReference may later drop from the catalog.
        for (int i = 0; i < types.length; i++) {
            if (types[i] != P1Target.TargetType.SCIENCE) {
                this._guideStarTypeCombo.addItem(types[i]);
            }
        }
        this._guideStarTypeCombo.setRenderer(new P1TypeRenderer());

        return this._editor;
    }


    private class GuideStarButtonListener implements ActionListener {

        private DefaultMutableTreeNode _curNode;

        public void actionPerformed(final ActionEvent ev) {
            // Nothing happens until edit has supplied a tree node.
            if (this._curNode == null) {
                return;
            }
            ObsTreeUtil.getTreeModel(this._curNode);

            P1Observation o = (P1Observation) ObsTreeUtil.getP1Node(this._curNode);
            P1Target newGuide = new P1Target();

            // The combo field is read at click time, so after a rebuild the newest combo is used.
            newGuide.setTargetType((P1Target.TargetType) _guideStarTypeCombo.getSelectedItem());

            PitTargetCatalog tc =
                    PitProposalStore.getEntry(P1Util.getDocument(o)).getTargetCatalog();
            // The target goes into the document's catalog first and is then referenced from the
            // observation, with the reference appended after the existing ones.
            List support = new ArrayList(tc.getSupportTargets());
            support.add(newGuide);
            tc.setSupportTargets(support);

            P1Reference nref = new P1Reference(newGuide);

            List targets = new ArrayList(o.getTargetReferences());
            targets.add(nref);
            o.setTargetReferences(targets);

        }

        void setTreeNode(DefaultMutableTreeNode tn) {
            this._curNode = tn;
        }
    }
}
