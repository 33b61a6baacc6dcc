package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.Connector;

/**
 * Adds a new, empty constant binding to a connector.
 */
public class AddNewConstantBindingOperation extends AddNewBindingOperation {

	public AddNewConstantBindingOperation(Connector conn) {
		super("Add Constant Binding", conn, FactoryFactory.createStructureFactory().createNewConstantBinding());
	}
}
