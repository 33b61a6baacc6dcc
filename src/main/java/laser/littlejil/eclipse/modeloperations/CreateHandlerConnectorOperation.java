package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.StepDeclaration;

/**
 * Makes a step a handler of another, as its last handler.
 */
public class CreateHandlerConnectorOperation extends CreateConnectorOperation {

	public CreateHandlerConnectorOperation(StepDeclaration source, Step target) {
		super("Add Handler", source, target, -1);
	}

	protected Connector createConnector() {
		return FactoryFactory.createStructureFactory().createNewHandlerConnector();
	}
}
