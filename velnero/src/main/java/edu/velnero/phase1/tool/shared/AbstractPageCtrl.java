package edu.velnero.phase1.tool.shared;

import edu.velnero.phase1.tool.ext.AbstractPageEditor;
import edu.velnero.phase1.tool.ext.IPitUIElement;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * <code>AbstractPageCtrl</code> is an abstract class that implements
 * the <code>IPitPageEditor</code> interface by extending
 * <code>AbstractPageEditor</code>.
 */
public abstract class AbstractPageCtrl extends AbstractPageEditor {

    private IPitUIElement _ui;
    private Component _lastFocusComp;

    /**
     * Creates a page control for the given UI element.
     */
    protected AbstractPageCtrl(final IPitUIElement ui) {
        _ui = ui;
    }

    /**
     * Subclasses should override this method to provide a component which
     * is preferred to show focus.
     *
     * @see #pageVisible()
     */
    protected Component getDefaultFocusableComponent() {
        return null;
    }

    /**
     * Returns the <code>IPitUIElement</code> used by the page control
     * code to control the UI.
     */
    protected IPitUIElement getUIElement() {
        return _ui;
    }

    /**
     * Returns the last focus component, as recorded when the page was
     * hidden or chosen when the page was made visible.
     */
    protected Component getLastFocusComponent() {
        return _lastFocusComp;
    }

    ///
    /// IPitPageEditor Implementation
    ///

    /**
     * Gets the help component associated with this object, or null if
     * none exists.
     */
    public Component getHelpComponent() {
        // The help shown for the page is the page's own UI component.
        return _ui.getComponent();
    }

    /**
     * Tries to remember which component in the page has input focus (if
     * any) so that it can focus onto it if the page is made visible again.
     *
     * @see #pageVisible()
     */
    public void pageHidden() {
        super.pageHidden();

        // Remember the current focus in this component so that we can
        // restore it the next time.
        String key = PitProposalStore.Entry.TOP_LEVEL_FRAME_KEY;
        // Requires an entry in PitProposalStore for the current document, with a Frame stored
        // under TOP_LEVEL_FRAME_KEY.
        Object val = PitProposalStore.getEntry(getDocument()).get(key);
        Frame f = (Frame) val;
        _lastFocusComp = f.getFocusOwner();
        if (_lastFocusComp != null) {
            JComponent component = _ui.getComponent();
            // A focus owner outside this page's component is dropped. pageVisible then does not
            // pull focus back into another page and uses the default component instead.
            if (!SwingUtilities.isDescendingFrom(_lastFocusComp, component)) {
                _lastFocusComp = null;
            }
        }
    }

    /**
     * Tries to focus onto a reasonable component within the page.
     *
     * @see #pageHidden()
     */
    public void pageVisible() {
        super.pageVisible();

        // If we haven't been here already, we haven't recorded an
        // object to give the focus to, so we will provide a default.
        if (_lastFocusComp == null) {
            // The default is used only when nothing was remembered. A component remembered by
            // pageHidden takes priority on later visits.
            _lastFocusComp = getDefaultFocusableComponent();
        }

        if (_lastFocusComp != null) {
            // Does nothing when neither a remembered component nor a default exists.
            _lastFocusComp.requestFocus();
        }
    }
}
