package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.P1ProposalSupport;
import edu.velnero.phase1.tool.app.ui.PublicationsPanel;
import edu.velnero.shared.gui.TableUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * PublicationsPanel controller.
 * The panel defines a JTable that refers to a {@link PublicationsTableModel},
 * which presents a list of strings that describe proposal publications.
 *
 * <p> The selected publication is shown in a text area; publications are
 * added, edited, or deleted through this class.
 */
final class PublicationsPanelCtrl {

    /**
     * Inner class that presents a list of publications.
     */
    private static class PublicationsTableModel extends AbstractTableModel {

        /** Constructor. */
        PublicationsTableModel(PublicationsPanelCtrl owner) {
            this.owner = owner;
        }

        /** Table column keys. */
        public static final int TITLE_COLUMN = 0;

        /** Number of table columns. */
        public static final int COLUMN_COUNT = 1;


        /** Our outer controller. */
        private final PublicationsPanelCtrl owner;

        /** List of publications. */
        private List _publicationList;


        /** @see javax.swing.table.TableModel */
        public int getColumnCount() {
            return COLUMN_COUNT;
        }


        /** @see javax.swing.table.TableModel */
        public String getColumnName(int col) {
            // Return null so header will be empty.
            return null;
        }


        /** @see javax.swing.table.TableModel */
        public int getRowCount() {
            return (_publicationList == null) ? 0
                                              : _publicationList.size();
        }


        /** @see javax.swing.table.TableModel */
        public Object getValueAt(int row, int col) {
            Object retVal;
            // The list is only null while getRowCount reports 0, so the table never asks for a row
            // before updateAll has supplied a list.
            String publication = (String) _publicationList.get(row);
            switch (col) {
                case TITLE_COLUMN:
                    // Show only the first line of the publication.
                    int nlIndex = publication.indexOf('\n');
                    // Only the first line is shown. For example, "Smith 2003\nSome Journal" shows
                    // as "Smith 2003". Text without a newline is shown whole.
                    retVal = (nlIndex == -1) ? publication
                            : publication.substring(0, nlIndex);
                    break;
                default:
                    retVal = null;
            }
            return retVal;
        }


        /**
         * Update the table with the given list of publications.
         *
         * @param publicationList the new list of publications
         */
        void updateAll(List publicationList) {
            _publicationList = publicationList;
            fireTableDataChanged();
        }


        /**
         * Update the table row for the element whose value was modified.
         */
        void updateRow(int row, List publicationList) {
            _publicationList = publicationList;
            // Only one row is reported as changed, so the table keeps its selection while the
            // publication is typed.
            fireTableRowsUpdated(row, row);
        }

    }


    /** Private data. */
    private P1ProposalSupport _p1ProposalSupport;
    private JTable            _publicationsTable;
    private JTextArea         _publicationTextArea;
    private DocListener       _docListener;


    /**
     * Constructor.
     * @param panel Panel presentation
     */
    public PublicationsPanelCtrl(PublicationsPanel panel) {

        _publicationTextArea = panel.getPublicationTextArea();
        _docListener         = new DocListener();

        _publicationTextArea.getDocument().addDocumentListener(_docListener);

        _initPublicationsTable(panel);
    }


    /**
     * Add a new publication to the table.  The new publication is selected,
     * and the edit pane receives the focus.
     */
    private void _addNewPublication() {

        // Replace the list with an updated copy.
        List list = new ArrayList(_p1ProposalSupport.getPublications());
        // A new entry is an empty string, so it shows as a blank row and the text area opens empty
        // for it.
        list.add("");
        // The stored list is never changed in place; every edit builds a copy and hands the copy
        // to setPublications.
        _p1ProposalSupport.setPublications(list);

        PublicationsTableModel model =
            (PublicationsTableModel) _publicationsTable.getModel();
        model.updateAll(list);

        // The new row is always last. Selecting it fires the selection listener, which loads ""
        // into the text area and enables it.
        int selRow = list.size() - 1;
        _publicationsTable.getSelectionModel()
                          .setSelectionInterval(selRow, selRow);
        TableUtil.scrollToRow(_publicationsTable, selRow);
        _publicationTextArea.requestFocus();
    }


    /**
     * Delete a selected publication.  After deletion, the table
     * selection is either cleared or kept on a neighbouring row.
     */
    private void _deleteSelectedPublication() {

        ListSelectionModel selectionModel =
            _publicationsTable.getSelectionModel();
        // The table uses single selection, so the minimum index is the one selected row.
        int selRow = selectionModel.getMinSelectionIndex();

        // Nothing selected
        if (selRow == -1)     return;

        // Replace the list with an updated copy.
        List list = new ArrayList( _p1ProposalSupport.getPublications());
        list.remove(selRow);
        _p1ProposalSupport.setPublications(list);

        PublicationsTableModel model =
            (PublicationsTableModel) _publicationsTable.getModel();
        model.updateAll(list);

        // Update the selection to a contiguous row.
        int newSize = list.size();
        selectionModel = _publicationsTable.getSelectionModel();
        // Clearing before setting forces a selection event even when the index is unchanged, so
        // the text area reloads the row that moved into that slot. When the list is now empty, the
        // clear alone disables and empties the text area.
        selectionModel.clearSelection();

        if (newSize > 0) {
            // Deleting the last row moves the selection up one. For example, deleting row 2 of 3
            // selects row 1. Deleting row 0 of 3 keeps index 0, which is now the former row 1.
            if (selRow >= newSize) selRow--;
            selectionModel.setSelectionInterval(selRow, selRow);
        }
    }


    /**
     * Retrieve the index of the selected publication; or -1 if
     * no publication is currently selected.
     */
    private int _getSelectedIndex() {
        return _publicationsTable.getSelectionModel()
                                 .getMinSelectionIndex();
    }


    /**
     * Configure the publications JTable and the new/delete buttons.
     */
    private void _initPublicationsTable(PublicationsPanel panel) {

        // Get reference to the JTable and fix its attributes.
        _publicationsTable = panel.getPublicationsTable();
        _publicationsTable.setColumnSelectionAllowed(false);
        _publicationsTable.getTableHeader().setReorderingAllowed(false);

        // Create the model for the JTable and assign it.
        PublicationsTableModel model = new PublicationsTableModel(this);
        _publicationsTable.setModel(model);

        _publicationsTable.sizeColumnsToFit(-1);

        // Allow for single selection.
        ListSelectionModel selectionModel =
            _publicationsTable.getSelectionModel();
        // Single selection is what lets _getSelectedIndex identify exactly one publication.
        selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Add a listener for table selection.
        selectionModel.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent ev) {
                _updateTextArea();
            }
        });

        // Handle new/delete actions.
        panel.getNewButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) { _addNewPublication(); }
        });

        panel.getDeleteButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) { _deleteSelectedPublication(); }
        });

    }


    /**
     * Update the selected publication when the text pane is modified.
     */
    private void _updateSelectedPublication(String publicationText) {

        // With no selection the text area is disabled, so text arriving here with index -1 is
        // dropped.
        int index = _getSelectedIndex();

        // Nothing selected, so nothing to update.
        if (index < 0) return;

        // Replace the list with an updated copy.
        List list = new ArrayList(_p1ProposalSupport.getPublications());
        list.set(index, publicationText);
        _p1ProposalSupport.setPublications(list);

        PublicationsTableModel model =
            (PublicationsTableModel) _publicationsTable.getModel();
        // updateRow rather than updateAll, so the selection and caret survive each keystroke.
        model.updateRow(index, list);
    }


    /**
     * Update the text area in response to a selection event.
     */
    private void _updateTextArea() {

        // Ascertain the content and state for the text area.
        int index = _publicationsTable.getSelectionModel()
                                      .getMinSelectionIndex();
        String content  = "";
        boolean enabled = false;

        // Selection events can arrive before edit has supplied a proposal support. In that case
        // the area is left empty and disabled.
        if ((index >= 0) && (_p1ProposalSupport != null)) {
            List list = _p1ProposalSupport.getPublications();
            content = (String) list.get(index);
            enabled = true;
        }

        // Update the text area.
        _publicationTextArea.getDocument()
                            .removeDocumentListener(_docListener);
        _publicationTextArea.setText(content);
        // The caret is moved to the start so the first line, the one shown in the table, is
        // visible.
        _publicationTextArea.setCaretPosition(0);
        _publicationTextArea.getDocument()
                            .addDocumentListener(_docListener);
        _publicationTextArea.setEnabled(enabled);
    }


    /**
     * Edit the given {@link P1ProposalSupport} node.
     *
     * @param p1ProposalSupport P1ProposalSupport object to edit.
     */
    public void edit(P1ProposalSupport p1ProposalSupport ) {

        // Re-editing the same instance returns here, so its selection is not reset to the first
        // row.
        if (_p1ProposalSupport == p1ProposalSupport) return;

        _p1ProposalSupport = p1ProposalSupport;

        // Load the list of publications into the table model and
        // update the selection/text area.
        PublicationsTableModel model =
            (PublicationsTableModel) _publicationsTable.getModel();

        List list = p1ProposalSupport.getPublications();
        model.updateAll(list);
        // _updateTextArea is called below only when the selection call that follows would not
        // change the selection. In those cases no selection event fires to refresh the text area.
        int index= _getSelectedIndex();

        if (list.size() == 0) {
            _publicationsTable.getSelectionModel().clearSelection();
            if (index == -1) _updateTextArea();
        } else {
            _publicationsTable.getSelectionModel().setSelectionInterval(0, 0);
            if (index == 0) _updateTextArea();
        }
    }


    /**
     * Implement DocumentListener for the text area.
     * When the document is modified, the whole text replaces the
     * currently selected publication.
     */
    private class DocListener implements DocumentListener {

        /**
         * Attribute changes carry no text change, so the publication stays as it is.
         */
        public void changedUpdate(DocumentEvent e) {
            // Attribute changes are ignored.
        }


        public void insertUpdate(DocumentEvent e) { handleEvent(e); }
        public void removeUpdate(DocumentEvent e) { handleEvent(e); }


        void handleEvent(DocumentEvent e) {
            Document d = e.getDocument();
            int length = d.getLength();
            try {
                // The whole document text replaces the selected entry on every insert or remove,
                // so each keystroke produces a new list.
                String text = d.getText(0, length);
                _updateSelectedPublication(text);
            } catch (BadLocationException ex) {
                // Ignore. 'Should' never happen.
            }
        }

    }

}
