/*
 * Routes one connector into the list of a step that matches its class. Substep connectors go to
 * substeps, handler connectors to handlers, and all others to reactions. list, insert and remove
 * test the classes in the same order, so the list ChildListOperation inspects is the one that is
 * changed. CreateConnectorOperation uses it with add true.
 */
package laser.littlejil.eclipse.modeloperations;

import java.util.List;

import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.ReactionConnector;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.SubstepConnector;

/**
 * Adds a detached connector to the substeps, handlers or reactions of a step (after its kind), or
 * removes one.
 */
class ConnectorListOperation extends ChildListOperation<Connector> {

	private laser.lj.ast.structure.mutable.StepDeclaration source;

	ConnectorListOperation(StepDeclaration source, Connector connector, int index, boolean add) {
		// The undo label follows the direction of the change.
		super(add ? "Add Connector" : "Remove Connector", connector, add, index);
		this.source = (laser.lj.ast.structure.mutable.StepDeclaration) source;
	}

	protected List<?> list() {
		if (element instanceof SubstepConnector)
			return source.getSubsteps();
		if (element instanceof HandlerConnector)
			return source.getHandlers();
		// Any connector that is neither a substep nor a handler connector lands here. insert and
		// remove cast it to ReactionConnector, which throws ClassCastException for any other kind.
		return source.getReactions();
	}

	/**
	 * The index comes from ChildListOperation. For example, -1 on a step with two handlers gives
	 * 2, placing the new handler last.
	 */
	protected void insert(int index) throws Exception {
		if (element instanceof SubstepConnector)
			source.addSubstep(index, (SubstepConnector) element);
		else if (element instanceof HandlerConnector)
			source.addHandler(index, (HandlerConnector) element);
		else
			source.addReaction(index, (ReactionConnector) element);
	}

	protected void remove() {
		if (element instanceof SubstepConnector)
			source.removeSubstep((SubstepConnector) element);
		else if (element instanceof HandlerConnector)
			source.removeHandler((HandlerConnector) element);
		else
			source.removeReaction((ReactionConnector) element);
	}
}
