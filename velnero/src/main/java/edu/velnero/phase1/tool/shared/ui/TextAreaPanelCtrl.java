package edu.velnero.phase1.tool.shared.ui;

import edu.velnero.phase1.model.IP1Node;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.UIUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * The controller for the text panel which has open and save files buttons. It
 * uses an instance of
 * {@link edu.velnero.phase1.tool.shared.ui.StringTextPropertyCtrl } to handle
 * the property value updates of the text area.
 *
 * @see edu.velnero.phase1.tool.shared.ui.StringTextPropertyCtrl
 */
public final class TextAreaPanelCtrl {

    /**
     * _p1Node stays null until edit() is called. Until then, opening a file does nothing.
     */
    private TextAreaPanel               _textAreaPan;
    private IP1Node                     _p1Node;
    private StringTextPropertyCtrl      _textAreaCtrl;
 
    /**
     * Construct the controller with the appropriate parameters.
     * @param p1NodeCls the class the property belongs to. Must be derived from
     *        {@link edu.velnero.phase1.model.IP1Node}
     * @param property the name of the property to control.
     * @param taPan the text area panel whose property is to be controlled.
     */
    public TextAreaPanelCtrl(final Class p1NodeCls, final String property,
                             final TextAreaPanel taPan) {
        // Listeners are installed once, here. Calling edit() later only switches the node; it
        // never rewires the buttons.
        _textAreaPan = taPan;

        // Create the underlying controller for the property
        _textAreaCtrl = new StringTextPropertyCtrl(p1NodeCls,
                                                   property,
                                                   taPan.getTextArea());

        // Install listeners on the buttons
        taPan.getOpenButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _loadTextFromFile();
            }
        });

        taPan.getSaveButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _saveTextToFile();
            }
        });

        taPan.getCutButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                taPan.getTextArea().cut();
            }
        });

        taPan.getCopyButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                taPan.getTextArea().copy();
            }
        });

        taPan.getPasteButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                taPan.getTextArea().paste();
            }
        });
    }

    private void _loadTextFromFile() {
        // With no node there is nothing to load into, so the user is not even shown a file dialog.
        if (_p1Node == null)
            return;
        
        // Query the user for a file to open
        File file = UIUtil.selectFileForOpening(PitUtil.getLastFile(),
                                                null, true);
        if (file == null)
            return;

        _loadTextFromFile(file);
    }

    private void _loadTextFromFile(File file) {
        if (_p1Node == null)
            return;

        // Open the file and read text from it.
        BufferedReader eis = null;
        StringBuffer   ds  = null;

        try {
            eis = new BufferedReader(new FileReader(file));
            ds  = new StringBuffer();
            String line = null;
            // readLine drops each line terminator and '\n' is appended in its place. For example,
            // "a\r\nb" becomes "a\nb\n": line endings are normalized and the text always ends with
            // a newline.
            while ((line = eis.readLine()) != null) {
                ds.append(line);
                ds.append('\n');
            }
        }
        catch(Exception ex) {
            UIUtil.error("Problem reading file: " + file.getAbsolutePath());
            ex.printStackTrace();
            return;
        }
        finally {
            try { if (eis != null) eis.close(); } catch(Exception ex) {}
        }

        // Update the property with the new string.
        try {
            // Writing the property on the node is what changes the stored text.
            _textAreaCtrl.setProperty(_p1Node, ds.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Cache the file
        PitUtil.setLastFile(file);
    }

    private void _saveTextToFile() {
        // Query the user for a file to save to
        File file = UIUtil.selectFileForSaving(PitUtil.getLastFile(),
                                               null, true);
        if (file == null)
            return;

        _saveTextToFile(file);
    }

    private void _saveTextToFile(File file) {
        String string   = null;

        // Obtain the text of the string property
        try {
            // If the property cannot be read, nothing is written and the last-used file is left
            // unchanged.
            string = _textAreaCtrl.getProperty(_p1Node);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (string == null)
            string = "";

        // Open the file and write the text for the property to the file.
        BufferedWriter eos = null;
        try {
            eos = new BufferedWriter(new FileWriter(file));
            // The text is written exactly as held, with '\n' line breaks and no conversion to the
            // platform separator.
            eos.write(string, 0, string.length());
            eos.close();
        }
        catch(Exception ex) {
            UIUtil.error("Problem writing file: " + file.getAbsolutePath());
            ex.printStackTrace();
            return;
        }
        finally {
            try { if (eos != null) eos.close(); } catch(Exception ex) {}
        }

        // Cache the file.
        PitUtil.setLastFile(file);
    }

    public void edit(IP1Node p1Node) {
        // The node is compared by identity. Re-editing the same node does not reload the text.
        if (_p1Node == p1Node)
            return;
        _p1Node = p1Node;
        _textAreaCtrl.edit(p1Node);
    }
}
