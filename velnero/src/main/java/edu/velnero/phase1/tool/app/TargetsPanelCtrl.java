package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.IP1Node;
import edu.velnero.phase1.model.P1C1C2System;
import edu.velnero.phase1.model.P1CoordinateSystem;
import edu.velnero.phase1.model.P1NonSiderealSystem;
import edu.velnero.phase1.model.P1Target;
import edu.velnero.phase1.tool.app.ui.TargetsPanel;
import edu.velnero.phase1.tool.shared.AbstractPageCtrl;
import edu.velnero.phase1.tool.shared.PitP1Selection;
import edu.velnero.phase1.tool.shared.PitProposalStore;
import edu.velnero.phase1.tool.shared.PitTargetCatalog;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.TableUtil;
import edu.velnero.shared.util.PropertyResourceManager;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * Controls the targets page: a table of the document's science targets plus an editor for the
 * selected one. The target list is never changed in place; each change builds a new list and hands
 * it to the catalog, which is what refreshes the table.
 */
final class TargetsPanelCtrl extends AbstractPageCtrl {

    /**
     * Returns a clone of the given node. The node must be a P1Target, or the cast throws
     * ClassCastException.
     */
    private static final PitP1Selection.ICopier _targetCopier =
        new PitP1Selection.ICopier() {
            public IP1Node copy(IP1Node node) {
                P1Target oldTarget = (P1Target) node;
                return (P1Target) oldTarget.clone();
            }
        };

    /**
     * Null until doEdit runs; the add paths check for this.
     */
    private PitTargetCatalog _targetCatalog;
    private JTable _targetTable;
    private TargetEditorPanelCtrl _targetEditorCtrl;

    /**
     * Creates an <code>TargetsPanelCtrl</code>.
     */
    public TargetsPanelCtrl(TargetsPanel elem) {
        super(elem);
        // The selection listener installed here reads _targetEditorCtrl only when a selection
        // changes, so the editor only has to exist before the first selection.
        _initTargetList(elem);
        _targetEditorCtrl = new TargetEditorPanelCtrl(elem.getTargetEditorPanel());
    }

    private void _addNewTarget() {
        // _makeTarget returns null only when there is no catalog, and the overload returns early
        // in that case, so a null is never added.
        _addNewTarget(_makeTarget());
    }

    private void _addNewTarget(P1Target target) {
        // No document to work with so do nothing.
        if (_targetCatalog == null) {
            return;
        }

        // Add the target to the list of targets.  Setting the catalog to the
        // new list will trigger an update of the table contents.
        List<P1Target> newList = new ArrayList<P1Target>(_targetCatalog.getScienceTargets());
        newList.add(target);
        _targetCatalog.setScienceTargets(newList);

        // Select the new row in the table.
        int newRow = newList.size() - 1;
        // The target was appended, so its row is the last one. Selecting it fires the selection
        // listener, which puts it in the editor.
        _targetTable.getSelectionModel().setSelectionInterval(newRow, newRow);

        // Scroll the table so the new target is visible.
        TableUtil.scrollToRow(_targetTable, newRow);

        // Give focus to the target editor.
        ((TargetsPanel) getUIElement()).getTargetEditorPanel().getComponent().requestFocus();
    }

    /**
     * Copies the selected target from the target list.
     */
    private void _copyTargetToClipboard() {
        int index = _targetTable.getSelectionModel().getMinSelectionIndex();
        if (index == -1) {
            return;
        }
        // Table rows follow catalog list order, so the selected row index is the list index. The
        // clone keeps later edits in the editor out of the clipboard copy.
        P1Target target = (P1Target) _targetCatalog.getScienceTargets().get(index);
        target = (P1Target) target.clone();

        Clipboard board = Toolkit.getDefaultToolkit().getSystemClipboard();
        PitP1Selection sel = new PitP1Selection(target, _targetCopier);
        board.setContents(sel, sel);
    }

    /**
     * Cuts the selected target from the target list.
     */
    private void _cutTargetToClipboard() {
        // Reuses delete, so cutting the only target also leaves a new blank target behind.
        P1Target target = _deleteSelectedTarget();
        if (target == null) {
            return;
        }

        Clipboard board = Toolkit.getDefaultToolkit().getSystemClipboard();
        PitP1Selection sel = new PitP1Selection(target, _targetCopier);
        board.setContents(sel, sel);
    }

    /**
     * Deletes the selected target in the list.  If there are additional
     * targets, and the row selected was not the last row, the new selection in
     * the table will be a different row, but at the same row index.  If the
     * row was the last row, then the new selection will be the row above.
     * If the list becomes empty, then a new empty row will be created and
     * selected.  Returns null if no row was selected, or the deleted target
     * if one was deleted.
     */
    private P1Target _deleteSelectedTarget() {
        // Get the selected row.  If -1, return.
        int index = _targetTable.getSelectionModel().getMinSelectionIndex();
        if (index == -1) {
            return null;
        }

        // Remove the selected target from the catalog target list.
        List<P1Target> newList = new ArrayList<P1Target>(_targetCatalog.getScienceTargets());
        P1Target removedTarget = newList.remove(index);
        _targetCatalog.setScienceTargets(newList);

        // Clearing first makes the next setSelectionInterval fire a change even when the index is
        // unchanged, so the editor switches to the target that moved into this row.
        _targetTable.getSelectionModel().clearSelection();

        // If the last row was deleted, select the previous row, or if the
        // list is empty add a blank row and select it.
        int size = newList.size();

        if (size == 0) {
            // Keeps the table from going empty; the new blank target is appended and selected.
            _addNewTarget();
        } else {
            // Decrement the index if we just deleted the last row.
            if (index >= size) {
                // Example: with three rows, deleting index 2 leaves size 2, so row 1 is selected.
                --index;
            }

            // Set the selection
            _targetTable.getSelectionModel().setSelectionInterval(index, index);
        }

        return removedTarget;
    }

    private void _initColumnSizes(JTable table, TargetsTableModel model) {
        // Resizing a column only takes space from its right neighbour.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);

        // Adjust the Ref. count column to take up only enough space for the
        // column header and little more.
        FontMetrics fm = table.getFontMetrics(table.getFont());
        TableColumn refCountColumn = table.getColumnModel().getColumn(TargetsTableModel.REF_COUNT_COLUMN);
        // The width is the larger of the header text plus 5 pixels and four 'X' widths. Example: a
        // 30 px header and 7 px 'X' give max(35, 28) = 35. Min, max and preferred are all set to
        // it, so this column cannot be resized.
        int w = Math.max(fm.stringWidth(model.getColumnName(TargetsTableModel.REF_COUNT_COLUMN)) + 5, fm.charWidth('X') * 4);
        refCountColumn.setMinWidth(w);
        refCountColumn.setMaxWidth(w);
        refCountColumn.setPreferredWidth(w);
    }

    private void _initTargetList(TargetsPanel elem) {
        //  Fill the table and set up column sizes.
        _targetTable = elem.getTargetTable();
        _targetTable.setColumnSelectionAllowed(false);
        // Rows are selected whole and columns stay in model order.
        _targetTable.getTableHeader().setReorderingAllowed(false);

        TargetsTableModel targetsTableModel = new TargetsTableModel(this);
        _targetTable.setModel(targetsTableModel);
        _initColumnSizes(_targetTable, targetsTableModel);
        _targetTable.sizeColumnsToFit(-1);

        // Listen for table selection changes so that the target editor panel
        // can be updated.
        ListSelectionModel sm = _targetTable.getSelectionModel();
        // With single selection, the minimum selection index is the one selected row.
        sm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        sm.addListSelectionListener(
                    new ListSelectionListener() {
                        public void valueChanged(ListSelectionEvent e) {

                            // Get the selected row.  If -1, return.
                            int index = _targetTable.getSelectionModel().getMinSelectionIndex();
                            // -1 whenever the selection is cleared, as in _deleteSelectedTarget.
                            if (index == -1) {
                                return;
                            }

                            // Set the selected target in the editor ctrl
                            P1Target target = (P1Target) _targetCatalog.getScienceTargets().get(index);
                            _targetEditorCtrl.edit(target);

                            // Notify the table model so that it can update any highlighting.
                            ((TargetsTableModel) _targetTable.getModel()).setSelectedTarget(target);
                        }
                    });

        // Add button functionality
        elem.getNewButton().addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    _addNewTarget();
                }
            });

        elem.getOpenButton().addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    _loadTargetsFromFile();
                }
            });

        elem.getSaveButton().addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    _saveTargetsToFile();
                }
            });

        elem.getCutButton().addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    _cutTargetToClipboard();
                }
            });

        elem.getCopyButton().addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    _copyTargetToClipboard();
                }
            });

        elem.getPasteButton().addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    _pasteTargetFromClipboard();
                }
            });

        elem.getTopButton().addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    _moveSelectedTargetToTop();
                }
            });

        elem.getUpButton().addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    _moveSelectedTargetUp();
                }
            });

        elem.getDownButton().addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    _moveSelectedTargetDown();
                }
            });

        elem.getBottomButton().addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    _moveSelectedTargetToBottom();
                }
            });
    }

    private void _loadTargetsFromFile() {
        // Null means nothing was loaded.
        List<P1Target> loadedTargets = TargetIO.loadTargetsFromFile();

        // Just return if no targets are loaded.
        if (loadedTargets == null) {
            return;
        }

        // If there is only 1 target currently in the list and the target has
        // no name, no c1 coordinate, and no c2 coordinate, we replace it with
        // the targets loaded from the file, instead of appending onto it.
        // Also, if the len of the list of targets is 0 meaning there are no
        // targets, then we load the targets anyway.
        List<P1Target> targets = _targetCatalog.getScienceTargets();
        // Only a single target with a blank name and a C1/C2 system whose two coordinates are
        // blank counts as an unused placeholder. A blank target in any other coordinate system is
        // kept.
        if (targets.size() == 1) {
            P1Target target = targets.get(0);
            if (target.getName().equals("")) {
                P1CoordinateSystem csys = target.getCoordinates();
                if (csys instanceof P1C1C2System) {
                    P1C1C2System sys = (P1C1C2System) csys;
                    if (sys.getC1().equals("") && sys.getC2().equals("")) {
                        targets = Collections.emptyList();
                    }
                }
            }
        }

        // Append the loaded targets to the existing list of targets.
        loadedTargets.addAll(0, targets);
        // addAll(0, ...) puts the existing targets first, so loaded targets end up after them.
        _targetCatalog.setScienceTargets(loadedTargets);
    }

    /**
     * Returns null when there is no catalog, otherwise a new default target.
     */
    private P1Target _makeTarget() {
        // No document to work with so do nothing.
        if (_targetCatalog == null) {
            return null;
        }
        return new P1Target();
    }

    private void _moveSelectedTargetDown() {
        // Get the selected row.  If -1, no row is selected, so just return.
        int from = _targetTable.getSelectionModel().getMinSelectionIndex();
        if (from < 0) {
            return;
        }

        // Get the current list of targets.
        List<P1Target> targets = new ArrayList<P1Target>(_targetCatalog.getScienceTargets());

        // If the selected row is already at the bottom, just return.
        if (from >= targets.size() - 1) {
            return;
        }

        // Move the target down in the list.
        P1Target target = targets.remove(from);
        // Example: [A,B,C] with from 0 becomes [B,C] after the remove, and inserting at 1 gives
        // [B,A,C].
        targets.add(++from, target);

        // Set the list with the moved target in the table.
        _targetCatalog.setScienceTargets(targets);

        // Set the selection.
        _targetTable.getSelectionModel().setSelectionInterval(from, from);
    }

    private void _moveSelectedTargetToBottom() {
        // Get the selected row.  If -1, no row is selected, so just return.
        int from = _targetTable.getSelectionModel().getMinSelectionIndex();
        if (from < 0) {
            return;
        }

        // Get the current list of targets.
        List<P1Target> targets = new ArrayList<P1Target>(_targetCatalog.getScienceTargets());

        // If the selected row is already at the bottom, just return.
        int to = targets.size() - 1;
        // to is computed before the remove. Afterwards the list is one shorter, so add(to, ...)
        // appends at the end. Example: [A,B,C] with from 0 gives [B,C,A].
        if (from >= to) {
            return;
        }

        // Move the target to the bottom of the list.
        P1Target target = targets.remove(from);
        targets.add(to, target);

        // Set the list with the moved target in the table.
        _targetCatalog.setScienceTargets(targets);

        // Set the selection.
        _targetTable.getSelectionModel().setSelectionInterval(to, to);
    }

    private void _moveSelectedTargetToTop() {
        // Get the selected row.  If -1, no row is selected, so just return.
        int from = _targetTable.getSelectionModel().getMinSelectionIndex();
        // <= 0 covers both no selection (-1) and a target already at the top.
        if (from <= 0) {
            return;
        }

        // Get the current list of targets.
        List<P1Target> targets = new ArrayList<P1Target>(_targetCatalog.getScienceTargets());

        // Move the target to the top of the list.
        P1Target target = targets.remove(from);
        targets.add(0, target);

        // Set the list with the moved target in the table.
        _targetCatalog.setScienceTargets(targets);

        // Set the selection.
        _targetTable.getSelectionModel().setSelectionInterval(0, 0);
    }

    private void _moveSelectedTargetUp() {
        // Get the selected row.  If -1, no row is selected, so just return.
        int from = _targetTable.getSelectionModel().getMinSelectionIndex();
        // <= 0 covers both no selection (-1) and a target already at the top.
        if (from <= 0) {
            return;
        }

        // Get the current list of targets.
        List<P1Target> targets = new ArrayList<P1Target>(_targetCatalog.getScienceTargets());

        // Move the target up in the list.
        P1Target target = targets.remove(from);
        // Example: [A,B,C] with from 2 becomes [A,B] after the remove, and inserting at 1 gives
        // [A,C,B].
        targets.add(--from, target);

        // Set the list with the moved target in the table.
        _targetCatalog.setScienceTargets(targets);

        // Set the selection.
        _targetTable.getSelectionModel().setSelectionInterval(from, from);
    }

    private void _pasteTargetFromClipboard() {
        Clipboard board = Toolkit.getDefaultToolkit().getSystemClipboard();

        Transferable tr = board.getContents(this);
        if (tr == null) {
            return;
        }

        // Clipboard contents in any other flavor are ignored.
        if (tr.isDataFlavorSupported(PitP1Selection.P1_FLAVOR)) {
            // Any exception while reading the data leaves the list unchanged. A pasted target is
            // appended and selected like a new one.
            try {
                P1Target target = (P1Target)
                    tr.getTransferData(PitP1Selection.P1_FLAVOR);
                _addNewTarget(target);
            } catch (Exception e) {
            }
        }
    }

    private void _saveTargetsToFile()  {
        TargetIO.saveTargetsToFile(_targetCatalog.getScienceTargets());
    }

    /**
     * Binds the page to the current document's target catalog. It guarantees at least one target
     * and selects the first.
     */
    protected void doEdit() {
        // Get the catalog and target list.
        _targetCatalog = PitProposalStore.getEntry(getDocument()).getTargetCatalog();
        List<P1Target> curList = _targetCatalog.getScienceTargets();

        // Add a target if the list of targets is empty.
        if (curList.size() == 0) {
            // Setting the list of targets marks the document as changed, so
            // if the document was unchanged before, clear that marker again.
            boolean changed = FileUtil.isDocumentChanged(getDocument());

            List<P1Target> newList = new ArrayList<P1Target>(curList);
            newList.add(_makeTarget());
            _targetCatalog.setScienceTargets(newList);

            // Keeps the automatically added placeholder from counting as an unsaved edit.
            if (!changed) FileUtil.clearDocumentChanges(getDocument());
        }

        // Give the new target list to the table model.
        ((TargetsTableModel) _targetTable.getModel()).setCatalog(_targetCatalog);

        // Set the selection in the table.
        _targetTable.getSelectionModel().setSelectionInterval(0, 0);
        ((TargetsPanel) getUIElement()).getTargetEditorPanel().getComponent().requestFocus();
    }

    protected Component getDefaultFocusableComponent() {
        return ((TargetsPanel) getUIElement()).getTargetEditorPanel().getComponent();
    }

    /**
     * The table model for the targets table.
     */
    private static class TargetsTableModel
            extends AbstractTableModel
            implements PropertyChangeListener {

        private final TargetsPanelCtrl ctrl;

        /**
         * The column for the target name.
         */
        public static final int NAME_COLUMN         = 0;

        /**
         * The column for the target RA.
         */
        public static final int RA_COLUMN           = NAME_COLUMN         + 1;

        /**
         * The column for the target Dec.
         */
        public static final int DEC_COLUMN          = RA_COLUMN           + 1;

        /**
         * The column for the target system name.
         */
        public static final int SYS_NAME_COLUMN     = DEC_COLUMN          + 1;

        /**
         * The column for the target velocity value and units.
         */
        public static final int VELOCITY_COLUMN     = SYS_NAME_COLUMN     + 1;

        /**
         * The column for the target velocity frame.
         */
        public static final int FRAME_COLUMN        = VELOCITY_COLUMN     + 1;

        /**
         * The column for the target brightness.
         */
        public static final int BRIGHT_COLUMN       = FRAME_COLUMN        + 1;

        /**
         * The column for the target reference count.
         */
        public static final int REF_COUNT_COLUMN    = BRIGHT_COLUMN       + 1;

        /**
         * The number of columns in the table.
         */
        public static final int COLUMN_COUNT        = REF_COUNT_COLUMN    + 1;

        private PitTargetCatalog _targetCatalog;
        /**
         * Raw list; every element is cast to P1Target.
         */
        private List _targetList;

        private TargetListener    _targetListener;
        private SelectedTargetListener _selTargetListener;
        private CoordinateListener _coordinateListener;

        // The selected target, if any.
        private P1Target _selTarget;

        // The coordinate system of the selected target, if any. We keep track
        // of this here, so that we can tell if the currently selected
        // target's coordinate system changes.
        private P1CoordinateSystem _selTargetCoordinateSystem;

        TargetsTableModel(TargetsPanelCtrl ctrl) {
            this.ctrl               = ctrl;

            // Created once so the same instances can later be passed to
            // removePropertyChangeListener.
            _targetListener         = new TargetListener();
            _selTargetListener      = new SelectedTargetListener();
            _coordinateListener     = new CoordinateListener();
        }

        /**
         * Updates _selTargetCoordinateSystem to the currently selected
         * target's coordinate system, if any.
         */
        private void _selectedTargetCoordinateSystemChange() {
            // If the selected target goes to null
            if (_selTarget == null) {
                // Note, we do not stop listening to the coordinate system of
                // the last selected target, if any.

                // No coordinate system to kept track of, when there is no
                // selected target.
                return;
            }

            // Grab the selected target's coordinate system.
            P1CoordinateSystem coordSys = _selTarget.getCoordinates();

            // If the selected target's coordinate system hasn't changed, we
            // have nothing more to do.
            if (_selTargetCoordinateSystem == coordSys) {
                // Identity comparison: only a different coordinate system object re-registers the
                // listener.
                return;
            }

            // The selected target's coordinate system changed. Replace it.

            // First, unregister from the old system.
            if (_selTargetCoordinateSystem != null) {
                _selTargetCoordinateSystem.removePropertyChangeListener(
                    _coordinateListener
                );
            }

            // Next, keep track of this new system, and register with it.
            _selTargetCoordinateSystem = coordSys;
            if (_selTargetCoordinateSystem != null) {
                _selTargetCoordinateSystem.addPropertyChangeListener(
                    _coordinateListener
                );
            }
        }

        /**
         * Detaches from every old target before attaching to the new ones. Targets dropped from
         * the catalog then stop repainting rows, and a target in both lists ends up registered
         * only once.
         */
        private void _updateTargetList(List newList) {
            if (_targetList != null) {
                int size = _targetList.size();
                for (int i = 0; i < size; i++) {
                    ((P1Target) _targetList.get(i)).removePropertyChangeListener(_targetListener);
                }
            }
            _targetList = newList;
            int size = _targetList.size();
            for (int i = 0; i < size; i++) {
                ((P1Target) _targetList.get(i)).addPropertyChangeListener(_targetListener);
            }
        }

        /**
         * Gets the number of columns in the table.
         */
        public int getColumnCount() {
            return COLUMN_COUNT;
        }

        /**
         * Return the name of each column.
         */
        public String getColumnName(int column) {
            // Keys follow prop.com.target.tableCol<part>Label. Example: the RA column reads
            // prop.com.target.tableColRALabel.
            String firstPart = "prop.com.target.tableCol";
            String secondPart = "Label";

            PropertyResourceManager mgr = PitUtil.getUIProperties();
            switch (column) {
                case NAME_COLUMN :
                    return mgr.getString(firstPart+"Name"+secondPart);
                case RA_COLUMN:
                    return mgr.getString(firstPart+"RA"+secondPart);
                case DEC_COLUMN:
                    return mgr.getString(firstPart+"Dec"+secondPart);
                case SYS_NAME_COLUMN:
                    return mgr.getString(firstPart+"SystemName"+secondPart);
                case VELOCITY_COLUMN:
                    return mgr.getString(firstPart+"Velocity"+secondPart);
                case FRAME_COLUMN:
                    return mgr.getString(firstPart+"Frame"+secondPart);
                case BRIGHT_COLUMN:
                    return mgr.getString(firstPart+"Bright"+secondPart);
                case REF_COUNT_COLUMN:
                    return mgr.getString(firstPart+"RefCount"+secondPart);
                default:
                    return "?";
            }
        }

        /**
         * Returns the number of rows in the table.
         */
        public int getRowCount() {
            // Zero until setCatalog supplies a list.
            if (_targetList == null) return 0;
            return _targetList.size();
        }

        /**
         * Returns values to be visualized in each cell of the table.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            P1Target target = (P1Target) _targetList.get(rowIndex);

            // The cell shows a single space for the coordinates when the system is neither C1/C2
            // nor non-sidereal.
            String c1 = " ";
            String c2 = " ";
            String sysName = " ";
            P1CoordinateSystem sys = target.getCoordinates();
            sysName = sys.getSystemOption().getName();
            if ( sys instanceof P1C1C2System)
            {
               c1 = ((P1C1C2System) sys).getC1();
               c2 = ((P1C1C2System) sys).getC2();
            } else if ( sys instanceof P1NonSiderealSystem)
            {
               // Non-sidereal systems get " (NS)" appended to the system name.
               sysName += " (NS)";
               c1 = ((P1NonSiderealSystem) sys).getRA();
               c2 = ((P1NonSiderealSystem) sys).getDec();
            }
            // Any velocity frame other than HELIO, GEO or TOPO is shown as LSR.
            String frame = "LSR";
            P1Target.VelFrame velFrame = target.getVelFrame();
            if ( velFrame == P1Target.VelFrame.HELIO ) frame = "HELIO";
            if ( velFrame == P1Target.VelFrame.GEO ) frame = "GEO";
            if ( velFrame == P1Target.VelFrame.TOPO ) frame = "TOPO";

            switch (columnIndex) {
                case NAME_COLUMN :
                    return target.getName();
                case RA_COLUMN:
                    return c1;
                case DEC_COLUMN:
                    return c2;
                case SYS_NAME_COLUMN:
                    return sysName;
                case VELOCITY_COLUMN:
                    return target.getVelocity();
                case FRAME_COLUMN:
                    return frame;
                case BRIGHT_COLUMN:
                    return target.getBrightness();
                case REF_COUNT_COLUMN:
                    return String.valueOf(target.getReferenceCount());
                default:
                    return null;
            }
        }

        /**
         * Registered only for ScienceTargets. The list may have changed size or members, so
         * per-target listeners are rebuilt and the whole table is refreshed.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            _updateTargetList(_targetCatalog.getScienceTargets());
            fireTableDataChanged();
        }

        void setCatalog(PitTargetCatalog targetCatalog) {
            // Identity check: setting the same catalog again skips re-registering.
            if (_targetCatalog == targetCatalog) return;

            if (_targetCatalog != null) {
                _targetCatalog.removePropertyChangeListener("ScienceTargets", this);
            }

            _targetCatalog = targetCatalog;

            // targetCatalog must be non-null.
            _updateTargetList(_targetCatalog.getScienceTargets());

            _targetCatalog.addPropertyChangeListener("ScienceTargets", this);

            fireTableDataChanged();
        }

        // Mark the given target as selected in the table.
        void setSelectedTarget(P1Target selTarget) {
            if (_selTarget == selTarget) {
                return;
            }

            if (_selTarget != null) {
                _selTarget.removePropertyChangeListener(
                    "Coordinates", _selTargetListener
                );
            }

            _selTarget = selTarget;

            // selTarget must be non-null. Watching Coordinates catches the target swapping in a
            // new coordinate system object.
            _selTarget.addPropertyChangeListener(
                "Coordinates", _selTargetListener
            );

            _selectedTargetCoordinateSystemChange();
        }

        /**
         * A PropertyChangeListener that listens to changes to the properties
         * of the targets in the model.
         */
        private class TargetListener implements PropertyChangeListener {
            public void propertyChange(PropertyChangeEvent evt) {
                P1Target target = (P1Target) evt.getSource();
                int index = _targetList.indexOf(target);
                // Only the changed target's row is repainted.
                fireTableRowsUpdated(index, index);
            }
        }

        /**
         * A PropertyChangeListener that listens to changes to the selected
         * target.
         */
        private class SelectedTargetListener implements PropertyChangeListener {
            public void propertyChange(PropertyChangeEvent evt) {
                // The target replaced its coordinate system, so the coordinate listener has to
                // move to the new object.
                _selectedTargetCoordinateSystemChange();
            }
        }

        /**
         * A PropertyChangeListener that listens to changes to the selected
         * target's coordinate system.
         */
        private class CoordinateListener implements PropertyChangeListener {
            public void propertyChange(PropertyChangeEvent evt) {
                P1CoordinateSystem cs = (P1CoordinateSystem) evt.getSource();

                // The row is taken from the selected target rather than from
                // the event source.
                int index = _targetList.indexOf(_selTarget);
                fireTableRowsUpdated(index, index);
            }
        }
    }
}
