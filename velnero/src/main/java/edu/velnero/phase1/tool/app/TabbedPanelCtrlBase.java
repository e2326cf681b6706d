package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.tool.ext.AbstractPageEditor;
import edu.velnero.phase1.tool.ext.IPitPageEditor;

import java.awt.Component;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Gives each tab its own page editor, created on first selection, and passes hidden and visible
 * calls to the selected tab's editor.
 */
abstract class TabbedPanelCtrlBase extends AbstractPageEditor {
    
    //____________________  MEMBER VARIABLES  _________________________

    private JTabbedPane         _tabbedPane;
    private IPitPageEditor[]     _pageEditorA;

    // The currently selected page.
    private IPitPageEditor       _curPage;

    //____________________  CONSTRUCTORS  _____________________________

    public TabbedPanelCtrlBase(JTabbedPane tabbedPane) {
        super();
        _tabbedPane = tabbedPane;
        // Sized to the tab count at construction. A tab added later has no slot, and selecting it
        // throws.
        _pageEditorA = new IPitPageEditor[tabbedPane.getTabCount()];

        // Add a listener so we know when a tab has been selected.
        tabbedPane.addChangeListener(
                new ChangeListener() {
                    public void stateChanged(final ChangeEvent e) {
                        _pageChanged();
                    }
                });
    }

    //____________________  NON PUBLIC METHODS  _______________________


    private void _curPageHidden() {
        if (_curPage != null) {
            _curPage.pageHidden();
        }
    }

    private void _curPageVisible() {
        if (_curPage != null) {
            _curPage.pageVisible();
        }
    }

    /**
     * Order matters: the old page is hidden before the new page is chosen, and the new page is
     * shown only after that.
     */
    private void _pageChanged() {
        _curPageHidden();
        _setCurPage();
        _curPageVisible();
    }

    private void _setCurPage() {
        final int index = _tabbedPane.getSelectedIndex();

        // A tab's editor is created and edited once, when the tab is first selected. Later
        // selections reuse it without a new edit call. An index of -1 (no tab selected) throws.
        IPitPageEditor page = _pageEditorA[index];
        if (page == null) {
            page = createPageEditor(index);
            _pageEditorA[index] = page;
            page.edit(getDocument(), getPitExtension());
        }
        _curPage = page;
    }


    //  Abstract Methods.

    // Create and return an editor for the page at given index in the tabbed pane.
    abstract protected IPitPageEditor createPageEditor(int index);

    //____________________  PUBLIC METHODS INHERITED  _________________


    public void doEdit() {
        // Only selects the current page. The page hears it is visible through pageVisible, not
        // from here.
        _setCurPage();
    }


    // Returns the help component for the currently selected tab.
    public Component getHelpComponent() {
        // Null until a page has been selected.
        Component comp = null;
        if (_curPage != null) {
            comp = _curPage.getHelpComponent();
        }
        return comp;
    }



    public void pageHidden() {
        _curPageHidden();
    }

    public void pageVisible() {
        _curPageVisible();
    }

}
