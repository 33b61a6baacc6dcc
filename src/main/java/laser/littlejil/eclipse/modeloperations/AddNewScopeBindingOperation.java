package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.Connector;

/**
 * Adds a new, empty scope binding to a connector.
 */
public class AddNewScopeBindingOperation extends AddNewBindingOperation {

	public AddNewScopeBindingOperation(Connector conn) {
		super("Add Scope Binding", conn, FactoryFactory.createStructureFactory().createNewScopeBinding());
	}
}
