/*
 * Binds an attachment editor panel to one P1Attachment at a time. Text-field controllers carry its
 * source path and name, a combo controller carries its file type, and a browse button opens a file
 * chooser that writes a canonical path back as the source. While an attachment is being edited, a
 * listener on its "Source" property maps the path's extension to a file type and sets it on the
 * attachment. Callers switch attachments through edit, which moves that listener from the old
 * attachment to the new one around rebinding the controllers.
 */
package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.P1Attachment;
import edu.velnero.phase1.model.P1TypeBase;
import edu.velnero.phase1.tool.app.ui.AttachmentEditorPanel;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.phase1.tool.shared.ui.P1TypeComboPropertyCtrl;
import edu.velnero.phase1.tool.shared.ui.StringTextPropertyCtrl;
import edu.velnero.shared.gui.UIUtil;
import edu.velnero.shared.util.PropertyResourceManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;

final class AttachmentEditorPanelCtrl {
    /**
     * Keys are upper-case extensions: every type's name upper-cased, plus the JPEG/JPG and
     * TEXT/TXT aliases. Lookups must upper-case the extension first, and a later put replaces an
     * earlier one with the same key.
     */
    private final static HashMap EXT_MAP = new HashMap();
    static {
        P1Attachment.FileType[] types = P1Attachment.FileType.TYPES;
        for (int i=0; i<types.length; i++) {
            P1TypeBase ft = types[i];
            EXT_MAP.put(ft.getName().toUpperCase(), types[i]);
        }

        EXT_MAP.put("JPEG", P1Attachment.FileType.JPEG);
        EXT_MAP.put("JPG", P1Attachment.FileType.JPEG);

        EXT_MAP.put("TEXT", P1Attachment.FileType.TEXT);
        EXT_MAP.put("TXT", P1Attachment.FileType.TEXT);
    }

    /**
     * Re-guesses the file type whenever the watched attachment's source changes; edit registers it
     * only for the "Source" property.
     */
    private class FileExtGuesser implements PropertyChangeListener {

		public void propertyChange(PropertyChangeEvent evt) {
			_guessFileType();
		}
    }
    
    private AttachmentEditorPanel  _panel;
    private P1Attachment           _p1Attachment;
    private StringTextPropertyCtrl _pathCtrl;
    private StringTextPropertyCtrl _nameCtrl;
    private P1TypeComboPropertyCtrl _typeCtrl;
    /**
     * Created lazily and then reused, so that edit removes the very instance it added earlier.
     */
    private FileExtGuesser  _extGuesser;
    
    public AttachmentEditorPanelCtrl(final AttachmentEditorPanel panel) {
        _panel    = panel;
        _pathCtrl = new StringTextPropertyCtrl(P1Attachment.class, "Source", panel.getPathField());
        _nameCtrl = new StringTextPropertyCtrl(P1Attachment.class, "Name", panel.getNameField());

        panel.getPathButton().addActionListener(
            new ActionListener() {
                public void actionPerformed(final ActionEvent evt) {
                    _selectAttachmentFile();
                }
            }
        );

        JComboBox combo = panel.getTypeCombo();
        P1TypeComboPropertyCtrl.setComboBoxModel(combo, P1Attachment.FileType.TYPES);
        _typeCtrl = new P1TypeComboPropertyCtrl(P1Attachment.class, "FileType", combo);

        // Starts with no attachment, which disables the browse button and clears all three
        // controllers.
        _edit(null);
    }

    private void _edit(final P1Attachment attach) {
        _p1Attachment = attach;

        // Browsing needs a target attachment, so the button is enabled only while one is being
        // edited.
        if (_p1Attachment == null) {
            _panel.getPathButton().setEnabled(false);
        } else {
            _panel.getPathButton().setEnabled(true);
        }

        _pathCtrl.edit(attach);
        _nameCtrl.edit(attach);
        _typeCtrl.edit(attach);
    }

    private FileExtGuesser _getFileExtGuesser() {
    	if (_extGuesser == null)
    		_extGuesser = new FileExtGuesser();
    	return _extGuesser;
    }
    
    private void _guessFileType() {
        if (_p1Attachment == null) return;

        String path = _p1Attachment.getSource();
        if (path == null) return;

        // Takes the text after the last dot anywhere in the path: "C:/docs/photo.jpg" gives "JPG",
        // which maps to JPEG. "dir.v2/readme" gives "V2/README", which matches nothing. Unknown
        // extensions leave the current type as it is.
        int lastSep = path.lastIndexOf('.');
        if (lastSep == -1) return;

        String ext = path.substring(lastSep+1).toUpperCase();
        P1Attachment.FileType ft = (P1Attachment.FileType) EXT_MAP.get(ext);
        if (ft != null)
            _p1Attachment.setFileType(ft);
    }

    private void _selectAttachmentFile() {
        if (_p1Attachment == null) return;

        // The chooser starts at the existing source if it names a readable file or directory,
        // otherwise at the last file remembered by PitUtil.
        File lastFile = PitUtil.getLastFile();
        String pathStr = _p1Attachment.getSource();
        if ((pathStr != null) && !pathStr.trim().equals("")) {
            lastFile = new File(pathStr);
            if ((!lastFile.isFile() && !lastFile.isDirectory()) ||
                (!lastFile.canRead())) {
                lastFile = PitUtil.getLastFile();
            }
        }

        PropertyResourceManager prm = PitUtil.getUIProperties();
        String keyPrefix = _panel.getKeyPrefix();

        JFileChooser fc = new JFileChooser();

        String approveButtonText = prm.getString(keyPrefix + ".approveButtonText");
        String approveButtonMnemonic = prm.getString(keyPrefix + ".approveButtonMnemonic");
        // Only the first character of the mnemonic string is used.
        if (approveButtonMnemonic == null)
            approveButtonMnemonic = "O";
        String approveButtonToolTipText = prm.getString(keyPrefix + ".approveButtonToolTipText");

        fc.setApproveButtonText(approveButtonText);
        fc.setApproveButtonMnemonic(approveButtonMnemonic.charAt(0));
        fc.setApproveButtonToolTipText(approveButtonToolTipText);

        // A null result ends here and leaves the attachment unchanged.
        File selectedFile = UIUtil.selectFileForReading(fc, lastFile, null, true);
        if (selectedFile == null) {
            return;
        }

        // Make sure we can store the path easily.
        String newPathStr;
        try {
            // If the canonical path cannot be resolved, the error is shown and the source is not
            // changed.
            newPathStr = selectedFile.getCanonicalPath();
        }
        catch (IOException ex) {
            UIUtil.error(ex.getMessage());
            return;
        }

        // Remembering the last file is best effort; a failure here still lets the source be set
        // below.
        try {
            PitUtil.setLastFile(selectedFile.getCanonicalFile());
        }
        catch (IOException ex) {
            // don't care ...
        }

        // If the attachment reports this as a "Source" change, the listener added in edit then
        // guesses the file type from the new path.
        _p1Attachment.setSource(newPathStr);
    }

    public void edit(final P1Attachment attach) {

        // Passing the current attachment, including null twice in a row, does nothing, so the
        // listener is never added twice.
        if (_p1Attachment == attach) return;

        if (_p1Attachment != null) {
            _p1Attachment.removePropertyChangeListener("Source", _getFileExtGuesser());
        }
        _edit(attach);
        if (_p1Attachment != null) {
            _p1Attachment.addPropertyChangeListener("Source", _getFileExtGuesser());
        }
    }
}
