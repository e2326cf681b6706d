/*
 * Supplies the page editors for the common-section tabs of the tabbed pane that is handed to the
 * base class, choosing the editor by tab index.
 */
package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.P1AttachmentSet;
import edu.velnero.phase1.tool.app.ui.AttachmentsPanel;
import edu.velnero.phase1.tool.app.ui.CommonPanel;
import edu.velnero.phase1.tool.ext.IPitPageEditor;
import edu.velnero.phase1.tool.shared.AbstractPageCtrl;

import java.awt.Component;

final class CommonPanelCtrl extends TabbedPanelCtrlBase {
    private CommonPanel _commonPanel;

    /**
     * Edits the scientific justification attachments through an AttachmentsPanelCtrl, and puts
     * initial focus on the panel's embedded text area.
     */
    private static class ScienceJustCtrl extends AbstractPageCtrl {
        private AttachmentsPanelCtrl _ctrl;

        public ScienceJustCtrl(AttachmentsPanel p) {
            super(p);
            _ctrl = new AttachmentsPanelCtrl(p);
        }

        /**
         * Reads the attachment set afresh from the document's common section on every edit.
         */
        protected void doEdit() {
            P1AttachmentSet a = getDocument().getCommon().getScientificJustification();
            _ctrl.edit(a);
        }

        protected Component getDefaultFocusableComponent() {
            AttachmentsPanel p = (AttachmentsPanel) getUIElement();
            return p.getEmbeddedTextAreaPanel().getTextArea();
        }
    }

    public CommonPanelCtrl(CommonPanel p) {
        super(p.getTabbedPane());
        _commonPanel = p;
    }

    /**
     * Indexes 0 through 4 map to title, justification, keywords, investigators and targets; any
     * other index yields null.
     */
    protected IPitPageEditor createPageEditor(int i) {
        IPitPageEditor p;
        switch (i) {
            case 0:
                p = new TitlePanelCtrl(_commonPanel.getTitlePanel());
                break;
            case 1:
                p = new ScienceJustCtrl(_commonPanel.getJustificationPanel());
                break;
            case 2:
                p = new KeywordsPanelCtrl(_commonPanel.getKeywordsPanel());
                break;
            case 3:
                p = new InvestigatorsPanelCtrl(_commonPanel.getInvestigatorsPanel());
                break;
            case 4:
                p = new TargetsPanelCtrl(_commonPanel.getTargetsPanel());
                break;
            default:
                p = null;
        }
        return p;
    }
}
