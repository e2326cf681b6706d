/*
 * Static helpers that open, save and close proposal documents, in XML or in Java serialized form.
 * Each document has an entry in PitProposalStore holding its file path, its top-level frame, its
 * ProposalCtrl and its DocumentChangeWatcher. Opening adds that entry before a ProposalCtrl is
 * made, and saving records the canonical path there, so the next save needs no dialog. A
 * successful XML save also clears the watcher. Closing asks about unsaved changes and may save as
 * XML first. Read and write failures are shown through UIUtil.error and returned as false, and
 * PitUtil's last file sets where the file dialogs start.
 */
package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.io.DocBuilder;
import edu.velnero.phase1.io.IDocWriter;
import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Exception;
import edu.velnero.phase1.model.P1ExtensionFactory;
import edu.velnero.phase1.model.P1Observatory;
import edu.velnero.phase1.model.P1Printer;
import edu.velnero.phase1.tool.shared.PitProposalStore;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.SuffixFileFilter;
import edu.velnero.shared.gui.UIUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * Utility methods for file I/O.
 */
final class FileUtil {

    private FileUtil() {}

    /**
     * Reads the watcher kept in the document's PitProposalStore entry under the
     * "DocumentChangeWatcher" key; clearDocumentChanges and isDocumentChanged both go through it.
     */
    private static DocumentChangeWatcher _getDocumentChangeWatcher(final P1Document document) {
        final PitProposalStore.Entry entry = PitProposalStore.getEntry(document);
        return (DocumentChangeWatcher) entry.get("DocumentChangeWatcher");
    }

    /**
     * Asks whether to save before closing and returns the chosen button's index: 0 for Save And
     * Quit, 1 for Quit Without Save, 2 for Cancel Quit, or JOptionPane.CLOSED_OPTION (-1) when the
     * dialog is closed. closeProposal maps these numbers to actions.
     */
    private static int _saveAndQuitPrompt(final P1Document document) {
        final PitProposalStore.Entry entry = PitProposalStore.getEntry(document);
        final JFrame parentFrame = (JFrame) entry.get(PitProposalStore.Entry.TOP_LEVEL_FRAME_KEY);

        // A blank or all-space title is shown as "Untitled", so the prompt never quotes an empty
        // name.
        String title = document.getCommon().getTitle().trim();
        if (title.equals("")) title = "Untitled";

        final String prompt = "The document `" + title + "' has been modified.  Quit anyway?";
        final String[] buttons = {"Save And Quit", "Quit Without Save", "Cancel Quit"};
        return JOptionPane.showOptionDialog(
                parentFrame,                      // parent
                prompt,                           // prompt
                "Okay to Quit?",                  // title
                JOptionPane.YES_NO_CANCEL_OPTION, // option type
                JOptionPane.QUESTION_MESSAGE,     // message type (icon)
                null,                             // icon
                buttons,                          // button names
                buttons[0]);                      // initial value
    }

    /**
     * Notifies the document change listener that the document state has been
     * saved.
     */
    public static void clearDocumentChanges(final P1Document document) {
        _getDocumentChangeWatcher(document).clearChanges();
    }

    /**
     * Allows the user to cancel an operation that could close all proposals
     * if things are not saved first.
     */
    public static boolean closeAllProposals() {
        // Stops at the first document whose close is refused or whose save fails. Documents before
        // it are already closed, the rest stay open, and false is returned. The set's iteration
        // order decides which are closed first.
        boolean closeOk = true;
        final Set set = PitProposalStore.getDocuments();
        for (final Iterator it=set.iterator(); it.hasNext(); ) {
            final P1Document document = (P1Document) it.next();
            final PitProposalStore.Entry entry = PitProposalStore.getEntry(document);
            // Each entry holds the document's ProposalCtrl under the "ProposalCtrl" key, and
            // closeProposal closes that controller.
            final ProposalCtrl pCtrl = (ProposalCtrl) entry.get("ProposalCtrl");
            if (!closeProposal(pCtrl)) {
                closeOk = false;
                break;
            }
        }
        return closeOk;
    }

    /**
     * Allow the user to cancel if things are not saved first.
     */
    public static boolean closeProposal(final ProposalCtrl pCtrl) {
        boolean closeOk = true;

        final P1Document document = pCtrl.getDocument();
        // An unchanged document closes with no prompt.
        if (isDocumentChanged(document)) {

            // Index 0 saves as XML and closes only if the save succeeds, 1 closes without saving,
            // and 2 or -1 (dialog closed) keep the proposal open.
            final int option = _saveAndQuitPrompt(document);
            switch (option) {
                case 0:   // Save first

                    boolean saveOk = saveToXMLFile(document);
                    if (!saveOk) closeOk = false;
                    break;

                case 1:   // Don't Save

                    closeOk = true;
                    break;

                default:  // Cancel Quit
                    closeOk = false;
                    break;
            }
        }

        // pCtrl.close runs only when closeOk holds, so a refused or failed save leaves the
        // proposal open with its changes kept.
        if (closeOk) pCtrl.close();
        return closeOk;
    }


    /**
     * Same as the two-argument form with no observatory ID, so the observatory is either picked
     * automatically or chosen by the user.
     */
    public static void createNewProposal(final JFrame parentFrame) {
        createNewProposal(parentFrame, null);
    }


    /**
     * Creates a new proposal and associates it with the given observatory,
     * or with the only available one if no observatory ID is given.
     */
    public static void createNewProposal(final JFrame parentFrame, String observatoryId) {

        final P1Document document = new P1Document();
        // With no ID and exactly one extension installed, that extension's observatory ID is used;
        // with none or several, observatoryId stays null here.
        if (observatoryId == null) {
            final P1ExtensionFactory facFactory = P1ExtensionFactory.getInstance();
            if (facFactory.getExtensionCount() == 1) {
                final Iterator it = facFactory.getObservatoryIDs();
                if (it.hasNext()) {
                    observatoryId = (String) it.next();
                }
            }
        }
        if (observatoryId != null) {
            P1Observatory obs = null;
            // A failed observatory creation shows an error and ends the program through
            // System.exit(0), so obs is never used while null.
            try {
                obs = new P1Observatory(observatoryId);
            } catch (P1Exception x) {
                UIUtil.error("Could not create extension `" + observatoryId + "'.");
                System.exit(0);
            }
            // The document gets a one-element observatory list.
            final List l = new ArrayList();
            l.add(obs);
            document.setObservatories(l);
        }
        // The store entry is added before the ProposalCtrl is built, in the same order as in the
        // open methods.
        PitProposalStore.addEntry(document);
        new ProposalCtrl(document, parentFrame);

        // Let the user select the observatory for the new document if no
        // observatory ID was specified and extensions are available.
        if (observatoryId == null && P1ExtensionFactory.getInstance().getExtensionCount() > 0) {
            SelectObsAction.doSelect(document);
        }
    }

    /**
     * Gives the folder of the last file opened or saved, or the process's working directory
     * ("user.dir") when no file is recorded; the save and read dialogs start there.
     */
    public static File getLastDirectoryUsed() {
        final File lastFile = PitUtil.getLastFile();
        final File dir;
        if (lastFile == null) {
            dir = new File(System.getProperty("user.dir"));
        } else {
            dir = lastFile.getParentFile();
        }
        return dir;
    }

    public static boolean isDocumentChanged(final P1Document document) {
        return _getDocumentChangeWatcher(document).isChanged();
    }

    /**
     * Reads a document written by saveToSerializedFile, registers it under its canonical path and
     * records the file as the last one used. Any failure in these steps, including a class
     * rejected by the input filter, shows an error and returns false without making a
     * ProposalCtrl.
     */
    public static boolean openSerializedFile(final File file, final JFrame parentFrame) {
        P1Document document = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            final ObjectInputStream ois = new ObjectInputStream(fis);
            // Only the model's classes and the java.lang and java.util ones they hold are read.
            ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
                "edu.velnero.**;java.lang.*;java.util.*;!*"));
            document = (P1Document) ois.readObject();
            PitProposalStore.addEntry(document, file.getCanonicalPath());
            PitUtil.setLastFile(file.getCanonicalFile());
        } catch (Exception x) {
            UIUtil.error("Problem reading serialized file: " + file.getAbsolutePath());
            x.printStackTrace();
            return false;
        } finally {
            // A failure while closing is ignored; the document has already been read by then.
            try {
                if (fis != null) fis.close();
            } catch (IOException ioe) {
            }
        }
        // The controller is made only after a successful read; without a parent frame the
        // one-argument constructor is used.
        if (parentFrame == null) {
            new ProposalCtrl(document);
        } else {
            new ProposalCtrl(document, parentFrame);
        }
        return true;
    }

    /**
     * Returns false and opens nothing when the user cancels the file dialog.
     */
    public static boolean openSerializedFile(final JFrame parentFrame) {
        final File file = UIUtil.selectFileForOpening(PitUtil.getLastFile(), parentFrame, true);
        if (file == null) return false;
        return openSerializedFile(file, parentFrame);
    }

    /**
     * Reads the file as XML through DocBuilder. A null document, a P1Exception (whose message is
     * shown), a missing file or any other exception each give an error message and false, and in
     * those cases no entry or ProposalCtrl is made.
     */
    public static boolean openXMLFile(final File file, final JFrame parentFrame) {
        P1Document document = null;
        InputStreamReader reader = null;
        try {

            reader = new FileReader(file);
            document = DocBuilder.getReader("domn").readDocument(reader);
            if (document == null) {
                UIUtil.error("Problem reading File: " + file.getAbsolutePath());
                return false;
            }
            PitProposalStore.addEntry(document, file.getCanonicalPath());
            PitUtil.setLastFile(file.getCanonicalFile());

        } catch (P1Exception x) {
            String spew = "Problem reading file: " + file.getAbsolutePath() + "\n";
            spew += x.getMessage();
            UIUtil.error(spew);
            return false;
        } catch (FileNotFoundException fnfe) {
            UIUtil.error("Could not find file: " + file.getAbsolutePath());
            return false;
        } catch (Exception x) {
            UIUtil.error("Problem reading file: " + file.getAbsolutePath());
            return false;
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (IOException ioe) {
            }
        }

        // As with serialized files, the controller is made only after the reader is closed and the
        // entry added.
        if (parentFrame == null) {
            new ProposalCtrl(document);
        } else {
            new ProposalCtrl(document, parentFrame);
        }

        return true;
    }

    /**
     * Asks for an XML file and returns false if the dialog is cancelled.
     */
    public static boolean openXMLFile(final JFrame parentFrame) {
        final File file = selectXMLFileForReading();
        if (file == null) return false;
        return openXMLFile(file, parentFrame);
    }

    /**
     * Saves to the path already stored for the document, or asks for a file when it has never been
     * saved; a cancelled dialog returns false.
     */
    public static boolean saveToSerializedFile(final P1Document document) {
        final PitProposalStore.Entry entry = PitProposalStore.getEntry(document);
        final String filePath = entry.getFilePath();
        File file;
        if (filePath != null) {
            file = new File(filePath);
        } else {
            file = UIUtil.selectFileForSaving(null, null, true);
            if (file == null) return false;
        }
        return saveToSerializedFile(file, document);
    }

    /**
     * Writes the whole document with Java serialization. On success it stores the file's canonical
     * path in the document's entry and records the file as the last one, so later saves reuse it.
     */
    public static boolean saveToSerializedFile(final File file, final P1Document document) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            final ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(document);
            // Closing oos also closes fos; the second close in the finally block then has no
            // further effect.
            oos.close();
            final PitProposalStore.Entry entry = PitProposalStore.getEntry(document);
            entry.setFilePath(file.getCanonicalPath());
            PitUtil.setLastFile(file.getCanonicalFile());
        } catch (Exception x) {
            UIUtil.error("Could not write to File: " + file.getAbsolutePath());
            return false;
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException ioe) {
            }
        }
        return true;
    }

    /**
     * Works like the serialized form: the stored path is reused, otherwise an XML Save As dialog
     * is shown, and cancelling returns false. closeProposal calls this for Save And Quit.
     */
    public static boolean saveToXMLFile(final P1Document document) {

        final PitProposalStore.Entry entry = PitProposalStore.getEntry(document);
        final String filePath = entry.getFilePath();
        final File file;
        if (filePath != null) {
            file = new File(filePath);
        } else {
            file = selectXMLFileForSaving();
            if (file == null) return false;
        }

        return saveToXMLFile(file, document);
    }

    /**
     * Writes XML for the document and its observatories. The path is recorded and the changes
     * cleared only when the writer reports success and nothing throws. Every failure returns
     * before clearDocumentChanges, so the document still counts as changed.
     */
    public static boolean saveToXMLFile(final File file, final P1Document document) {

        final IDocWriter writer = DocBuilder.getWriter("xml");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            if (!writer.writeDocument(document, document.getObservatories(), fos)) {
                UIUtil.error("Problem writing File: " + file.getAbsolutePath());
                P1Printer.document(document);
                return false;
            }
            final PitProposalStore.Entry entry = PitProposalStore.getEntry(document);
            entry.setFilePath(file.getCanonicalPath());
            PitUtil.setLastFile(file.getCanonicalFile());
        } catch (P1Exception x) {
            String spew = "Could not write to file: " + file.getAbsolutePath() + "\n";
            spew += x.getMessage();
            UIUtil.error(spew);
            return false;
        } catch (Exception x) {
            x.printStackTrace();
            UIUtil.error("Could not write to file: " + file.getAbsolutePath());
            return false;
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException ioe) {
            }
        }
        clearDocumentChanges(document);
        return true;
    }

    /**
     * Opens the chooser at the last file with its suffix set to xml by the shared FileUtil, or at
     * the last directory when no file is recorded.
     */
    public static File selectXMLFileForReading() {
        final JFileChooser chooser = new JFileChooser();
        chooser.addChoosableFileFilter(new SuffixFileFilter("xml", "Phase1 Proposals"));
        File lastFile = PitUtil.getLastFile();
        if (lastFile != null) {
            final String path = edu.velnero.shared.util.FileUtil.setSuffix(lastFile.getAbsolutePath(), "xml");
            lastFile = new File(path);
        }
        if (lastFile == null) lastFile = getLastDirectoryUsed();
        return UIUtil.selectFileForReading(chooser, lastFile, null, true);
    }

    /**
     * Shows a Save As dialog filtered to .xml, starting in the last directory; callers treat a
     * null result as a cancelled dialog.
     */
    public static File selectXMLFileForSaving() {
        final JFileChooser chooser = new JFileChooser();
        chooser.addChoosableFileFilter(new SuffixFileFilter("xml", "Phase1 Proposals"));
        chooser.setDialogTitle("Save As");
        File file = UIUtil.selectFileForSaving(getLastDirectoryUsed(), null, true, chooser, "xml");
        return file;
    }

    /**
     * Chooser filter for XML proposals; HtmlFileFilter is the same code with another suffix and
     * description.
     */
    public static class XmlFileFilter extends FileFilter {
        XmlFileFilter() {}

        String[] _extensions = {"xml"};
        String _description = new String("Phase1 Proposals (*.xml)");

        /**
         * Directories always pass so the user can browse into them. A file passes when its
         * lower-cased name ends with an entry of _extensions, so both "plan.xml" and "PLAN.XML"
         * are shown while "plan.txt" is not.
         */
        public boolean accept(final File file) {
            if (file.isDirectory()) {
                return true;
            }
            String fileName = file.getName().toLowerCase();
            for (int i = (_extensions.length - 1); i >= 0; --i) {
                if (fileName.endsWith(_extensions[i])) {
                    return true;
                }
            }
            return false;
        }

        public String getDescription() {
            return _description;
        }
    }

    /**
     * Chooser filter for HTML proposals; names are checked as in XmlFileFilter, so "Summary.HTML"
     * passes.
     */
    public static class HtmlFileFilter extends FileFilter {
        HtmlFileFilter() {}

        String[] _extensions = {"html"};
        String _description = new String("Phase1 Proposals (*.html)");

        public boolean accept(final File file) {
            if (file.isDirectory()) {
                return true;
            }
            String fileName = file.getName().toLowerCase();
            for (int i = (_extensions.length - 1); i >= 0; --i) {
                if (fileName.endsWith(_extensions[i])) {
                    return true;
                }
            }
            return false;
        }

        public String getDescription() {
            return _description;
        }
    }

}
