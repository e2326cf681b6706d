/*
 * Drives the GBT submit page. Button handlers on the page UI check the proposal document with the
 * GBT part's validator and, when allowed, start a background thread that posts it. The GBT part is
 * found again on each call: the editor looks up the observatory under the PIT extension's
 * observation ID and casts that observatory's extension. The data model and its keyed URL list are
 * reached through that part. Checking writes its findings to the UI's message area, and the submit
 * thread reports back through the same appendMessage method.
 */
package edu.velnero.phase1.gbtExt.pit;

import edu.velnero.phase1.gbtExt.datafile.gbtDataModel;
import edu.velnero.phase1.gbtExt.model.gbtPart;
import edu.velnero.phase1.model.IP1DocumentValidator;
import edu.velnero.phase1.model.IP1ExtURLData;
import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Observatory;
import edu.velnero.phase1.model.P1ValidationProblems;
import edu.velnero.phase1.tool.app.ui.HtmlDialog;
import edu.velnero.phase1.tool.shared.AbstractPageCtrl;
import edu.velnero.shared.gui.UIUtil;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * The editor for the Submit Page.
 */
final public class SubmitPageEditor extends AbstractPageCtrl  {

    /**
     * The current submit thread.
     */
    private SubmitThread _submitThread;

    /**
     * The UI.
     */
    SubmitPageUI _ui;

    /**
     * Constructor
     */
    public SubmitPageEditor(SubmitPageUI ui) {
        // The UI must already hold both buttons. Their listeners are attached once here and are
        // not removed anywhere in this class.
        super(ui);
        _ui = ui;
        _ui.getSubmitButton().addActionListener(new SubmitButtonHandler());
        _ui.getCheckButton().addActionListener(new CheckButtonHandler());
    }

    /**
     * Checks the contents of the GBT document using the validator provided
     * by the GBT part.  Messages are appended to the Message Area depending
     * on the results.  Returns true only if no problems were found.
     */
    private boolean _checkGbtDocument(P1Document doc, String obsID) {
        appendMessage("Checking the proposal...");

        // The instanceof test also fails when _getGbtPart returns null because no observatory was
        // found, so that case gives the same message and counts as a failed check.
        if (!(_getGbtPart() instanceof IP1DocumentValidator)) {
            appendMessage("GBT is not a document validator!");
            return false;
        }

        IP1DocumentValidator validator = (IP1DocumentValidator) _getGbtPart();
        // A null result is handled like a result with no problems and falls through to the
        // checks-out message.
        P1ValidationProblems p = validator.validateDocument(doc, obsID);

        if ((p != null) && p.isProblems()) {
            String m1 = "\nThis proposal does not check out for the following reasons:\n";
            appendMessage(m1);
            // Stays true only if no problem is FATAL, since every other type counts as a warning.
            // For example, two warnings and one FATAL problem set it to false, so the note about
            // submitting with warnings is skipped.
            boolean warningOnly = true;
            for (Iterator ii = p.iterator(); ii.hasNext();) {
                P1ValidationProblems.Problem problem = (P1ValidationProblems.Problem) ii.next();
                String m2 = problem.toString();
                appendMessage(m2);
                if (problem.getType().equals(P1ValidationProblems.ProblemType.FATAL)) {
                    warningOnly = false;
                }
            }
            if (warningOnly) {
                String m3 = "\nIt is possible to submit a proposal with warnings.";
                String m4 = "However, you may wish to check the above areas.";
                appendMessage(m3);
                appendMessage(m4);
            }
            // Warnings alone also return false, so this result cannot tell warnings from fatal
            // errors. The submit handler calls _checkGbtErrors to make that split.
            return false;
        }

        appendMessage("The proposal checks out.  It's ready to submit.\n");
        return true;
    }

    /**
     * Returns true if the document has fatal problems (or cannot be
     * validated at all).
     */
    private boolean _checkGbtErrors(P1Document doc, String obsID) {
        // Runs the validator again instead of reusing the result from _checkGbtDocument. It writes
        // to the message area only when no validator is available.
        if (!(_getGbtPart() instanceof IP1DocumentValidator)) {
            appendMessage("GBT is not a document validator!");
            return true;
        }
        IP1DocumentValidator validator = (IP1DocumentValidator) _getGbtPart();
        P1ValidationProblems p = validator.validateDocument(doc, obsID);

        if ((p != null) && p.isProblems()) {
            boolean found = false;
            for (Iterator ii = p.iterator(); ii.hasNext();) {
                P1ValidationProblems.Problem problem = (P1ValidationProblems.Problem) ii.next();
                // The loop goes on after a FATAL problem is found; the result only says whether at
                // least one exists.
                if (problem.getType().equals(P1ValidationProblems.ProblemType.FATAL)) {
                    found = true;
                }
            }
            return found;
        }
        return false;
    }

    /**
     * Enables the submit button.
     */
    private void _enableButtons(int state) {
        _ui.getSubmitButton().setEnabled(true);
    }

    /**
     * Gets the GBT Data Model
     */
    private gbtDataModel _getGbtDataModel() {
        gbtPart gbtPart = _getGbtPart();
        if (gbtPart == null) {
            return null;
        }
        return gbtPart.getDataModel();
    }

    /**
     * Gets the GBT Document extension for the associated Observation.
     */
    private gbtPart _getGbtPart() {
        // The observatory is looked up by the observation ID on each call, so the part follows the
        // current document. A missing observatory gives null to every caller down the chain: data
        // model, URL array and URL data.
        P1Observatory obs = _getObservatory(_getObsID());
        if (obs == null) {
            return null;
        }
        // The cast expects the observatory extension to be a gbtPart; any other type throws
        // ClassCastException.
        return (gbtPart) obs.getObservatoryExt();
    }

    /**
     * Gets the GBT-related Observation ID from the PIT.
     */
    private String _getObsID() {
        return getPitExtension().getObsID();
    }

    /**
     * Gets the GBT-related Observatory from the client document.
     */
    private P1Observatory _getObservatory(String obsID) {
        return getDocument().lookupObservatory(_getObsID());
    }

    /**
     * Gets the appropriate URL value from the URL List.  This is a keyed
     * list.
     */
    private String _getURL(String hint, boolean fetchURL) {
        IP1ExtURLData urlData = _getURLData(hint);
        if (urlData == null) {
            return null;
        }
        // fetchURL chooses between the block's fetch URL and its submit URL. Null comes back when
        // no block carries the given hint.
        return fetchURL ? urlData.getFetchURL() : urlData.getSubmitURL();
    }

    /**
     * Gets the entire URL Array
     */
    private IP1ExtURLData[] _getURLArray() {
        gbtDataModel gi = _getGbtDataModel();
        if (gi == null) {
            return null;
        }
        return gi.getURLData();
    }

    /**
     * Gets the appropriate URL Data block from the hint.
     */
    private IP1ExtURLData _getURLData(String hint) {
        IP1ExtURLData[] urlArray = _getURLArray();
        if (urlArray == null) {
            return null;
        }
        // Searches in array order, and the first entry whose hint equals the argument wins, so
        // later entries with the same hint are never reached.
        for (int i = 0; i < urlArray.length; i++) {
            IP1ExtURLData urlData = urlArray[i];
            if (urlData.getHint().equals(hint)) {
                return urlData;
            }
        }
        return null;
    }

    /**
     * Appends the given message to the Message Area.
     */
    public void appendMessage(String msg) {
        // A line break is added after each message, so callers' messages that begin with a line
        // break leave a blank line before them.
        _ui.getMessageTextArea().append(msg + "\n");
    }

    /**
     * Clears the Message Area.
     */
    public void clearMessage() {
        _ui.getMessageTextArea().setText("");
    }

    protected void doEdit() {
        _getGbtPart();
    }

    protected Component getDefaultFocusableComponent() {
        return _ui.getCheckButton();
    }

    /**
     * The Submit Button Handler.
     */
    private class SubmitButtonHandler implements ActionListener {
        SubmitButtonHandler() {}

        public void actionPerformed(ActionEvent e) {
            // A previous submission is still running.
            if (_submitThread != null && _submitThread.isAlive()) {
                // isAlive turns false once run returns, so a new click is accepted only after the
                // previous post has finished.
                System.out.println("A submission thread is already running");
                return;
            }

            // Clear the message area
            clearMessage();

            appendMessage("The proposal will be checked before submitting.");

            // A passing check goes straight to starting the thread below. A failed check is split
            // into fatal errors, which stop here, and warnings only, which need the user's
            // confirmation.
            if (!_checkGbtDocument(getDocument(), _getObsID())) {
                if (_checkGbtErrors(getDocument(), _getObsID())) {
                    String m = "\nPlease complete the document before submitting.";
                    appendMessage(m);
                    return;
                }
                Object[] m = {"Check produced warnings!",
                              "Are you sure you want to continue?"};
                Object[] options = {"OK", "CANCEL"};
                // The dialog has no parent component and preselects CANCEL.
                int result = JOptionPane.showOptionDialog(
                        null, m, "Warning",
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.WARNING_MESSAGE,
                        null, options, options[1]
                );
                // showOptionDialog returns the index of the chosen option, and YES_OPTION is 0,
                // which is the index of OK. CANCEL gives 1 and closing the dialog gives
                // CLOSED_OPTION (-1), and both cancel.
                if (result != JOptionPane.YES_OPTION) {
                    appendMessage("\n Submission cancelled");
                    return;
                }

                appendMessage("\n Submitting proposal...");
            }
            // The thread is handed the editor itself. It reads the document, observatory and URL
            // array only when run starts.
            _submitThread = new SubmitThread(SubmitPageEditor.this);
            _submitThread.start();
        }
    }

    /**
     * The Check Button Handler.
     */
    private class CheckButtonHandler implements ActionListener {
        CheckButtonHandler() {}

        public void actionPerformed(ActionEvent e) {
            // Clear the message area
            clearMessage();
            // The result is ignored, because here checking only writes messages.
            _checkGbtDocument(getDocument(), _getObsID());
        }
    }

    /**
     * The submit thread.  This takes a reference to the editor in order to
     * get the client P1Document, observatory and URL data and to write to
     * the Message Area.
     */
    static class SubmitThread extends Thread {

        /**
         * Reference to the enclosing editor.
         */
        final SubmitPageEditor editor;

        /**
         * Constructor
         */
        public SubmitThread(SubmitPageEditor editor) {
            this.editor = editor;
            setName("Proposal Submission Thread");
        }

        /**
         * The "run" method.
         */
        public void run() {
            // Runs on the submission thread. SubmitHelper receives the current document, the GBT
            // observatory and the URL array, which is null when no data model is found. It reports
            // back through the listener, whose callbacks write to the editor's message area.
            new SubmitHelper(editor.getDocument(),
                             editor._getObservatory(editor._getObsID()),
                             editor._getURLArray()
            ).submit("USA", new SubmitListener() {
                public void fetchCancelled() {
                    editor.appendMessage("POST Cancelled.");
                }

                public void fetchCompleted(Object result) {
                    if (result != null) {
                        editor.appendMessage("POST completed with the following result.\n");

                        // The result is cast to String, so a non-null result of any other type
                        // throws ClassCastException. Only the exact substrings HTML and html are
                        // tested: a reply starting "<html><body>" opens the dialog, while
                        // "Accepted" is appended as plain text.
                        String s = (String) result;
                        if ((s.indexOf("HTML") == -1) && (s.indexOf("html") == -1)) {
                            editor.appendMessage((String) result);
                        }
                        else {
                            // The dialog's owner is the top-level container of the page component,
                            // cast to Frame.
                            HtmlDialog hd = new HtmlDialog((Frame) UIUtil.getTopLevelContainer(editor._ui.getComponent()), "Submit Results");
                            hd.setText((String) result);
                            hd.show();
                        }
                    }
                    else {
                        editor.appendMessage("POST of the proposal completed.");
                    }
                }

                public void fetchFailed(String cause) {
                    if (cause == null) {
                        editor.appendMessage("POST failed.");
                    }
                    else {
                        editor.appendMessage("POST failed: " + cause + ".");
                    }
                }

                public void fetchInfo(String msg) {
                    // A null info message is dropped instead of being appended as the text null.
                    if (msg != null) {
                        editor.appendMessage(msg);
                    }
                }
            });
        }
    }
}
