package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.P1Document;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;

/**
 * The tool's menu and splash actions.  Each action's name is the last part
 * of the key of its menu item, as "fileMenu.save" for "save".
 */
final class Actions {

    private Actions() {
    }

    /**
     * Creates a new proposal in the given frame, or in a new frame when the
     * frame is null.
     */
    static class NewAction extends AbstractAction {
        private JFrame _frame;

        NewAction(JFrame frame) {
            super("new");
            _frame = frame;
        }

        public void actionPerformed(ActionEvent e) {
            FileUtil.createNewProposal((_frame == null) ? new JFrame() : _frame);
        }
    }

    /**
     * Opens a proposal's XML file in the given frame, or in a new frame when
     * the frame is null.
     */
    static class OpenAction extends AbstractAction {
        private JFrame _frame;

        OpenAction(JFrame frame) {
            super("open");
            _frame = frame;
        }

        public void actionPerformed(ActionEvent e) {
            FileUtil.openXMLFile((_frame == null) ? new JFrame() : _frame);
        }
    }

    /**
     * Opens a serialized proposal in a new frame.
     */
    static class OpenSerAction extends AbstractAction {
        OpenSerAction() {
            super("openSer");
        }

        public void actionPerformed(ActionEvent e) {
            FileUtil.openSerializedFile(new JFrame());
        }
    }

    /**
     * Saves the proposal to its XML file, asking for one if it has none.
     */
    static class SaveAction extends AbstractAction {
        private P1Document _doc;

        SaveAction(P1Document doc) {
            super("save");
            _doc = doc;
        }

        public void actionPerformed(ActionEvent e) {
            FileUtil.saveToXMLFile(_doc);
        }
    }

    /**
     * Saves the proposal to an XML file the user chooses.
     */
    static class SaveAsAction extends AbstractAction {
        private P1Document _doc;

        SaveAsAction(P1Document doc) {
            super("saveAs");
            _doc = doc;
        }

        public void actionPerformed(ActionEvent e) {
            File file = FileUtil.selectXMLFileForSaving();
            if (file != null) {
                FileUtil.saveToXMLFile(file, _doc);
            }
        }
    }

    /**
     * Saves the proposal in serialized form.
     */
    static class SaveSerAction extends AbstractAction {
        private P1Document _doc;

        SaveSerAction(P1Document doc) {
            super("saveSer");
            _doc = doc;
        }

        public void actionPerformed(ActionEvent e) {
            FileUtil.saveToSerializedFile(_doc);
        }
    }

    /**
     * Closes the proposal's window, offering to save a changed proposal.
     */
    static class CloseAction extends AbstractAction {
        private ProposalCtrl _ctrl;

        CloseAction(ProposalCtrl ctrl) {
            super("close");
            _ctrl = ctrl;
        }

        public void actionPerformed(ActionEvent e) {
            FileUtil.closeProposal(_ctrl);
        }
    }

    /**
     * Closes every proposal, offering to save each changed one, and ends the
     * program unless the user cancels.
     */
    static class ExitAction extends AbstractAction {
        ExitAction() {
            super("exit");
        }

        public void actionPerformed(ActionEvent e) {
            if (FileUtil.closeAllProposals()) {
                System.exit(0);
            }
        }
    }

    /**
     * The actions that every proposal window's menu shares.
     */
    static final Action[] ACTIONS = {
        new NewAction(null), new OpenAction(null), new OpenSerAction(), new ExitAction()
    };

    /**
     * Returns the shared action of the given name, or null.
     */
    static Action get(String name) {
        for (int i = 0; i < ACTIONS.length; ++i) {
            if (name.equals(ACTIONS[i].getValue(Action.NAME))) {
                return ACTIONS[i];
            }
        }
        return null;
    }
}
