package edu.velnero.shared.cat.assistant;

/**
 * A target selector that has the effect of deselecting the targets found in
 * the search.
 */
public class NoneTargetSelector extends AbstractAssistantTargetSelector {

    public NoneTargetSelector() {
        super("None", "Deselects all of the targets");
    }

    public NoneTargetSelector(String name, String description) {
        super(name, description);
    }

    /**
     * Clears the included flag on every choice; an empty array changes nothing, and a null array
     * throws.
     */
    public void doSelection(IAssistantTargetChoice[] selectors) {
        for (IAssistantTargetChoice selector : selectors) {
            selector.setIncluded(false);
        }
    }
}
