/*
 * Shows the earlier allocations of one P1ProposalSupport in a single-selection table and binds
 * four property editors to the selected row. The constructor wires the editor controllers, table
 * model, selection listener and the New and Delete buttons; edit then chooses which proposal
 * support is shown, moving the composite change listener onto it. Adding or deleting copies the
 * allocation list, changes the copy and passes it to setAllocations. Every selection change runs
 * _editSelected, which is where the editors get their allocation.
 */
package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.IP1CompositeChangeListener;
import edu.velnero.phase1.model.P1Allocation;
import edu.velnero.phase1.model.P1CompositeChangeEvent;
import edu.velnero.phase1.model.P1ProposalSupport;
import edu.velnero.phase1.tool.app.ui.AllocationEditorPanel;
import edu.velnero.phase1.tool.app.ui.AllocationsPanel;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.phase1.tool.shared.ui.P1TimePropertyCtrl;
import edu.velnero.phase1.tool.shared.ui.StringTextPropertyCtrl;
import edu.velnero.shared.gui.TableUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * AllocationsPanel controller: a table of the proposal support's earlier
 * allocations with New and Delete, and the editor of the one selected.
 */
final class AllocationsPanelCtrl {

    /**
     * Prefix of the UI property keys for the three column headings.
     */
    private static final String KEY_PREFIX = "prop.obs.alloc.table.";

    private class AllocationsTableModel extends AbstractTableModel {
        /**
         * The headings are read once, when the model is built as a field initializer of the
         * controller.
         */
        private final String[] _columns = {
            PitUtil.getUIProperties().getString(KEY_PREFIX + "refColLabel"),
            PitUtil.getUIProperties().getString(KEY_PREFIX + "timeColLabel"),
            PitUtil.getUIProperties().getString(KEY_PREFIX + "percentColLabel"),
        };

        public int getColumnCount() {
            return _columns.length;
        }

        public String getColumnName(int col) {
            return _columns[col];
        }

        public int getRowCount() {
            // No proposal support gives zero rows, so the table can be shown before edit is first
            // called.
            return (_p1ProposalSupport == null) ? 0 : _p1ProposalSupport.getAllocations().size();
        }

        public Object getValueAt(int row, int col) {
            // A row index is the allocation's index in the list; this is only reached when
            // getRowCount is above zero, so _p1ProposalSupport is set.
            P1Allocation a = (P1Allocation) _p1ProposalSupport.getAllocations().get(row);
            // Column 0 is the reference, 1 the awarded time, and any other index, here only 2, the
            // percent useful.
            switch (col) {
                case 0: return a.getReference();
                case 1: return a.getAwardedTime();
                default: return a.getPercentUseful();
            }
        }
    }

    private P1ProposalSupport _p1ProposalSupport;
    private JTable _allocationsTable;
    private AllocationsTableModel _model = new AllocationsTableModel();
    private StringTextPropertyCtrl _referenceCtrl;
    private P1TimePropertyCtrl _timeCtrl;
    private StringTextPropertyCtrl _percentCtrl;
    private StringTextPropertyCtrl _commentCtrl;

    // Keeps the table's rows in step with the allocations and their edits.
    private IP1CompositeChangeListener _changeListener = new IP1CompositeChangeListener() {
        public void compositeChange(P1CompositeChangeEvent evt) {
            // A replaced allocation list may change the row count, so the whole table is rebuilt;
            // any other composite change, such as an edit inside one allocation, just repaints
            // every existing row.
            if (P1ProposalSupport.ALLOCATIONS_PROP.equals(evt.getPropertyName())) {
                _model.fireTableDataChanged();
            } else if (_model.getRowCount() > 0) {
                _model.fireTableRowsUpdated(0, _model.getRowCount() - 1);
            }
        }
    };

    public AllocationsPanelCtrl(AllocationsPanel panel) {
        AllocationEditorPanel editor = panel.getAllocationEditorPanel();
        // Each controller is tied by name to a P1Allocation bean property and an editor widget;
        // none has an allocation until _editSelected binds one.
        _referenceCtrl = new StringTextPropertyCtrl(P1Allocation.class, "Reference",
                                                    editor.getAllocationReferenceField());
        _timeCtrl = new P1TimePropertyCtrl(P1Allocation.class, "AwardedTime", editor.getAllocatedTimePanel());
        _percentCtrl = new StringTextPropertyCtrl(P1Allocation.class, "PercentUseful",
                                                  editor.getPercentUsefulField());
        _commentCtrl = new StringTextPropertyCtrl(P1Allocation.class, "Comment", editor.getCommentTextArea());

        _allocationsTable = panel.getAllocationsTable();
        _allocationsTable.getTableHeader().setReorderingAllowed(false);
        _allocationsTable.setModel(_model);
        ListSelectionModel selectionModel = _allocationsTable.getSelectionModel();
        // With single selection the minimum selection index is the one selected row.
        selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selectionModel.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent ev) {
                _editSelected();
            }
        });
        panel.getNewButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                _addNewAllocation();
            }
        });
        panel.getDeleteButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                _deleteSelectedAllocation();
            }
        });
    }

    private int _getSelectedIndex() {
        // -1 when no row is selected.
        return _allocationsTable.getSelectionModel().getMinSelectionIndex();
    }

    private void _addNewAllocation() {
        List list = new ArrayList(_p1ProposalSupport.getAllocations());
        list.add(new P1Allocation());
        _p1ProposalSupport.setAllocations(list);
        // The new allocation is the last row; selecting it runs _editSelected, so the editor shows
        // it at once.
        int row = list.size() - 1;
        _allocationsTable.getSelectionModel().setSelectionInterval(row, row);
        TableUtil.scrollToRow(_allocationsTable, row);
    }

    private void _deleteSelectedAllocation() {
        int row = _getSelectedIndex();
        // Nothing is selected, so there is nothing to delete.
        if (row == -1) return;
        List list = new ArrayList(_p1ProposalSupport.getAllocations());
        list.remove(row);
        // The selection is cleared before the shorter list goes in, so the selection listener
        // never reads an index past the end: deleting row 2 of 3 would otherwise leave row 2
        // selected with only two allocations.
        _allocationsTable.getSelectionModel().clearSelection();
        _p1ProposalSupport.setAllocations(list);
        if (list.size() > 0) {
            // Selects the row that took the deleted one's place, or the new last row: deleting row
            // 2 of 3 selects row 1, deleting row 0 of 3 selects row 0.
            row = Math.min(row, list.size() - 1);
            _allocationsTable.getSelectionModel().setSelectionInterval(row, row);
        }
    }

    /**
     * Binds the editor to the allocation selected, or to none.
     */
    private void _editSelected() {
        int row = _getSelectedIndex();
        // Null, which unbinds the editors, when nothing is selected or no proposal support is set.
        P1Allocation a = (row < 0 || _p1ProposalSupport == null) ?
            null : (P1Allocation) _p1ProposalSupport.getAllocations().get(row);
        _referenceCtrl.edit(a);
        _timeCtrl.edit(a);
        _percentCtrl.edit(a);
        _commentCtrl.edit(a);
    }

    public void edit(P1ProposalSupport p1ProposalSupport) {
        // The same support again changes nothing, so the listener is not added twice and the
        // selection is kept.
        if (_p1ProposalSupport == p1ProposalSupport) return;
        if (_p1ProposalSupport != null) {
            _p1ProposalSupport.removeCompositeChangeListener(_changeListener);
        }
        _p1ProposalSupport = p1ProposalSupport;
        if (_p1ProposalSupport != null) {
            _p1ProposalSupport.addCompositeChangeListener(_changeListener);
        }
        // The table is refreshed before any row is selected, since the row count may have changed.
        _model.fireTableDataChanged();
        // Selecting row 0 reaches _editSelected through the selection listener; with no rows the
        // editors are unbound by calling it directly.
        if (_model.getRowCount() > 0) {
            _allocationsTable.getSelectionModel().setSelectionInterval(0, 0);
        } else {
            _editSelected();
        }
    }
}
