package edu.velnero.phase1.tool.app.obsTree.clientData;

/**
 * Factory for retrieving edit adapters.
 */
public interface IObsTreeEditorFactory {

    /**
     * Returns an editor for the ObservationNode.
     * 
     * @return an editor for the ObservationNode.
     */
    public IObsTreeEditAdapter createObservationNodeEditor();

    /**
     * Returns an editor for the TargetsNode.
     * 
     * @return an editor for the TargetsNode.
     */
    public IObsTreeEditAdapter createTargetsNodeEditor();

    /**
     * Returns an editor for the ProgramNode.
     *
     * @return an editor for the ProgramNode.
     */
    public IObsTreeEditAdapter createProgramNodeEditor();

    /**
     * Returns an editor for the ResourcesNode.
     *
     * @return an editor for the ResourcesNode.
     */
    public IObsTreeEditAdapter createResourcesNodeEditor();

    /**
     * Returns an editor for the Constraints.
     *
     * @return an editor for the Constraints.
     */
    public IObsTreeEditAdapter createConstraintsNodeEditor();

    /**
     * Returns an editor for the ConstraintsRefNode.
     *
     * @return an editor for the ConstraintsRefNode.
     */
    public IObsTreeEditAdapter createConstraintRefNodeEditor();

    /**
     * Returns an editor for the TargetRefNode.
     * 
     * @return an editor for the TargetRefNode.
     */
    public IObsTreeEditAdapter createTargetRefNodeEditor();

}
