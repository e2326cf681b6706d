package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.phase1.tool.shared.ui.TextAreaPanel;
import edu.velnero.shared.gui.SquareLayout;
import edu.velnero.shared.gui.SwingUIInitializer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.io.FileInputStream;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 * Component responsible for managing the attachments for a
 * <code>Proposal</code>.  Provides the ability to define an embedded
 * text attachment, and to create, edit and delete (external) attachments.
 */
public final class AttachmentsPanel implements IPitUIElement {
    // Key prefix used to look up properties.
    private String _key;

    // The top-level panel.
    private JPanel _panel;

    // Components of the panel.
    private TextAreaPanel _embeddedTextAreaPanel;
    private JTable _attachmentsTable;
    private JButton _newButton;
    private JButton _deleteButton;
    private JEditorPane _messageTextArea;
    private AttachmentEditorPanel _attachmentEditor;
    private FileInputStream instruct;

    /**
     * Construct a new attachments panel with the properties defined beneath
     * <code>key</code>.
     */
    public AttachmentsPanel(String key) {
        this._key = key;
        this._panel = new JPanel();
        // _layout creates the text area panel and the new button, so it must run before the focus
        // link below.
        this._layout(_panel);

        // set the desired tab behavior
        _embeddedTextAreaPanel.getTextArea().setNextFocusableComponent(_newButton);
    }

    /**
     * Create the portion of the panel that manages the attachments.
     */
    private JPanel _createAttachmentsPanel() {
        SwingUIInitializer uiInit = PitUtil.getUIInitializer();
        int componentGap = PitUIDefaults.getInt("componentGap");
        JPanel attachmentsPanel = new JPanel(new BorderLayout(componentGap, componentGap));
        TitledBorder attPanel = PitUtil.createTitledBorder();
        uiInit.initTitledBorder(attPanel, _key + ".table.title");
        attachmentsPanel.setBorder(attPanel);

        // Create the scrollable table that owns the attachments list.
        _attachmentsTable = new JTable();
        JScrollPane js = new JScrollPane(_attachmentsTable);
        Dimension tblsz = js.getPreferredSize();
        // Width 0 leaves the width to the enclosing BorderLayout. Pinning minimum, maximum and
        // preferred height at 75 makes the panel ask for a 75-pixel table area, whatever the
        // table's own preferred size.
        tblsz.setSize(0, 75);
        js.setMinimumSize(tblsz);
        js.setMaximumSize(tblsz);
        js.setPreferredSize(tblsz);
        attachmentsPanel.add(js, BorderLayout.CENTER);

        // This panel contains the new/delete buttons as well as the
        // attachment editor.  The buttons are side by side.
        JPanel tableButtonsPanel = new JPanel(new BorderLayout(2 * componentGap, 0));
        LayoutManager buttonRowLayout = (LayoutManager) PitUIDefaults.get().get("buttonRowLayout");
        SquareLayout sqLayout = new SquareLayout(1, componentGap, true, true);
        JPanel tableButtons = new JPanel(sqLayout);
        _newButton = new JButton();
        uiInit.initAbstractButton(_newButton, _key + ".table.new");
        _deleteButton = new JButton();
        uiInit.initAbstractButton(_deleteButton, _key + ".table.delete");
        tableButtons.add(_newButton);
        tableButtons.add(_deleteButton);
        tableButtonsPanel.add(tableButtons, BorderLayout.WEST);

        // The editor looks up its properties beneath this panel's key. With key "att" it uses
        // "att.editor", and its path label reads "att.editor.pathPrompt".
        _attachmentEditor = new AttachmentEditorPanel(_key + ".editor");
        tableButtonsPanel.add(_attachmentEditor.getComponent(), BorderLayout.CENTER);
        attachmentsPanel.add(tableButtonsPanel, BorderLayout.SOUTH);

        return attachmentsPanel;
    }

    /**
     * Layout the principal panel.
     */
    private void _layout(JPanel panel) {
        SwingUIInitializer uiInit = PitUtil.getUIInitializer();
        uiInit.initJPanel(panel, _key);

        // Get some default properties.
        int componentGap = PitUIDefaults.getInt("componentGap");

        // Lay out the panel with border layout.
        panel.setLayout(new BorderLayout(0, 2 * componentGap));

        // This text area panel produces an embedded text area inside the
        // attachments panel.
        JTextArea ta = new JTextArea();
        // The same ".embeddedText" key also initialises the label added to NORTH below.
        uiInit.initJTextComponent(ta, _key + ".embeddedText");
        _embeddedTextAreaPanel = new TextAreaPanel(ta);

        JComponent embeddedTextAreaWrapper = PitUtil.createWrapperPanel(_embeddedTextAreaPanel.getComponent());
        TitledBorder embTaPanel = PitUtil.createTitledBorder();
        uiInit.initTitledBorder(embTaPanel, _key + ".embeddedText.title");
        embeddedTextAreaWrapper.setBorder(embTaPanel);

        JLabel embeddedTextLabel = new JLabel();
        uiInit.initJLabel(embeddedTextLabel, _key + ".embeddedText");
        panel.add(embeddedTextLabel, BorderLayout.NORTH);

        // The text is HTML fragments joined in order. Tags such as <p> and <b> format only because
        // the pane below is created with type text/html.
        String txt = new String(" ");
        txt += "Use this tab page to add your scientific justification";
        txt += " as an attachment to your proposal.";
        txt += "<p>Use the <b>New Attachment</b> button to attach files.";
        txt += " You must attach at least one file, which should have ";
        txt += "the description <b>Scientific Justification</b>. ";
        txt += "You may add additional files, with descriptions ";
        txt += "corresponding to references used in the main text ";
        txt += "(e.g. Figure 1, Table 2), to provide figures and ";
        txt += "tables.</p> <p>Use the <b>Description</b> field to ";
        txt += "describe the contents of the file. Use the ";
        txt += "<b>File Path</b> field to give the full path to ";
        txt += "the file you wish to attach. Alternatively, you may use ";
        txt += "the <b>Choose</b> button to browse for the file.</p>";
        txt += "<p>The main Scientific Justification file should be in ";
        txt += "plain text, postscript or PDF format. Accompanying ";
        txt += "figures may be in any of the formats supported in the ";
        txt += "<b>File Type</b> pull-down menu.</p>";

        _messageTextArea = new JEditorPane("text/html", txt);
        // The instructions are display only, so the user cannot alter them.
        _messageTextArea.setEditable(false);
        // In CENTER the instructions and the embedded text share the height left over by NORTH
        // and SOUTH; the instructions scroll when they do not fit.
        JPanel center = new JPanel(new GridLayout(2, 1, 0, 2 * componentGap));
        center.add(new JScrollPane(_messageTextArea));
        center.add(embeddedTextAreaWrapper);
        panel.add(center, BorderLayout.CENTER);

        // Create and add the attachments panel.
        panel.add(_createAttachmentsPanel(), BorderLayout.SOUTH);
    }

    /**
     * Get the component that edits a specific attachment.
     */
    public AttachmentEditorPanel getAttachmentEditorPanel() {
        return _attachmentEditor;
    }

    /**
     * Get the table that holds the attachments.
     */
    public JTable getAttachmentsTable() {
        return _attachmentsTable;
    }

    // Implement IPitUIElement.

    /**
     * Get the top-level component.
     */
    public JComponent getComponent() {
        return _panel;
    }

    /**
     * Get the delete button.
     */
    public JButton getDeleteButton() {
        return _deleteButton;
    }

    /**
     * Get the embedded text component.
     */
    public TextAreaPanel getEmbeddedTextAreaPanel() {
        return _embeddedTextAreaPanel;
    }

    /**
     * Get the key prefix used to look up UI properties.
     */
    public String getKeyPrefix() {
        return _key;
    }

    /**
     * Get the new button.
     */
    public JButton getNewButton() {
        return _newButton;
    }
}
