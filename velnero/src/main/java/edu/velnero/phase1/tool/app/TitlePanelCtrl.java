/*
 * Binds the title field and abstract text area of a TitlePanel to the Title and Abstract
 * properties of the document's P1Common. The constructor builds one property control per widget,
 * and each doEdit call points both controls at the current document's common section.
 */
package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.P1Common;
import edu.velnero.phase1.tool.app.ui.TitlePanel;
import edu.velnero.phase1.tool.shared.AbstractPageCtrl;
import edu.velnero.phase1.tool.shared.ui.StringTextPropertyCtrl;
import edu.velnero.phase1.tool.shared.ui.TextAreaPanelCtrl;

import java.awt.Component;

/**
 * <code>TitlePanelCtrl</code> controls an
 * {@link edu.velnero.phase1.tool.app.ui.TitlePanel}.
 * The panel is a string field and an abstract field.
 */
final class TitlePanelCtrl extends AbstractPageCtrl {

    private StringTextPropertyCtrl _titleCtrl;
    private TextAreaPanelCtrl _abstractCtrl;

    /**
     * Creates a new <code>TitlePanelCtrl</code> with the given 
     * {@link edu.velnero.phase1.tool.app.ui.TitlePanel}.
     */
    public TitlePanelCtrl(TitlePanel elem) {
        super(elem);

        // The strings name the P1Common properties that each control reads and writes.
        _titleCtrl = new StringTextPropertyCtrl(P1Common.class, "Title", elem.getTitleField());
        _abstractCtrl = new TextAreaPanelCtrl(P1Common.class, "Abstract", elem.getAbstractTextAreaPanel());
    }

    protected void doEdit() {
        // The common section is fetched anew on every doEdit, so when the document changes, both
        // controls are rebound to it.
        P1Common common = getDocument().getCommon();

        _titleCtrl.edit(common);
        _abstractCtrl.edit(common);
    }

    protected Component getDefaultFocusableComponent() {
        return ((TitlePanel) getUIElement()).getTitleField();
    }    
}
