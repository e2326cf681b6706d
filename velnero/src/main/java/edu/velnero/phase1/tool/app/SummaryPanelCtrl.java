/*
 * Shows an HTML summary of the proposal for the current observatory and lets the user save it as a
 * file. Rendering runs on a background thread through the html document writer. The result is
 * posted to the Swing event thread, where only the newest build is stored in _summaryString,
 * shown, and the Save button re-enabled. A DocumentChangeWatcher, created in doEdit after the
 * first build, lets later pageVisible calls skip the rebuild when the document has not changed.
 * Saving writes the last accepted _summaryString; it does not render the document again.
 */
package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.io.DocBuilder;
import edu.velnero.phase1.io.IDocWriter;
import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Exception;
import edu.velnero.phase1.model.P1Observatory;
import edu.velnero.phase1.tool.app.ui.SummaryPanel;
import edu.velnero.phase1.tool.shared.AbstractPageCtrl;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.JEditorPaneHyperlinkListener;
import edu.velnero.shared.gui.SuffixFileFilter;
import edu.velnero.shared.gui.UIUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

public final class SummaryPanelCtrl extends AbstractPageCtrl {

    //_____________________________________________________________________
    //_______________________  MEMBER VARIABLES  __________________________
    //_____________________________________________________________________

    SummaryPanel                _summaryPanel;
    private P1Document          _doc;
    /**
     * Holds the text of the last accepted build, which the Save button writes out.
     */
    String                      _summaryString = new String("abc");
    /**
     * While null, _showSummary always rebuilds; otherwise it rebuilds only when the watcher
     * reports changes.
     */
    private DocumentChangeWatcher _documentWatcher = null;
    /**
     * Each build takes the next number; a finished build whose number is no longer the latest is
     * dropped.
     */
    private int                 _buildCount = 0;



    //_____________________________________________________________________
    //_________________________  CONSTRUCTORS  ____________________________
    //_____________________________________________________________________

    public SummaryPanelCtrl(SummaryPanel summaryPanel) {
        super(summaryPanel);
        _summaryPanel = summaryPanel;

        // Set the action for the Save button.
        summaryPanel.getSaveButton().addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        _saveSummary();
                    }
                }
        );

        // Add hyperlink listener to the editor pane.
        summaryPanel.getEditorPane().addHyperlinkListener(
                new JEditorPaneHyperlinkListener(
                        summaryPanel.getEditorPane()));

    }

    //_____________________________________________________________________
    //_________________________  NON PUBLIC METHODS  ______________________
    //_____________________________________________________________________


    final SummaryPanel _getUI() {
        return _summaryPanel;
    }


    /**
     * Returns false when the user cancels the file chooser; otherwise returns the result of the
     * write.
     */
    private boolean _saveSummary() {
        File file = _selectHTMLFileForSaving();

        // If user cancels, return.
        if (file == null) {
            return false;
        }

        return _saveToHTMLFile(file, _doc);
    }

    /**
     * Reports a failure to open or to write the file and returns false, ignores a failure to close
     * it, and on success records the file's canonical form as the last file used.
     */
    private boolean _saveToHTMLFile(File file, P1Document doc) {

        FileWriter fw     = null;

        try {
            fw = new FileWriter(file);
        } catch (IOException ex) {
            UIUtil.error("Problem writing File: " + file.getAbsolutePath());
            return false;
        }

        try {
            fw.write(_summaryString);
            fw.flush();
        } catch (IOException ex) {
            UIUtil.error("Problem writing File: " + file.getAbsolutePath());
            return false;
        } finally {
            try {
                fw.close();
            } catch (IOException ex) {
            }
        }
        // Reached only after a successful write; a failure to resolve the canonical path still
        // returns true.
        try {
            PitUtil.setLastFile(file.getCanonicalFile());
        } catch (IOException ex) {
        }

        return true;
    }

    /**
     * Suggests the last file used with its suffix changed to html, or, when there is none, the
     * last directory used.
     */
    private static File _selectHTMLFileForSaving() {
        File file = PitUtil.getLastFile();
        if (file != null) {
            String path = edu.velnero.shared.util.FileUtil.setSuffix(file.getAbsolutePath(), "html");
            file = new File(path);
        }
        if (file == null) {
            file = FileUtil.getLastDirectoryUsed();
        }
        JFileChooser chooser = new JFileChooser();
        chooser.addChoosableFileFilter(
                new SuffixFileFilter("html", "Phase1 Proposals"));
        return UIUtil.selectFileForSaving(file, null, true, chooser, "html");
    }



    /**
     * Does nothing when a watcher exists and reports no changes; doEdit clears the watcher first,
     * so the first build always runs.
     */
    private void _showSummary() {

        // If there are no changes, then just return.
        if (_documentWatcher != null && !_documentWatcher.isChanged()) {
            return;
        }

        // Save stays disabled until a finished build is shown, so the placeholder text is never
        // saved.
        _summaryPanel.getSaveButton().setEnabled(false);

        // Just grab the document and process it in the background thread.
        _doc = getDocument();
        // Captured as a final value so the event-thread callback can check whether a newer build
        // started in the meantime; for example, if builds 1 and 2 overlap, build 1's result is
        // dropped when it finishes.
        final int build = ++_buildCount;

        // Do the actual processing of P1Document -> Summary.
        Runnable r = new Runnable() {

            // Set on the worker thread and read by guiUpdate after invokeLater hands it to the
            // event thread.
            String result;

            // When processing is complete, show the summary in the AWT thread.
            Runnable guiUpdate = new Runnable() {
                public void run() {
                    // Only the most recently started build is shown.
                    if (build != _buildCount) {
                        return;
                    }
                    _summaryString = result;
                    // Set the text
                    _getUI().getEditorPane().setText(_summaryString);

                    // Moves the caret to 0 so the view starts at the top of the new text.
                    _getUI().getEditorPane().setCaretPosition(0);
                    _summaryPanel.getSaveButton().setEnabled(true);
                }
            };


            public void run() {
                // Create output stream
                StringWriter sw = new StringWriter();

                // Write as HTML
                IDocWriter writer = DocBuilder.getWriter("html");

                // Renders only the observatory for the current extension, passed to the writer as
                // a one-element list.
                P1Observatory obs = _doc.lookupObservatory (getPitExtension().getObsID());
                List obsList = new ArrayList();
                obsList.add(obs);

                try {

                    writer.writeDocument(_doc, obsList, sw);

                } catch (P1Exception ex) {

                    // On failure a fixed message becomes the result and is still posted, so Save
                    // is re-enabled and that message is what gets saved.
                    UIUtil.error("Problem writing xml to StringWriter: ");
                    result = "Failed to translate summary";
                    // Schedule to execute in AWT thread later.
                    SwingUtilities.invokeLater(guiUpdate);
                    return;
                }

                // Grab the output from the StringWriter.
                result = sw.toString();

                // GC it.
                sw = null;
                writer = null;

                // Schedule to execute in AWT thread later.
                SwingUtilities.invokeLater(guiUpdate);
            }
        };

        Thread t = new Thread(r);
        // Priority 4 is below Thread.NORM_PRIORITY (5), which favours the event thread while the
        // summary renders.
        t.setPriority(4);
        t.start();

        // Set the text
        _getUI().getEditorPane().setText("<html><body><blink>Processing, please wait (this may take several seconds)..." +
                "</blink></body></html>");

        _getUI().getEditorPane().repaint();

        // Changes are cleared as soon as the build starts, so any edit made afterwards triggers
        // the next rebuild.
        if (_documentWatcher != null) {
            _documentWatcher.clearChanges();
        }
    }



    //_____________________________________________________________________
    //_________________________  PUBLIC METHODS INHERITED  ________________
    //_____________________________________________________________________


    public void doEdit() {
        // Create the summary string and set the document.
        _documentWatcher = null;
        // With the watcher cleared just above, this call always builds.
        _showSummary();
        // The watcher is created after the build starts and cleared, so only later edits count as
        // changes.
        _documentWatcher = new DocumentChangeWatcher(getDocument());
        _documentWatcher.clearChanges();
    }

    public void pageVisible() {
        super.pageVisible();
        // Rebuilds on each return to this page, but only when the watcher has seen changes.
        _showSummary();
    }
}
