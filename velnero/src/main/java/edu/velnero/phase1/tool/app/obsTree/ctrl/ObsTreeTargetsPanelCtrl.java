/*
 * Drives a table in which each row is one science target from a catalog, and its checkbox tells
 * whether the current observation holds a reference to that target. Nothing is shown or changed
 * until edit hands over an observation and a catalog; until then the three button handlers return
 * at once. The nested table model listens for "ScienceTargets" on the catalog and
 * "TargetReferences" on the observation, and rebuilds its rows on either event. Ticking a box adds
 * a reference through TargetOps, and clearing it removes one, so the observation's reference list
 * stays the single record of what is included.
 */
package edu.velnero.phase1.tool.app.obsTree.ctrl;

import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Observation;
import edu.velnero.phase1.model.P1Reference;
import edu.velnero.phase1.model.P1Target;
import edu.velnero.phase1.model.P1Util;
import edu.velnero.phase1.tool.app.obsTree.clientData.TargetOps;
import edu.velnero.phase1.tool.app.ui.ObsTreeTargetsPanel;
import edu.velnero.phase1.tool.shared.PitTargetCatalog;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.TableUtil;
import edu.velnero.shared.util.PropertyResourceManager;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * The controller object for the {@link ObsTreeTargetsPanel}.  The call to
 * {@link #edit(P1Observation, PitTargetCatalog)} provides the observation and
 * set of targets to edit.
 */
public final class ObsTreeTargetsPanelCtrl {

    private P1Observation _obs;
    private PitTargetCatalog _catalog;
    private JTable _targetTable;

    public ObsTreeTargetsPanelCtrl(ObsTreeTargetsPanel tp) {
        _targetTable = tp.getTargetTable();
        // Only whole rows are selected. Because columns cannot be reordered, view column indices
        // stay equal to the model's column constants, which _initColumnSizes depends on.
        _targetTable.setColumnSelectionAllowed(false);
        _targetTable.getTableHeader().setReorderingAllowed(false);

        TargetsTableModel ttm = new TargetsTableModel(this);
        _targetTable.setModel(ttm);
        _initColumnSizes(_targetTable, ttm);

        tp.getNewTargetButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _addNewTarget();
            }
        });

        tp.getDeselectAllTargetsButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _deselectAllTargets();
            }
        });

        tp.getSelectAllTargetsButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _selectAllTargets();
            }
        });

    }

    private void _addNewTarget() {
        if ((_obs == null) || (_catalog == null)) return;

        // Adds a blank target to the catalog and then references it from the observation, so the
        // new target enters the table already ticked.
        P1Target nf = new P1Target();
        _catalog.addTarget(nf);
        P1Reference tr = TargetOps.createReference(nf, P1Util.getDocument(_obs));
        TargetOps.addReference(tr, _obs, null);

        // Update selection and scroll to the new target.
        int row = _catalog.getScienceTargetsSize() - 1;
        // The index size - 1 points at the new target only if addTarget appended it to the science
        // list; the table's rows follow that list's order. For example, 5 science targets after
        // the add gives selection row 4.
        _targetTable.getSelectionModel().setSelectionInterval(row, row);
        TableUtil.scrollToRow(_targetTable, row);

    }

    private void _deselectAllTargets() {
        if ((_obs == null) || (_catalog == null)) return;

        ArrayList a = new ArrayList();
        // An empty reference list clears every inclusion in one step.
        _obs.setTargetReferences(a);
    }

    private void _initColumnSizes(JTable table, TargetsTableModel model) {
        table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);

        Font f = table.getFont();
        FontMetrics fm = table.getFontMetrics(f);

        TableColumn tc = table.getColumnModel().getColumn(TargetsTableModel.INCLUDED_COLUMN);
        String includedLabel = model.getColumnName(TargetsTableModel.INCLUDED_COLUMN);
        // The included column is fixed at the header label's pixel width plus 5, so a 40-pixel
        // label gives a column exactly 45 pixels wide. Setting min, max and preferred widths to
        // the same value stops the user or AUTO_RESIZE_NEXT_COLUMN from changing it.
        int w = fm.stringWidth(includedLabel) + 5;
        tc.setMinWidth(w);
        tc.setMaxWidth(w);
        tc.setPreferredWidth(w);
    }

    private void _selectAllTargets() {
        if ((_obs == null) || (_catalog == null)) return;

        ArrayList a = new ArrayList();
        // Existing references are cleared first so that targets already included do not get a
        // second reference in the loop below.
        _obs.setTargetReferences(a);

        // The loop runs over a copy, not the catalog's own list, while references are being added.
        List targets = new ArrayList(_catalog.getScienceTargets());
        P1Document doc = P1Util.getDocument(_obs);
        int size = targets.size();
        for (int i = 0; i < size; ++i) {
            P1Target t = (P1Target) targets.get(i);
            P1Reference tr = TargetOps.createReference(t, doc);
            TargetOps.addReference(tr, _obs, null);
        }
    }

    private static class TargetsTableModel extends AbstractTableModel implements PropertyChangeListener {

        /**
         * One table row: a target paired with a flag saying whether the observation refers to it.
         */
        private class TargetData {

            P1Target target;
            boolean isReferenced;

            TargetData() {
            }

            TargetData(P1Target t) {
                target = t;
            }

            TargetData(P1Target t, boolean r) {
                this(t);
                isReferenced = r;
            }
        }

        private final ObsTreeTargetsPanelCtrl outer;

        /**
         * These are model column indices. getColumnClass, getColumnName, getValueAt and
         * isCellEditable all switch on them, and COLUMN_COUNT must equal the number of them.
         */
        private static final int INCLUDED_COLUMN = 0;
        private static final int NAME_COLUMN = 1;
        private static final int POSN_COLUMN = 2;
        private static final int COLUMN_COUNT = 3;

        private PitTargetCatalog _targetCatalog;
        private P1Observation _p1Observation;
        /**
         * Rows in the same order as the catalog's science targets. It stays null until setData
         * runs, and getRowCount reports 0 while it is null.
         */
        private List _targetDataList;

        TargetsTableModel(ObsTreeTargetsPanelCtrl p) {
            outer = p;
        }

        private void _addReference(P1Target t) {
            P1Reference tr = TargetOps.createReference(t, P1Util.getDocument(_p1Observation));
            TargetOps.addReference(tr,_p1Observation,null);
        }

        private void _removeReference(P1Target t) {
            // The listener is detached during the removal, so the removal does not trigger
            // propertyChange and rebuild the rows while setValueAt is still updating the edited
            // row.
            _p1Observation.removePropertyChangeListener("TargetReferences", this);
            // The search runs over a copy of the list. It matches by identity (==) and removes
            // only the first reference found; if no reference points at t, nothing is removed.
            List trl = new ArrayList(_p1Observation.getTargetReferences());
            P1Reference tr = null;
            int trlLen = trl.size();
            for (int i = 0; i < trlLen; ++i) {
                P1Reference trt = (P1Reference) trl.get(i);
                if (trt.getReferent() == t) {
                    tr = trt;
                    break;
                }
            }

            if (tr != null) {
                TargetOps.removeReference(tr, _p1Observation);
            }
            _p1Observation.addPropertyChangeListener("TargetReferences", this);
        }

        /**
         * Rows are built in two passes. First, one unticked row is made per target. Then each
         * reference's target is found by indexOf (equals) and that row is flagged. References to
         * targets not in tl are ignored. Example: tl [A, B, C] with refs [C] gives rows A false, B
         * false, C true.
         */
        private void _updateTargetList(List tl, List trl) {
            int tlLen = tl.size();
            _targetDataList = new ArrayList(tlLen);
            for (int i = 0; i < tlLen; ++i) {
                P1Target t = (P1Target) tl.get(i);
                _targetDataList.add(new TargetData(t));
            }

            int trlLen = trl.size();
            for (int i = 0; i < trlLen; ++i) {
                P1Reference tr = (P1Reference) trl.get(i);
                P1Target trTarget = (P1Target) tr.getReferent();
                int idx = tl.indexOf(trTarget);
                if (idx != -1) {
                    TargetData td = (TargetData) _targetDataList.get(idx);
                    td.isReferenced = true;
                }
            }

            // Every row may have changed, so the whole table is told to reload.
            fireTableDataChanged();
        }

        /**
         * Gets the class type of the all elements in a particular column.
         *
         * @param colIdx column index
         */
        public Class getColumnClass(int colIdx) {
            switch (colIdx) {
                case INCLUDED_COLUMN:
                    // Declaring Boolean makes JTable render and edit this column as a checkbox.
                    return Boolean.class;
                default:
                    return String.class;
            }
        }

        /**
         * Gets the number of columns in the table model.
         */
        public int getColumnCount() {
            return COLUMN_COUNT;
        }

        /**
         * Gets the name for a particular column.  Column names are stored in
         * the application resources.
         *
         * @param col column index
         */
        public String getColumnName(int col) {
            String s;
            // Labels come from the UI properties, with keys built by concatenation. For example,
            // NAME_COLUMN looks up "prop.com.target.tableColNameLabel" and INCLUDED_COLUMN looks
            // up "prop.obs.list.targets.includedLabel".
            PropertyResourceManager prm = PitUtil.getUIProperties();
            String headingsKey = "prop.obs.list.targets.";
            String columnKey = "prop.com.target.tableCol";
            switch (col) {
                case INCLUDED_COLUMN:
                    s = prm.getString(headingsKey + "includedLabel");
                    break;
                case NAME_COLUMN:
                    s = prm.getString(columnKey + "NameLabel");
                    break;
                case POSN_COLUMN:
                    s = prm.getString(columnKey + "PosnLabel");
                    break;
                default:
                    // Any index outside the three columns gets "?" instead of a lookup.
                    s = "?";
            }
            return s;
        }

        /**
         * Gets the number of rows in the table.
         */
        public int getRowCount() {
            if (_targetDataList == null)
                return 0;
            else
                return _targetDataList.size();
        }

        /**
         * Gets the value for a cell.
         *
         * @param row row index
         * @param col column index
         */
        public Object getValueAt(int row, int col) {
            // Row indexes _targetDataList directly, so it must be below getRowCount.
            TargetData td = (TargetData) _targetDataList.get(row);
            Object o = null;
            switch (col) {
                case INCLUDED_COLUMN:
                    // The flag is read from the cached row, not from the observation's reference
                    // list.
                    o = td.isReferenced ? Boolean.TRUE : Boolean.FALSE;
                    break;
                case NAME_COLUMN:
                    o = (td.target).getName();
                    break;
                case POSN_COLUMN:
                    o = (td.target).getCoordinates().getPosition();
                    break;
            }
            return o;
        }

        /**
         * Only the cells of the included column are editable.
         *
         * @param row row index ignored
         * @param col column index
         */
        public boolean isCellEditable(int row, int col) {
            return col == INCLUDED_COLUMN;
        }

        /**
         * A change event for any of the underlying data implies any change to
         * the target contents, so we recompute everything and fire a data
         * changed event.
         *
         * @param pce property change event ignored
         */
        public void propertyChange(PropertyChangeEvent pce) {
            // Whichever property fired, the full row list is rebuilt from the current catalog and
            // observation.
            _updateTargetList(_targetCatalog.getScienceTargets(), _p1Observation.getTargetReferences());
        }

        /**
         * The old catalog and observation are detached before the new ones are attached; otherwise
         * events from the old pair would keep overwriting this model's rows. Both arguments are
         * dereferenced, so neither may be null.
         */
        void setData(P1Observation obs, PitTargetCatalog catalog) {
            // Stop listening for changes in the old data ...
            if (_targetCatalog != null)
                _targetCatalog.removePropertyChangeListener("ScienceTargets", this);
            if (_p1Observation != null)
                _p1Observation.removePropertyChangeListener("TargetReferences", this);

            // Initialize and start listening for changes in the new data
            _targetCatalog = catalog;
            _p1Observation = obs;
            // The rows are built before the listeners are attached, so the table is filled even if
            // no event ever fires.
            _updateTargetList(catalog.getScienceTargets(), obs.getTargetReferences());
            _targetCatalog.addPropertyChangeListener("ScienceTargets", this);
            _p1Observation.addPropertyChangeListener("TargetReferences", this);
        }

        /**
         * When the checkbox is set on, the target is added to the observation.
         * When it is cleared, the corresponding target is removed.
         *
         * @param o   value true or false
         * @param row cell row
         * @param col cell column (should be INCLUDED_COLUMN)
         */
        public void setValueAt(Object o, int row, int col) {
            // Values for other columns and non-Boolean values are dropped.
            if ((col != INCLUDED_COLUMN) || !(o instanceof Boolean)) return;

            boolean b = ((Boolean) o).booleanValue();
            TargetData td = (TargetData) _targetDataList.get(row);

            // An unchanged value returns early, so re-ticking a ticked box adds no second
            // reference.
            if (td.isReferenced == b) return;

            // The cached flag is set before the model change, so the cell shows the new state even
            // while the listener is detached in _removeReference.
            td.isReferenced = b;
            if (b) {
                _addReference(td.target);
            } else {
                _removeReference(td.target);
            }
            fireTableCellUpdated(row, col);
        }
    }

    /**
     * The pair is kept for the button handlers, which do nothing while either is null, and is also
     * handed to the table model.
     */
    public void edit(P1Observation obs, PitTargetCatalog catalog) {
        _obs = obs;
        _catalog = catalog;
        ((TargetsTableModel) _targetTable.getModel()).setData(obs, catalog);
    }


}
