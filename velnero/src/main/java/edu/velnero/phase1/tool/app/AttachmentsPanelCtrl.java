/*
 * Drives the attachments panel for one P1AttachmentSet. A single-selection table lists the
 * attachments by name, path and type, the selected row is handed to AttachmentEditorPanelCtrl, and
 * a text-area controller edits the set's "Text" property. The New and Delete buttons copy the
 * set's list, change the copy and pass it to setAttachments. The table model listens for
 * "Attachments" changes on the set, rebuilds its rows from the set, and also listens to each
 * attachment so that edits made in the editor repaint that attachment's row. edit must supply a
 * non-null set before either button is used, because both read from it.
 */
package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.P1Attachment;
import edu.velnero.phase1.model.P1AttachmentSet;
import edu.velnero.phase1.tool.app.ui.AttachmentEditorPanel;
import edu.velnero.phase1.tool.app.ui.AttachmentsPanel;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.phase1.tool.shared.ui.TextAreaPanelCtrl;
import edu.velnero.shared.gui.TableUtil;
import edu.velnero.shared.util.PropertyResourceManager;

import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

final class AttachmentsPanelCtrl {
    private P1AttachmentSet _p1AttachmentSet;

    private JTable _attachmentsTable;
    private AttachmentEditorPanelCtrl _attachmentEditorCtrl;
    private AttachmentEditorPanel _attachmentEditorPanel;
    private TextAreaPanelCtrl _embeddedTextCtrl;

    public AttachmentsPanelCtrl(final AttachmentsPanel attachPanel) {
        _initAttachmentsTable(attachPanel);
        
        _attachmentEditorPanel = attachPanel.getAttachmentEditorPanel();
        _attachmentEditorCtrl = new AttachmentEditorPanelCtrl(_attachmentEditorPanel);
        _embeddedTextCtrl = new TextAreaPanelCtrl(P1AttachmentSet.class, "Text",
                                                  attachPanel.getEmbeddedTextAreaPanel());
    }

    private void _addNewAttachment() {
        // Works on a copy, so the set gets a new list through setAttachments instead of having its
        // own list changed.
        List attachments = new ArrayList(_p1AttachmentSet.getAttachments());
        attachments.add(new P1Attachment());

        _p1AttachmentSet.setAttachments(attachments);

        // The new attachment is the last row; for example, with 3 existing attachments it is row
        // 3. Selecting it routes it to the editor through the selection listener before the name
        // field takes focus.
        int lastRow = attachments.size() - 1;
        _attachmentsTable.getSelectionModel().setSelectionInterval(lastRow, lastRow);
        TableUtil.scrollToRow(_attachmentsTable, lastRow);

        _attachmentEditorPanel.getNameField().requestFocus();
    }

    private void _deleteSelectedAttachment() {
        // Single-selection mode makes the minimum index the selected row; -1 means nothing is
        // selected.
        int row = _attachmentsTable.getSelectionModel().getMinSelectionIndex();
        if (row == -1) return;

        List attachments = new ArrayList(_p1AttachmentSet.getAttachments());
        attachments.remove(row);

        _p1AttachmentSet.setAttachments(attachments);

        int count = attachments.size();

        if (count == 0) {
            // With no selection, the selection listener passes null to the editor, which disables
            // its browse button.
            _attachmentsTable.getSelectionModel().clearSelection();
        } else {
            // Deleting the last row moves the selection up: with 3 rows, deleting row 2 leaves
            // count 2, so row 1 is selected. Otherwise the same index now holds the attachment
            // that followed the deleted one.
            if (row >= count) {
                --row;
            }
            _attachmentsTable.getSelectionModel().setSelectionInterval(row, row);
        }
    }

    private void _initAttachmentsTable(final AttachmentsPanel attachPanel) {
        _attachmentsTable = attachPanel.getAttachmentsTable();

        _attachmentsTable.setColumnSelectionAllowed(false);
        _attachmentsTable.getTableHeader().setReorderingAllowed(false);

        AttachmentsTableModel tableModel = new AttachmentsTableModel(this, attachPanel.getKeyPrefix());
        _attachmentsTable.setModel(tableModel);

        // set up column sizes
        _initColumnSizes(_attachmentsTable, tableModel);
        // Runs after the type column is pinned, so only the name and path columns share the
        // remaining width.
        _attachmentsTable.sizeColumnsToFit(-1);

        ListSelectionModel lsm = _attachmentsTable.getSelectionModel();
        lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lsm.addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    // Reads the current selection instead of the event's range, so it acts on the
                    // row that ends up selected.
                    int index = _attachmentsTable.getSelectionModel().getMinSelectionIndex();
                    if (index < 0) {
                        _attachmentEditorCtrl.edit(null);
                        return;
                    }

                    List attachments = _p1AttachmentSet.getAttachments();
                    // Skips a selection index the set's list does not reach.
                    if (index >= attachments.size()) {
                        return;
                    }

                    P1Attachment attachment = (P1Attachment) attachments.get(index);
                    _attachmentEditorCtrl.edit(attachment);
                }
            }
        );

        attachPanel.getNewButton().addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    _addNewAttachment();
                }
            }
        );

        attachPanel.getDeleteButton().addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    _deleteSelectedAttachment();
                }
            }
        );
    }

    private void _initColumnSizes(final JTable table, final TableModel model) {
        // Dragging a column border only trades width with the column to its right.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);

        final TableColumnModel columnModel = table.getColumnModel();
        final FontMetrics fm = table.getFontMetrics(table.getFont());
        TableColumn column;

        // size the type column
        column = columnModel.getColumn(AttachmentsTableModel.TYPE_COLUMN);
        // The width is the larger of the header text plus 5 px and four 'W' characters. For
        // example, a 30 px header with 10 px W gives max(35, 40) = 40. Setting min, max and
        // preferred to it fixes the width.
        int width = Math.max(
            fm.stringWidth(model.getColumnName(AttachmentsTableModel.TYPE_COLUMN)) + 5,
            fm.charWidth('W') * 4);
        column.setMinWidth(width);
        column.setMaxWidth(width);
        column.setPreferredWidth(width);
    }

    /**
     * Does nothing for the set already shown, and attachSet must be non-null because its
     * attachments are read. For an empty set the editor is cleared directly; otherwise selecting
     * row 0 shows the first attachment through the selection listener.
     */
    public void edit(final P1AttachmentSet attachSet) {
        if (_p1AttachmentSet == attachSet) return;

        _p1AttachmentSet = attachSet;
        _embeddedTextCtrl.edit(attachSet);

        ((AttachmentsTableModel) _attachmentsTable.getModel()).setAttachmentSet(attachSet);

        if (attachSet.getAttachments().size() == 0) {
            _attachmentEditorCtrl.edit(null);
        } else {
            _attachmentsTable.getSelectionModel().setSelectionInterval(0, 0);
        }
    }

    /**
     * Serves rows from a cached list taken from the set, and refreshes on both set-level and
     * attachment-level property changes.
     */
    private static class AttachmentsTableModel extends AbstractTableModel
        implements PropertyChangeListener {

        private final AttachmentsPanelCtrl _panelCtrl;

        public static final int NAME_COLUMN = 0;
        public static final int PATH_COLUMN = 1;
        public static final int TYPE_COLUMN = 2;
        public static final int COLUMN_COUNT = 3;

        private P1AttachmentSet     _p1AttachmentSet;
        private List                _attachmentList;
        private AttachmentListener  _attachmentListener;
        private String              _keyPrefix;

        private class AttachmentListener implements PropertyChangeListener {
            public void propertyChange(PropertyChangeEvent evt) {
                P1Attachment attach = (P1Attachment) evt.getSource();
                // Looks up the row holding the changed attachment and repaints just that row.
                int index = _attachmentList.indexOf(attach);
                fireTableRowsUpdated(index, index);
            }
        }

        AttachmentsTableModel(final AttachmentsPanelCtrl panelCtrl, final String keyPrefix) {
            _panelCtrl = panelCtrl;
            _attachmentListener = new AttachmentListener();

            _keyPrefix = keyPrefix;
        }

        /**
         * Moves the per-attachment listener from the old list's items to the new list's items, so
         * attachments that were removed stop repainting rows. newList must be non-null.
         */
        private void _updateAttachmentList(final List newList) {
            if (_attachmentList != null) {
                int count = _attachmentList.size();
                for (int i=0; i<count; ++i) {
                    P1Attachment attach = (P1Attachment) _attachmentList.get(i);
                    attach.removePropertyChangeListener(_attachmentListener);
                }
            }
            _attachmentList = newList;
            int count = _attachmentList.size();
            for (int i=0; i<count; ++i) {
                P1Attachment attach = (P1Attachment) _attachmentList.get(i);
                attach.addPropertyChangeListener(_attachmentListener);
            }
        }

        public int getColumnCount() {
            return COLUMN_COUNT;
        }

        /**
         * Labels come from the UI properties under keyPrefix + ".table."; for example, the prefix
         * "attach" reads "attach.table.nameColLabel". An unknown column index gives "?".
         */
        public String getColumnName(final int column) {
            PropertyResourceManager prm = PitUtil.getUIProperties();
            String prefix = _keyPrefix + ".table.";
            String colName;
            switch (column) {
                case NAME_COLUMN:
                    colName = prm.getString(prefix + "nameColLabel");
                    break;
                case PATH_COLUMN:
                    colName = prm.getString(prefix + "pathColLabel");
                    break;
                case TYPE_COLUMN:
                    colName = prm.getString(prefix + "typeColLabel");
                    break;
                default:
                    colName = "?";
            }
            return colName;
        }

        public int getRowCount() {
            if (_attachmentList == null) return 0;
            return _attachmentList.size();
        }

        public Object getValueAt(final int rowIndex, final int columnIndex) {
            P1Attachment attach = (P1Attachment) _attachmentList.get(rowIndex);
            Object val = null;
            switch (columnIndex) {
                case NAME_COLUMN:
                    val = attach.getName();
                    break;
                case PATH_COLUMN:
                    val = attach.getSource();
                    break;
                case TYPE_COLUMN:
                    // Shows the type's name rather than the type object, and expects every
                    // attachment to have a file type.
                    val = attach.getFileType().getName();
                    break;
            }
            return val;
        }

        /**
         * Any "Attachments" change rebuilds the whole cached list and its listeners, then
         * refreshes every row.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            _updateAttachmentList(_p1AttachmentSet.getAttachments());
            fireTableDataChanged();
        }

        /**
         * Unhooks the old set before hooking the new one, so the model listens to only one set at
         * a time; a null attachSet is not accepted.
         */
        void setAttachmentSet(final P1AttachmentSet attachSet) {
            if (_p1AttachmentSet == attachSet) return;

            if (_p1AttachmentSet != null) {
                _p1AttachmentSet.removePropertyChangeListener("Attachments", this);
            }
            _p1AttachmentSet = attachSet;
            _updateAttachmentList(attachSet.getAttachments());
            _p1AttachmentSet.addPropertyChangeListener("Attachments", this);
            fireTableDataChanged();
        }
    }

}
