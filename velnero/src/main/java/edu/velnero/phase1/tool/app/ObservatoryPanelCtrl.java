package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.P1AttachmentSet;
import edu.velnero.phase1.tool.app.ui.AttachmentsPanel;
import edu.velnero.phase1.tool.app.ui.ObservatoryPanel;
import edu.velnero.phase1.tool.ext.IPitPageEditor;
import edu.velnero.phase1.tool.shared.AbstractPageCtrl;

import java.awt.Component;

/**
 * Controller class for <code>ObservatoryPanel</code>.
 */
final class ObservatoryPanelCtrl extends TabbedPanelCtrlBase {


    /**
     * Page controller for the technical justification attachments of the observatory named by the
     * extension's obs ID.
     */
    private static class TechJustCtrl extends AbstractPageCtrl {

        private AttachmentsPanelCtrl _ctrl;

        public TechJustCtrl(AttachmentsPanel attPanel) {
            super(attPanel);
            _ctrl = new AttachmentsPanelCtrl(attPanel);
        }

        protected void doEdit() {
            String id = getPitExtension().getObsID();
            // The observatory is looked up by ID on each edit, so the attachments come from the
            // document's current observatory.
            P1AttachmentSet tj = getDocument().lookupObservatory(id).getTechnicalJustification();
            _ctrl.edit(tj);
        }

        protected Component getDefaultFocusableComponent() {
           AttachmentsPanel ap = (AttachmentsPanel) getUIElement();
           // Focus goes straight to the text area inside the attachments panel.
           return ap.getEmbeddedTextAreaPanel().getTextArea();
        }
    }


    private ObservatoryPanel _observatoryPanel;

    /**
     * Create a new <code>ObservatoryPanelCtrl</code>.
     *
     * @param observatoryPanel the ui-element that is the basis of this
     * controller.
     */
    public ObservatoryPanelCtrl(ObservatoryPanel observatoryPanel) {
        // The base class drives the panel's tabbed pane and asks createPageEditor for each tab's
        // editor.
        super(observatoryPanel.getTabbedPane());

        _observatoryPanel = observatoryPanel;
    }

    // Install the extension page at the given index.
    private IPitPageEditor _createExtensionPage(int extPageIndex) {
        _observatoryPanel.installExtensionPage(extPageIndex);
        // The page is installed first, then its editor is taken from the extension's page list at
        // the same index.
        return getPitExtension().getPages()[extPageIndex].getEditor();
    }

    // Factory for creating the other specific pages.
    private IPitPageEditor _createStandardPage(int pageIndex) {
        IPitPageEditor editor = null;

        // Tabs 0 to 5 are the intro, observation tree, staff support, technical justification,
        // proposal support and scheduling pages. Any other index gives null.
        switch(pageIndex) {
            case 0:
                editor = new ObservatoryIntroPanelCtrl(_observatoryPanel.getIntroPanel());
                break;


            case 1:
                editor = new ObsTreePanelCtrl(_observatoryPanel.getObsTreePanel());
                break;

            case 2:
                editor = new StaffSupportPanelCtrl(_observatoryPanel.getStaffSupportPanel());
                break;
            case 3:
                editor = new TechJustCtrl(_observatoryPanel.getTechnicalJustificationPanel());
                break;
            case 4:
                editor = new ProposalSupportPanelCtrl(_observatoryPanel.getProposalSupportPanel());
                break;
            case 5:
                editor = new SchedulingPanelCtrl(_observatoryPanel.getSchedulingPanel());
                break;

            default:
                break;
        }
        return editor;
    }

    // Create the IPitPageEditor for the Summary panel.
    private IPitPageEditor _createSummaryPage() {
        return new SummaryPanelCtrl(_observatoryPanel.getSummaryPanel());
    }


    /**
     * Override <code>TabbedPanelCtrlBase</code> to install the
     * <code>IPitPageEditor</code> objects for the <code>tab</code> index,
     * if it can match this tab index with a standard page for the
     * observatory panel, and with an extension page if this fails.
     *
     */
    protected IPitPageEditor createPageEditor(int tabIndex) {
        // Order matters. Fixed pages are matched first, then the summary index, and only what
        // remains counts as an extension page. For example, tab 8, if it is not the summary, is
        // extension page 2.
        if (tabIndex < ObservatoryPanel.FIRST_EXTENSION_PAGE_INDEX) {
            return _createStandardPage(tabIndex);
        } else if (tabIndex == _observatoryPanel.getSummaryPageIndex()) {
            return _createSummaryPage();
        } else {
            // Put the extension page into the tab.
            return _createExtensionPage(tabIndex - ObservatoryPanel.FIRST_EXTENSION_PAGE_INDEX);
        }
    }
}
