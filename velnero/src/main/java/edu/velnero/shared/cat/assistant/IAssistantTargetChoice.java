package edu.velnero.shared.cat.assistant;

/**
 * A star that a target selector may include in the results or leave out.
 */
public interface IAssistantTargetChoice {
    public void setIncluded(boolean included);
}
