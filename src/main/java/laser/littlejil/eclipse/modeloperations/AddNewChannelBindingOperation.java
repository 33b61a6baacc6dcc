package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.Connector;

/**
 * Adds a new, empty channel binding to a connector.
 */
public class AddNewChannelBindingOperation extends AddNewBindingOperation {

	public AddNewChannelBindingOperation(Connector conn) {
		super("Add Channel Binding", conn, FactoryFactory.createStructureFactory().createNewChannelBinding());
	}
}
