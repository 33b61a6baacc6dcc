// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure;

import java.util.List;
import java.util.Set;

import laser.lj.template.AggregateInstanceDescriptor;

/**
 * A step declaration with its interface, requisites and connectors to substeps, reactions and
 * handlers. The collections returned are read-only and ordered.
 */
public interface StepDeclaration extends Step {

	enum StepKind {
		SEQUENTIAL, PARALLEL, CHOICE, TRY, LEAF
	}

	String getStepName();

	/** Never null; SEQUENTIAL for a new step. */
	StepKind getStepKind();

	List<SubstepConnector> getSubsteps();

	List<ReactionConnector> getReactions();

	List<HandlerConnector> getHandlers();

	Set<InterfaceDeclaration> getDeclarations();

	List<AggregateInstanceDescriptor> getAborters();

	RequisiteConnector getPrerequisite();

	RequisiteConnector getPostrequisite();
}
