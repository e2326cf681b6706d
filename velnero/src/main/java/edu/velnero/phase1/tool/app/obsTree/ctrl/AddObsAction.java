/*
 * A Swing action that lets the user pick science targets in a modal dialog and then appends one
 * new observation per picked target to the observatory's observation list. actionPerformed wraps a
 * TargetSelector over the controller's target catalog in SelectionTableModel. The select all, none
 * and unused buttons change the selector and then tell the table to reread it. The selector is the
 * state shared by the table and the buttons. Its selected targets are read only after the dialog
 * closes with OK, and the static addObservations then edits the list.
 */
package edu.velnero.phase1.tool.app.obsTree.ctrl;

import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Observation;
import edu.velnero.phase1.model.P1ObservationList;
import edu.velnero.phase1.model.P1Observatory;
import edu.velnero.phase1.model.P1Target;
import edu.velnero.phase1.tool.app.obsTree.clientData.TargetOps;
import edu.velnero.phase1.tool.app.ui.AddObsWizardPanel;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.util.PropertyResourceManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

/**
 * The "Add Obs" button: the user chooses science targets in the
 * AddObsWizardPanel, and one observation is added for each, referring to it.
 */
class AddObsAction extends AbstractAction {

    /**
     * Asked for the observatory, catalog, tree and document at each firing, so the dialog always
     * reflects the current proposal.
     */
    private ObsTreePanelCtrlDelegate _ctrl;

    AddObsAction(ObsTreePanelCtrlDelegate ctrl) {
        _ctrl = ctrl;
    }

    /**
     * The targets to choose from: whether each is chosen, its name and its
     * position.
     */
    private static class SelectionTableModel extends AbstractTableModel {
        private TargetSelector.SelectionData[] _data;

        SelectionTableModel(TargetSelector selector) {
            // Taken once when the model is built; table row i shows entry i, so the row count
            // stays fixed while the dialog is open.
            _data = selector.getSelectionData();
        }

        public int getColumnCount() {
            return 3;
        }

        public String getColumnName(int col) {
            PropertyResourceManager prm = PitUtil.getUIProperties();
            // Column 0 is the check box column and has no header; column 1 is the name and any
            // other index is the position.
            return (col == 0) ? "" : (col == 1) ? prm.getString("prop.com.target.tableColNameLabel")
                                                : prm.getString("prop.com.target.tableColPosnLabel");
        }

        public Class getColumnClass(int col) {
            // Reporting Boolean for column 0 makes JTable draw and edit it as a check box; the
            // other two columns are plain text.
            return (col == 0) ? Boolean.class : String.class;
        }

        public int getRowCount() {
            return _data.length;
        }

        public Object getValueAt(int row, int col) {
            P1Target t = _data[row].getTarget();
            switch (col) {
                case 0: return Boolean.valueOf(_data[row].isSelected());
                case 1: return t.getName();
                default: return t.getCoordinates().getPosition();
            }
        }

        public boolean isCellEditable(int row, int col) {
            // Only the check box column can be edited, which is why setValueAt ignores col and
            // treats every value as a Boolean.
            return col == 0;
        }

        public void setValueAt(Object value, int row, int col) {
            // Writes the choice into the shared entry, which is where getSelectedTargets later
            // reads it.
            _data[row].setSelected(((Boolean) value).booleanValue());
        }
    }

    public void actionPerformed(ActionEvent e) {
        final P1Observatory obs = _ctrl.getObservatory();
        // With no observatory there is no list to add to, so no dialog is shown.
        if (obs == null) {
            return;
        }
        final TargetSelector selector = new TargetSelector(_ctrl.getTargetCatalog());
        final SelectionTableModel model = new SelectionTableModel(selector);
        AddObsWizardPanel panel = new AddObsWizardPanel();
        panel.getTargetTable().setModel(model);
        panel.getSelectAllButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                selector.selectAll(true);
                // The selector changed the entries itself, so the model must announce a full
                // change or the check boxes would stay stale.
                model.fireTableDataChanged();
            }
        });
        panel.getSelectNoneButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                selector.selectAll(false);
                model.fireTableDataChanged();
            }
        });
        panel.getSelectUnusedButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                // The observation list is read at click time, so selectUnused judges against the
                // observations that exist then.
                selector.selectUnused(obs.getObservationList());
                model.fireTableDataChanged();
            }
        });
        // The call blocks until the dialog closes and is centred over the program tree.
        int answer = JOptionPane.showConfirmDialog(_ctrl.getProgramTree(), panel.getComponent(),
                                                   "Add Observations", JOptionPane.OK_CANCEL_OPTION,
                                                   JOptionPane.PLAIN_MESSAGE);
        // Cancel or closing the window gives another answer, so the list is left as it was.
        if (answer == JOptionPane.OK_OPTION) {
            addObservations(obs.getObservationList(), selector.getSelectedTargets(), _ctrl.getDocument());
        }
    }

    /**
     * Appends to the list one observation for each target, which refers to
     * it.
     */
    static void addObservations(P1ObservationList obsList, P1Target[] targets, P1Document doc) {
        // An empty choice returns before setObservations, so the list is not replaced at all.
        if (targets.length == 0) {
            return;
        }
        // Copies the current observations and sets the whole list once, so the old ones keep their
        // order and the new ones follow in target order. For example, 2 existing observations and
        // 3 targets give a list of 5.
        List observations = new ArrayList(obsList.getObservations());
        for (int i = 0; i < targets.length; ++i) {
            P1Observation o = new P1Observation();
            // Each new observation refers to exactly one target, created against the document.
            o.setTargetReferences(Arrays.asList(TargetOps.createReference(targets[i], doc)));
            observations.add(o);
        }
        obsList.setObservations(observations);
    }
}
