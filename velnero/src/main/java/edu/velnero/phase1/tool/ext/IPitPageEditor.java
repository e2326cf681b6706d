package edu.velnero.phase1.tool.ext;

import edu.velnero.phase1.model.P1Document;

/**
 * Plug-in extensions may specify certain sections to be editable rather than
 * letting the Phase I Tool edit their pages using default methods.  In this
 * case, a separate editor will be specified by the observatory for that page
 * of the proposal.  The editor component is automatically added to the proper
 * location in the user interface.
 *
 * @see IPitExtPage
 */

// In their IPitExtPage implementations the observatories' developers
// are responsible for storing the page editor objects created so the Tool
// does not alternate between old and new instances of the same editor
// when the user selects different pages.
public interface IPitPageEditor extends IPitHelpProvider {

    /**
     * Edits the given document in the context of the the given extension.
     * This method is guaranteed not to be called unless both the document and
     * the extension are not new.  Because the <i>edit</i> method gets called
     * each time a new page is made visible, the observatory must store their
     * page editors in their <i>IPitExtPage</i> implementations.
     */
    void edit(P1Document doc, IPitExtension ext);

    /**
     * This callback is handled after a page is hidden in favor of another
     * page.
     */
    void pageHidden();

    /**
     * This callback is handled when a page is made visible in the tool.
     */
    void pageVisible();
}
