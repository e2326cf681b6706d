/*
 * Wraps a delegate observation editor in a panel that adds an edit-constraints button below it.
 * The panel is rebuilt only when the delegate returns a different component. The button is enabled
 * only while the tree node has no constraints-folder child. Pressing it asks the builder to insert
 * that folder at index 0 of the node last passed to edit. So edit must run before any click, or
 * the listener has no node and does nothing.
 */
package edu.velnero.phase1.tool.app.obsTree.clientData;

import edu.velnero.phase1.model.P1Observation;
import edu.velnero.phase1.model.P1Reference;
import edu.velnero.phase1.model.P1Target;
import edu.velnero.phase1.tool.app.obsTree.model.ObsTreeBuilder;
import edu.velnero.phase1.tool.app.obsTree.model.ObsTreeUtil;
import edu.velnero.phase1.tool.ext.IPitExtension;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.SwingUIInitializer;
import edu.velnero.shared.util.Assert;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

class ObservationEditor implements IObsTreeEditAdapter {
  /**
   * Prefix for the panel's UI properties; the button uses prefix + ".editConstraints", which is
   * prop.obs.list.obs.editConstraints.
   */
  public static final String KEY_PREFIX = "prop.obs.list.obs";

  private IObsTreeEditAdapter _delegate;
  private ObsTreeBuilder _builder;
  private JComponent _delEditor;
  private JPanel _editor;
  private JButton _editConstraintsButton;
  private ConstraintsButtonListener _consBtnListener;
  private ObsTreeUtil.TagMatcher _consMatcher;

  ObservationEditor(IObsTreeEditAdapter delegate, ObsTreeBuilder builder) {
    _delegate = delegate;
    _builder = builder;
  }

  private ConstraintsButtonListener _getConstraintsButtonListener() {
    if (_consBtnListener == null) {
      _consBtnListener = new ConstraintsButtonListener();
    }
    return _consBtnListener;
  }

  private ObsTreeUtil.TagMatcher _getConstraintsMatcher() {
    if (_consMatcher == null) {
      String tag = "Constraints Folder";
      _consMatcher = new ObsTreeUtil.TagMatcher(tag);
    }
    return _consMatcher;
  }

  /**
   * If no panel has been built yet, it is built here with a null extension so that the button
   * exists before it is enabled or disabled.
   */
  void _updateConstraintsButton(DefaultMutableTreeNode node) {
    if (_editConstraintsButton == null) {
      getEditorComponent(node, null);
      Assert.notNull(_editConstraintsButton);
    }

    int index = ObsTreeUtil.getFirstIndex(node, _getConstraintsMatcher());
    // getFirstIndex returns a negative index when no child has the folder tag, so the button is
    // enabled only while the folder is absent.
    _editConstraintsButton.setEnabled(index < 0);
  }

  public void edit(DefaultMutableTreeNode node, IPitExtension ext) {
    _getConstraintsButtonListener().setTreeNode(node);
    _updateConstraintsButton(node);
    _delegate.edit(node, ext);
  }

  public JComponent getEditorComponent(DefaultMutableTreeNode node,
                                       IPitExtension ext) {
    JComponent delEditor = _delegate.getEditorComponent(node, ext);
    // The same delegate component (compared by identity) means the existing panel and button are
    // still valid and are reused.
    if (_delEditor == delEditor) return _editor;

    _delEditor = delEditor;
    if (_editor != null) {
      _editor.removeAll();
    }

    // Detaches the shared listener from the old button before a new button replaces it.
    if ((_editConstraintsButton != null) && (_consBtnListener != null)) {
      _editConstraintsButton.removeActionListener(_consBtnListener);
    }

    SwingUIInitializer init = PitUtil.getUIInitializer();
    int gap = PitUIDefaults.getInt("componentGap");

    _editor = new JPanel(new BorderLayout(gap, gap));
    init.initJPanel(_editor, KEY_PREFIX);

    _editor.add(_delEditor, BorderLayout.CENTER);
    JPanel btnPanel = new JPanel(new FlowLayout());

    String key = KEY_PREFIX;
    _editConstraintsButton = new JButton();
    init.initAbstractButton(_editConstraintsButton, key + ".editConstraints");
    btnPanel.add(_editConstraintsButton);

    _editor.add(btnPanel, BorderLayout.SOUTH);
    _editConstraintsButton.addActionListener(_getConstraintsButtonListener());

    return _editor;
  }

  /**
   * Returns the first SCIENCE target in reference order, or null when the observation has none.
   */
  public static P1Target getScienceTarget(P1Observation obs) {
    Iterator it = obs.getTargetReferences().iterator();
    while (it.hasNext()) {
      P1Reference ref = (P1Reference) it.next();
      P1Target target = (P1Target) ref.getReferent();

      if (target.getTargetType() == P1Target.TargetType.SCIENCE) {
        return target;
      }
    }
    return null;
  }

  private class ConstraintsButtonListener implements ActionListener {
    private DefaultMutableTreeNode _curNode;

    ConstraintsButtonListener() {}

    public void actionPerformed(ActionEvent e) {
      // Ignores clicks that arrive before edit has set a current node.
      if (_curNode == null) return;

      DefaultTreeModel treeModel = ObsTreeUtil.getTreeModel(_curNode);

      P1Observation obs = (P1Observation) ObsTreeUtil.getP1Node(_curNode);
      String tag = "Constraints Folder";
      DefaultMutableTreeNode child = _builder.createConstraintsNode(obs, tag);
      _curNode.insert(child, 0);

      treeModel.nodesWereInserted(_curNode, new int[1]);
      // Re-checks the button so that it reflects the folder that was just inserted.
      _updateConstraintsButton(_curNode);
    }

    void setTreeNode(DefaultMutableTreeNode node) {
      _curNode = node;
    }
  }
}
