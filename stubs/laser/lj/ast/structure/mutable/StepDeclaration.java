// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure.mutable;

import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.ast.structure.ReactionConnector;
import laser.lj.ast.structure.RequisiteConnector;
import laser.lj.ast.structure.SubstepConnector;
import laser.lj.template.AggregateInstanceDescriptor;

/**
 * A step declaration that can be edited. Adders take detached nodes and fire a collection ADD
 * event under the list's name; removers detach the node (no-op if absent) and fire REMOVE.
 */
public interface StepDeclaration extends laser.lj.ast.structure.StepDeclaration, MutableStructureNode {

	/** Fires "stepName". */
	void setStepName(String name);

	/** Fires "stepKind". */
	void setStepKind(StepKind kind);

	void addSubstep(SubstepConnector connector) throws MultipleParentException;

	void addSubstep(int index, SubstepConnector connector) throws MultipleParentException;

	void removeSubstep(SubstepConnector connector);

	void addReaction(ReactionConnector connector) throws MultipleParentException;

	void addReaction(int index, ReactionConnector connector) throws MultipleParentException;

	void removeReaction(ReactionConnector connector);

	void addHandler(HandlerConnector connector) throws MultipleParentException;

	void addHandler(int index, HandlerConnector connector) throws MultipleParentException;

	void removeHandler(HandlerConnector connector);

	void addDeclaration(InterfaceDeclaration declaration) throws MultipleParentException;

	void removeDeclaration(InterfaceDeclaration declaration);

	/** Fires "aborters". */
	void addAborter(AggregateInstanceDescriptor aborter);

	void addAborter(int index, AggregateInstanceDescriptor aborter);

	void removeAborter(AggregateInstanceDescriptor aborter);

	/** Replaces (null clears) the prerequisite; the old one is detached. Fires "prerequisite". */
	void setPrerequisite(RequisiteConnector connector) throws MultipleParentException;

	/** Fires "postrequisite". */
	void setPostrequisite(RequisiteConnector connector) throws MultipleParentException;
}
