package edu.velnero.phase1.tool.ext;

import edu.velnero.phase1.model.P1Document;

import java.awt.Component;

/**
 * <code>AbstractPageEditor</code> is an abstract class that partially
 * implements <code>IPitPageEditor</code>.  It provides implementations
 * for <i>edit</i> and <i>getPitExtension</i> and requires that subclasses
 * implement <i>doEdit</i>.
 */
public abstract class AbstractPageEditor implements IPitPageEditor {

    private P1Document _doc;
    private IPitExtension _pitExt;

    /**
     * Handles editing in a specific way for a specific page.
     */
    protected abstract void doEdit();

    /**
     * Edit the given document in the context of the given extension.
     * This method populates <i>getDocument()</i> and <i>getPitExtension()</i>.
     */
    public final void edit(final P1Document doc, final IPitExtension ext) {
        // Compares by identity. Calling again with the same document and extension does nothing,
        // so doEdit runs only when either one changes. A first call with both null also does
        // nothing.
        if ((doc == _doc) && (ext == _pitExt)) return;

        _doc = doc;
        _pitExt = ext;

        // Runs after both fields are set, so doEdit sees the new values through getDocument and
        // getPitExtension.
        doEdit();
    }

    /**
     * Gets the <code>P1Document</code> associated with this page editor.
     * @return P1Document object
     */
    public final P1Document getDocument() {
        return _doc;
    }

    /**
     * Subclasses can override this to return an appropriate <i>help</i>
     * component.
     */
    public Component getHelpComponent() {
        return null;
    }

    /**
     * Gets the PiT extension associated with this page editor.
     */
    public final IPitExtension getPitExtension() {
        return _pitExt;
    }

    /**
     * Does nothing.
     */
    public void pageHidden() {
    }

    /**
     * Does nothing.
     */
    public void pageVisible() {
    }
}
