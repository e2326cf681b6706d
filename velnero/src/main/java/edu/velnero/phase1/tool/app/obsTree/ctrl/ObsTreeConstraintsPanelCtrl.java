package edu.velnero.phase1.tool.app.obsTree.ctrl;

import edu.velnero.phase1.model.IP1Constraint;
import edu.velnero.phase1.model.IP1ConstraintRefList;
import edu.velnero.phase1.model.IP1Referent;
import edu.velnero.phase1.model.P1Reference;
import edu.velnero.phase1.tool.app.ui.ObsTreeConstraintsPanel;
import edu.velnero.phase1.tool.ext.IPitExtConstraintType;
import edu.velnero.phase1.tool.ext.IPitExtension;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.util.PropertyResourceManager;

import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * The ObsTreeConstraintsPanelCtrl instance controls the ObsTreeConstraintsPanel.
 */
public final class ObsTreeConstraintsPanelCtrl {

    private ObsTreeConstraintsPanel _panel;
    private IP1ConstraintRefList    _constraintRefList;
    private IPitExtension           _pitExt;
    private JTable                  _constraintTable;

    /**
     * Construct the ObsTreeConstraintsPanelCtrl.
     */
    public ObsTreeConstraintsPanelCtrl(ObsTreeConstraintsPanel panel) {
        _panel = panel;

        _constraintTable = panel.getConstraintTable();
        _constraintTable.setColumnSelectionAllowed(false);
        _constraintTable.getTableHeader().setReorderingAllowed(false);

        ConstraintsTableModel model = new ConstraintsTableModel(this);
        _constraintTable.setModel(model);
        // Must follow setModel, because the table builds its columns from the model at that point
        // and _initColumnSizes looks a column up by index.
        _initColumnSizes(_constraintTable, model);

        panel.getNewConstraintButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _createConstraint();
            }
        });

        panel.getDeleteConstraintsButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _deleteSelectedConstraint();
            }
        });
    }


    /**
     * Creates a new instance of the selected <i>constraint type</i>, references
     * it and selects it in the table. If the type is unique in scope, any
     * other referenced constraint of that type is replaced.
     */
    private void _createConstraint() {
        // Nothing can be created until edit() has supplied both the reference list and the
        // extension.
        if (_constraintRefList == null || _pitExt == null) {
            return;
        }

        // Attempt at getting the constraint type from the combo box.
        IPitExtConstraintType type = getCurrentConstraintType();
        if (type == null) {
            return;
        }

        // Create the new instance.
        IP1Constraint constraint = type.createInstance();

        // Add the reference to the constraint reference list, checking for a
        // type violation.
        _referenceConstraint(constraint);

        // Update table model.
        ConstraintsTableModel model = (ConstraintsTableModel) _constraintTable.getModel();
        // The reference change usually rebuilds the rows through the model's listener. If the new
        // constraint has no row yet, the rows are rebuilt here.
        int selIndex = model.getRow(constraint);
        if (selIndex < 0) {
            model.update();
            selIndex = model.getRow(constraint);
        }
        _constraintTable.setRowSelectionInterval(selIndex, selIndex);
    }


    /**
     * Deletes the constraint selected in the constraint table and keeps a
     * valid selection afterwards.
     */
    private void _deleteSelectedConstraint() {
        if (_constraintRefList == null || _pitExt == null) {
            return;
        }

        ConstraintsTableModel model = (ConstraintsTableModel) _constraintTable.getModel();

        // No selection or a stale index leaves everything unchanged.
        int selectedRow = _constraintTable.getSelectedRow();
        if (selectedRow < 0 || selectedRow >= model.getRowCount()) {
            return;
        }

        IP1Constraint constraint = model.getConstraintAt(selectedRow);
        if (constraint == null) {
            return;
        }

        // Remove instance from PIT.
        IPitExtConstraintType type = _pitExt.getConstraintType(constraint);
        type.removeInstance(constraint);

        // Update table model.
        model.update();

        // Update selection details.
        if (selectedRow >= model.getRowCount()) {
            selectedRow--;
        }

        if (selectedRow < 0) {
            _constraintTable.clearSelection();
        } else {
            _constraintTable.setRowSelectionInterval(selectedRow, selectedRow);
        }
    }


    /**
     * Fixes the width of the included column to fit its header.
     */
    private void _initColumnSizes(JTable table, ConstraintsTableModel model) {
        table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);

        // Column sizes.
        FontMetrics metrics = table.getFontMetrics(table.getFont());
        TableColumn column = table.getColumnModel().getColumn(ConstraintsTableModel.INCLUDED_COLUMN);
        // Header text width plus 5 pixels of padding. Setting min, max and preferred to it fixes
        // the column width.
        int width = metrics.stringWidth(model.getColumnName(ConstraintsTableModel.INCLUDED_COLUMN)) + 5;
        column.setMinWidth(width);
        column.setMaxWidth(width);
        column.setPreferredWidth(width);
    }


    /**
     * Creates a P1Reference to the specified constraint, adding the reference
     * to the P1ConstraintRefList instance.
     */
    private void _referenceConstraint(IP1Constraint constraint) {
        // Remove any <i>other</i> reference to the specified constraint if the
        // type is unique.
        List<P1Reference> refList = new ArrayList<P1Reference>(_constraintRefList.getConstraintReferences());
        IPitExtConstraintType type = _pitExt.getConstraintType(constraint);
        if (type.isUniqueInScope()) {
            ListIterator<P1Reference> iter = refList.listIterator();
            while (iter.hasNext()) {
                P1Reference ref = iter.next();
                IP1Constraint cstrt = (IP1Constraint) ref.getReferent();
                // For a type that is unique in scope, every reference of that type is dropped,
                // including one to this same constraint. After the add, exactly one reference of
                // that type remains.
                if (type.equals(_pitExt.getConstraintType(cstrt))) {
                    iter.remove();
                }
            }
        }

        // Always add the new constraint.
        refList.add(new P1Reference(constraint));
        _constraintRefList.setConstraintReferences(refList);
    }


    /**
     * Updates the <code>JComboBox</code> component to show all the available constraint types.
     */
    private void _updateConstraintTypes(IPitExtension pitExt) {
        // The model is rebuilt from scratch each time; the entries wrap the types so the combo
        // shows their short names.
        JComboBox comboBox = _panel.getConstraintTypeCombo();
        DefaultComboBoxModel model = new DefaultComboBoxModel();

        // List of all available constraint types.
        IPitExtConstraintType[] types = pitExt.getConstraintTypes();

        // Wrap in a holder class and enter into combo box model.
        for (int i = 0; i < types.length; ++i) {
            IPitExtConstraintType t = types[i];
            model.addElement(new ComboBoxObject(t));
        }

        // Enter model into <code>JComboBox</code> component.
        comboBox.setModel(model);
        // With no types there is nothing to create, so both the combo and the new button are
        // disabled.
        comboBox.setEnabled(types.length > 0);
        _panel.getNewConstraintButton().setEnabled(types.length > 0);
    }



    /**
     * Updates the table model with the <code>IP1Constraint</code> instances and
     * the corresponding included state, and ensures a valid row selection.
     */
    public void edit(IP1ConstraintRefList constraintRefList, IPitExtension pitExt) {
        // Set the parameters.
        _constraintRefList = constraintRefList;

        // The combo is rebuilt only when the extension instance changes, so its selection survives
        // editing another reference list under the same extension.
        if (_pitExt != pitExt) {
            _pitExt = pitExt;
            _updateConstraintTypes(pitExt);
        }

        // Update model data.
        ConstraintsTableModel model = (ConstraintsTableModel) _constraintTable.getModel();
        model.setData(constraintRefList, pitExt);

        // Ensure valid selection.
        int selectedRow = _constraintTable.getSelectedRow();
        // Keeps the previous row if it is still in range, else uses the first row. An empty table
        // leaves the selection untouched.
        if (selectedRow < 0 || selectedRow >= model.getRowCount()) {
            selectedRow = 0;
        }
        if (model.getRowCount() > 0) {
            _constraintTable.setRowSelectionInterval(selectedRow, selectedRow);
        }
    }


    public IPitExtConstraintType getCurrentConstraintType() {
        // Returns the type held by the selected combo entry, or null when there is no panel.
        return _panel == null ? null : ((ComboBoxObject) _panel.getConstraintTypeCombo().getSelectedItem()).constraintType;
    }


    /**
     * A table model listing all constraints and whether each is referenced.
     */
    private static class ConstraintsTableModel extends AbstractTableModel implements PropertyChangeListener {

        // To provide access to members of the ObsTreeConstraintsPanelCtrl
        // instance.
        private final ObsTreeConstraintsPanelCtrl ctrl;

        // Column indices
        private static final int INCLUDED_COLUMN = 0;
        private static final int NAME_COLUMN     = 1;
        private static final int TYPE_COLUMN     = 2;

        // Sorts the list by constraint type and the name within constraint type.
        private DataComparator _cdComparator;

        // The constraint references.
        private IP1ConstraintRefList _p1ConstraintRefList;

        // PIT Extension
        private IPitExtension _pitExtension;

        // The table rows as ConstraintData instances, sorted by type and name.
        private List _constraintDataList;


        ConstraintsTableModel(ObsTreeConstraintsPanelCtrl ctrl) {
            this.ctrl = ctrl;

            // Create the comparator.
            _cdComparator = new DataComparator();
        }

        /**
         * Adds a reference to the constraint to the list.
         *
         * @param ic the constraint reference that must be added to the list.
         */
        private void _addReferenceTo(IP1Constraint ic) {
            ctrl._referenceConstraint(ic);
        }

        /**
         * Returns the index of the reference to the specified
         * <code>IP1Referent</code>.
         *
         * @return index of the reference if found; -1 otherwise.
         */
        private int _getIndexOfReferenceTo(IP1Referent referent) {
            // Matches by identity and returns the first match only.
            int index = 0;
            int refIndex = -1;

            for (P1Reference ref : (List<P1Reference>) _p1ConstraintRefList.getConstraintReferences()) {
                if (ref.getReferent() == referent) {
                    refIndex = index;
                    break;
                }
                ++index;
            }

            return refIndex;
        }

        /**
         * Removes the first reference to the constraint from the constraint
         * reference list.
         *
         * @param constraint the referenced constraint
         */
        private void _removeReferenceTo(IP1Constraint constraint) {
            // The listener is detached while the list changes, so update() does not rebuild the
            // rows in the middle of setValueAt; the row's flag is already set. Adding a reference
            // leaves the listener attached and rebuilds the rows.
            _p1ConstraintRefList.removePropertyChangeListener("ConstraintReferences", this);

            int index = _getIndexOfReferenceTo(constraint);
            if (index != -1) {
                List<P1Reference> refList = new ArrayList<P1Reference>(_p1ConstraintRefList.getConstraintReferences());
                refList.remove(index);
                _p1ConstraintRefList.setConstraintReferences(refList);
            }

            _p1ConstraintRefList.addPropertyChangeListener("ConstraintReferences", this);
        }


        /**
         * Returns the column class.
         */
        public Class getColumnClass(int column) {
            // Column 0 reports Boolean so JTable shows a check box; every other column is String.
            return (column == INCLUDED_COLUMN) ? Boolean.class :
                    String.class;
        }

        public int getColumnCount() {
            return 3; // Three columns.
        }

        /**
         * Returns the column name given the column number index.
         */
        public String getColumnName(int columnIndex) {
            // Header labels come from the UI properties; an unknown index gives "?".
            final PropertyResourceManager _prm = PitUtil.getUIProperties();
            final String _propPrefix = "prop.obs.list.constraints.";

            switch (columnIndex) {
                case INCLUDED_COLUMN: {
                    return _prm.getString(_propPrefix + "includedLabel");
                }
                case TYPE_COLUMN: {
                    return _prm.getString(_propPrefix + "TypeLabel");
                }
                case NAME_COLUMN: {
                    return _prm.getString(_propPrefix + "NameLabel");
                }
            }
            return "?";
        }

        /**
         * Returns the constraint at given row.
         */
        public IP1Constraint getConstraintAt(int row) {
            if (_constraintDataList == null) {
                return null;
            } else if (row >= getRowCount()) {
                return null;
            } else {
                return ((ConstraintData) _constraintDataList.get(row)).constraint;
            }
        }

        /**
         * Returns the row corresponding to the constraint; -1 if none.
         */
        public int getRow(IP1Constraint constraint) {
            if (_constraintDataList == null) {
                return (-1);
            }

            int row = 0;
            for (Object o : _constraintDataList) {
                ConstraintData data = (ConstraintData) o;
                if (data.constraint == constraint) {
                    return (row);
                }
                ++row;
            }

            return (-1);
        }

        public int getRowCount() {
            return _constraintDataList == null ? 0 : _constraintDataList.size();
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            ConstraintData data = (ConstraintData) _constraintDataList.get(rowIndex);

            switch (columnIndex) {
                case INCLUDED_COLUMN:
                    return data.isIncluded ? Boolean.TRUE : Boolean.FALSE;

                case NAME_COLUMN:
                    return data.constraint.getName();

                case TYPE_COLUMN:
                    String s = data.constraint.getType();
                    // Capitalises the first letter, e.g. "abc" gives "Abc". Strings of one
                    // character or fewer are returned as they are.
                    return s.length() > 1 ? Character.toUpperCase(s.charAt(0)) + s.substring(1) : s;
            }
            return null;
        }

        /**
         * @return true only if the included column is targetted.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return columnIndex == INCLUDED_COLUMN;
        }

        /**
         * Constraint reference list property change.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            update();
        }

        /**
         * Updates the table model data with the known constraints and the constraints in the P1ConstraintRefList list.
         *
         * @param constraintRefList constraint reference holder list
         * @param pitExtension      the extension which defines the set of constraint types
         */
        void setData(IP1ConstraintRefList constraintRefList, IPitExtension pitExtension) {
            // Moves the listener from the old list to the new one so only the current list drives
            // updates. constraintRefList must be non-null, since the listener is added to it.
            if (_p1ConstraintRefList != null) {
                // Remove listener.
                _p1ConstraintRefList.removePropertyChangeListener("ConstraintReferences", this);
            }

            // Set new constraint ref list.
            _p1ConstraintRefList = constraintRefList;

            // Set new pit ext.
            _pitExtension = pitExtension;

            // Update
            update();

            // Set as listener.
            _p1ConstraintRefList.addPropertyChangeListener("ConstraintReferences", this);
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // This method does a couple of things:
            // 1. Add/Remove constraint references from the list given the user's
            //    selection.
            // 2. Notify that a cell has been updated.
            if (columnIndex != INCLUDED_COLUMN || !(aValue instanceof Boolean)) {
                return;
            }

            boolean flag = (Boolean) aValue;
            ConstraintData data = (ConstraintData) _constraintDataList.get(rowIndex);
            // An unchanged value is ignored, so no duplicate reference is added or removed.
            if (data.isIncluded == flag) {
                return;
            } else {
                data.isIncluded = flag;
            }

            // Add and remove the included/excluded constraints from/to the
            // constraint references.
            if (flag) {
                _addReferenceTo(data.constraint);
            } else {
                _removeReferenceTo(data.constraint);
            }
            fireTableCellUpdated(rowIndex, columnIndex);
        }

        /**
         * Updates the model to reflect the most up-to-date constraints.
         */
        void update() {
            // Does nothing until setData has supplied both.
            if (_p1ConstraintRefList == null || _pitExtension == null) {
                return;
            }

            // Get all available instances so that constraint cannot be lost.
            IPitExtConstraintType[] constraintType = ctrl._pitExt.getConstraintTypes();
            ArrayList<Object> s = new ArrayList<Object>();
            for (int i = 0, size = constraintType.length; i < size; ++i) {
                IP1Constraint[] constraints = constraintType[i].getInstances();
                for (int j = 0; j < constraints.length; ++j) {
                    s.add((Object) constraints[j]);
                }
            }

            // Activate constraints referenced by the reference list.
            for (P1Reference ref : (List<P1Reference>) _p1ConstraintRefList.getConstraintReferences()) {
                IP1Constraint constraint = (IP1Constraint) ref.getReferent();
                // Lookup uses equals. A referenced constraint that is not among the instances gets
                // no row.
                int index = s.indexOf(constraint);
                if (index != -1) {
                    s.set(index, new ConstraintData(constraint, true));
                }
            }

            // Ensure no existing IP1Constraint instances.
            ListIterator<Object> li = s.listIterator();
            while (li.hasNext()) {
                Object o = li.next();
                if (o instanceof IP1Constraint) {
                    li.set(new ConstraintData((IP1Constraint) o));
                }
            }

            // Now we have the list ordered by constraint type and name.
            Collections.sort(s, _cdComparator);

            // Update the model information.
            _constraintDataList = s;

            // Notify listeners that this table has been changed.
            fireTableDataChanged();
        }

        /**
         * Constraint data that maps the <code>IP1Constraint</code> instance
         * with a boolean value informing the associated <i>included</i> status.
         */
        private class ConstraintData {
            IP1Constraint constraint;
            boolean isIncluded;

            ConstraintData() {
                // Restrict default access.
            }

            ConstraintData(IP1Constraint constraint) {
                this.constraint = constraint;
            }

            ConstraintData(IP1Constraint constraint, boolean isIncluded) {
                this(constraint);
                this.isIncluded = isIncluded;
            }
        }


        /**
         * Orders <code>ConstraintData</code> instances by constraint type, then name.
         */
        private class DataComparator implements Comparator {

            DataComparator() {
                // Restrict default access.
            }

            public int compare(Object o1, Object o2) {
                // Both are instances of ConstraintData.
                ConstraintData cd_1 = (ConstraintData) o1;
                ConstraintData cd_2 = (ConstraintData) o2;

                // Compare Type.
                int ret = cd_1.constraint.getType().compareTo(cd_2.constraint.getType());
                if (ret == 0) {
                    ret = cd_1.constraint.getName().compareTo(cd_2.constraint.getName());
                }

                // Return the returning state.
                return (ret);
            }
        }
    }


    /**
     * A simple combo box object to hold the constraint type.
     */
    private static class ComboBoxObject {

        IPitExtConstraintType constraintType;

        ComboBoxObject(IPitExtConstraintType constraintType) {
            this.constraintType = constraintType;
        }

        public String toString() {
            return constraintType.getShortName();
        }
    }
}
