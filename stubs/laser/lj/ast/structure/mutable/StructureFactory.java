// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure.mutable;

/**
 * Creates detached structure nodes.
 */
public interface StructureFactory {

	Module createNewModule();

	StepDeclaration createNewStepDeclaration();

	StepReference createNewStepReference();

	SubstepConnector createNewSubstepConnector();

	HandlerConnector createNewHandlerConnector();

	ReactionConnector createNewReactionConnector();

	RequisiteConnector createNewRequisiteConnector();

	SimpleRequisiteConnector createNewSimpleRequisiteConnector();

	InterfaceDeclaration createNewInterfaceDeclaration();

	ScopeBinding createNewScopeBinding();

	ChannelBinding createNewChannelBinding();

	ConstantBinding createNewConstantBinding();

	/** 1..1, no parameter, no predicate. */
	Cardinality createNewCardinality();
}
