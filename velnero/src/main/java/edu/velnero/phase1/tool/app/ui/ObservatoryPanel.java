/*
 * Builds an observatory's tab set: six fixed tabs, then one placeholder tab per extension page,
 * then the summary tab last. installExtensionPage later swaps a placeholder for the page's real
 * component, title, icon and tooltip. It finds the tab by offsetting the page's index by
 * FIRST_EXTENSION_PAGE_INDEX. getSummaryPageIndex relies on the summary staying the last tab.
 */
package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.tool.ext.IPitExtPage;
import edu.velnero.phase1.tool.ext.IPitExtension;
import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.SwingUIInitializer;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * An observatory's tab of the proposal window.  Its pages, in order: the
 * introduction, the observation tree, staff support, the technical
 * justification, proposal support, scheduling, the extension's own pages,
 * and the summary.  The extension's pages hold placeholders until they are
 * installed.
 */
public final class ObservatoryPanel implements IPitUIElement {

    /**
     * The place of the first of the extension's pages.
     */
    public static final int FIRST_EXTENSION_PAGE_INDEX = 6;

    /**
     * Read twice, at construction and on each install. The tab that installExtensionPage fills
     * matches its page only if getPages returns the pages in the same order both times.
     */
    private IPitExtension _ext;
    private JTabbedPane _tabbedPane = new JTabbedPane();
    private ObservatoryIntroPanel _introPanel = new ObservatoryIntroPanel();
    private ObsTreePanel _obsTreePanel = new ObsTreePanel();
    private StaffSupportPanel _staffSupportPanel = new StaffSupportPanel();
    private AttachmentsPanel _techJustPanel = new AttachmentsPanel("prop.obs.techJust");
    private ProposalSupportPanel _proposalSupportPanel = new ProposalSupportPanel();
    private SchedulingPanel _schedulingPanel = new SchedulingPanel();
    private SummaryPanel _summaryPanel = new SummaryPanel();

    public ObservatoryPanel(IPitExtension ext) {
        _ext = ext;
        SwingUIInitializer ui = PitUtil.getUIInitializer();
        // The six fixed tabs take indexes 0 to 5, so the first extension page lands at 6. Adding a
        // fixed tab before the extension pages shifts them, and FIRST_EXTENSION_PAGE_INDEX must
        // follow.
        ui.addTabToJTabbedPane(_tabbedPane, _introPanel.getComponent(), "prop.obs.tab.intro");
        ui.addTabToJTabbedPane(_tabbedPane, _obsTreePanel.getComponent(), "prop.obs.tab.list");
        ui.addTabToJTabbedPane(_tabbedPane, _staffSupportPanel.getComponent(), "prop.obs.tab.staffSupport");
        ui.addTabToJTabbedPane(_tabbedPane, _techJustPanel.getComponent(), "prop.obs.tab.techJust");
        ui.addTabToJTabbedPane(_tabbedPane, _proposalSupportPanel.getComponent(), "prop.obs.tab.propSupport");
        ui.addTabToJTabbedPane(_tabbedPane, _schedulingPanel.getComponent(), "prop.obs.tab.sched");
        IPitExtPage[] pages = ext.getPages();
        for (int i = 0; i < pages.length; ++i) {
            // The title comes from the extension rather than from a property key, so the tab is
            // added directly. Each page gets its own placeholder until it is installed.
            _tabbedPane.addTab(pages[i].getShortName(), new ConstructionPanel().getComponent());
        }
        // Added after the extension pages so that it is always the last tab.
        ui.addTabToJTabbedPane(_tabbedPane, _summaryPanel.getComponent(), "prop.obs.tab.summary");
    }

    public JComponent getComponent() {
        return _tabbedPane;
    }

    public JTabbedPane getTabbedPane() {
        return _tabbedPane;
    }

    public ObservatoryIntroPanel getIntroPanel() {
        return _introPanel;
    }

    public ObsTreePanel getObsTreePanel() {
        return _obsTreePanel;
    }

    public StaffSupportPanel getStaffSupportPanel() {
        return _staffSupportPanel;
    }

    public AttachmentsPanel getTechnicalJustificationPanel() {
        return _techJustPanel;
    }

    public ProposalSupportPanel getProposalSupportPanel() {
        return _proposalSupportPanel;
    }

    public SchedulingPanel getSchedulingPanel() {
        return _schedulingPanel;
    }

    public SummaryPanel getSummaryPanel() {
        return _summaryPanel;
    }

    public int getSummaryPageIndex() {
        // For example, with 2 extension pages there are 6 + 2 + 1 = 9 tabs, so the summary is at
        // index 8.
        return _tabbedPane.getTabCount() - 1;
    }

    /**
     * Puts the extension's page at index among its pages in its tab.
     */
    public void installExtensionPage(int index) {
        // index counts from 0 among the extension's pages, so index 1 fills tab 7. An index
        // outside the array throws ArrayIndexOutOfBoundsException before any tab changes.
        IPitExtPage page = _ext.getPages()[index];
        int tab = FIRST_EXTENSION_PAGE_INDEX + index;
        Image image = page.getImage();
        _tabbedPane.setComponentAt(tab, page.getComponent());
        _tabbedPane.setTitleAt(tab, page.getShortName());
        // A page with no image gets a null icon, which clears any icon the tab had.
        _tabbedPane.setIconAt(tab, (image == null) ? null : new ImageIcon(image));
        _tabbedPane.setToolTipTextAt(tab, page.getShortDescription());
    }
}
