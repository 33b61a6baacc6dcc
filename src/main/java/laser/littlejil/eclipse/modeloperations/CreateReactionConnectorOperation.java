/*
 * Builds a fresh reaction connector from the structure factory and hands it, with the source step
 * and target step, to the connector-creating base operation.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.StepDeclaration;

/**
 * Makes a step a reaction of another, as its last reaction.
 */
public class CreateReactionConnectorOperation extends CreateConnectorOperation {

	public CreateReactionConnectorOperation(StepDeclaration source, Step target) {
		// The index -1 puts the connector after any reactions the source already has.
		super("Add Reaction", source, target, -1);
	}

	protected Connector createConnector() {
		return FactoryFactory.createStructureFactory().createNewReactionConnector();
	}
}
