package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.StepDeclaration;

/**
 * Makes a step a substep of another, at the given index among its substeps.
 */
public class CreateSubstepConnectorOperation extends CreateConnectorOperation {

	public CreateSubstepConnectorOperation(StepDeclaration source, Step target, int index) {
		super("Add Substep", source, target, index);
	}

	protected Connector createConnector() {
		return FactoryFactory.createStructureFactory().createNewSubstepConnector();
	}
}
