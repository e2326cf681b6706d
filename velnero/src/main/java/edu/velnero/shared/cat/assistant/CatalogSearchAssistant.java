package edu.velnero.shared.cat.assistant;

import edu.velnero.shared.cat.ICatalogAlgorithm;
import edu.velnero.shared.gui.AbstractAssistantPage;
import edu.velnero.shared.gui.Assistant;
import edu.velnero.shared.gui.MultilineLabel;
import edu.velnero.shared.util.astroServer.ISearchTarget;
import edu.velnero.shared.util.astroServer.IServer;

import java.awt.Dimension;
import java.awt.Frame;

/**
 * Searches a catalog server around targets with an algorithm, in an
 * Assistant: its first page names the search, its second runs it and shows
 * the stars found, of which the user keeps some.
 */
public final class CatalogSearchAssistant {

    private CatalogSearchAssistant() {
    }

    /**
     * The page that names the search.  Its next page, the search, is made
     * after the Assistant, which it needs.
     */
    private static final class SetupPage extends AbstractAssistantPage {
        SetupPage(String text) {
            super("Catalog Search");
            getAssistantContent().addComponent(new MultilineLabel(text), true);
            getAssistantContent().addGap();
            getAssistantContent().addContinuePrompt("Press the right arrow to go to the search.");
            // The dialog takes the size of its first page, so this one leaves room for the search.
            getComponent().setPreferredSize(new Dimension(700, 450));
        }

        public boolean hasNext() {
            return true;
        }
    }

    /**
     * Shows the assistant and returns, for each target with stars kept, the
     * stars the user kept; null when the user cancels.
     */
    public static AssistantSearchResult[] search(Frame parent, IServer server,
                                                 ICatalogAlgorithm algorithm,
                                                 ISearchTarget[] targets) {
        SearchSetup setup = new SearchSetup();
        setup.setServer(server);
        setup.setAlgorithm(algorithm);
        setup.setTargets(targets);

        StringBuffer text = new StringBuffer("Search the catalog \"" + server.getLongName()
                                             + "\" with " + algorithm + " around:");
        for (int i = 0; i < targets.length; ++i) {
            text.append("\n    " + targets[i].getName());
        }
        SetupPage first = new SetupPage(text.toString());
        Assistant assistant = new Assistant(first);
        SearchPage searchPage = new SearchPage(assistant, setup);
        first.setNext(searchPage);
        assistant.showDialog(parent, "Catalog Search");
        return assistant.wasConfirmed() ? searchPage.getSearchResults() : null;
    }
}
