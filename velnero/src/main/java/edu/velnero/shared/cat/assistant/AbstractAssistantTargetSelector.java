package edu.velnero.shared.cat.assistant;

/**
 * A named way of choosing which of the stars found are included.
 */
public abstract class AbstractAssistantTargetSelector {
    private String _name;
    private String _description;

    protected AbstractAssistantTargetSelector(String name, String description) {
        _name = name;
        _description = description;
    }

    /**
     * Sets whether each choice is included.
     */
    public abstract void doSelection(IAssistantTargetChoice[] choices);
}
