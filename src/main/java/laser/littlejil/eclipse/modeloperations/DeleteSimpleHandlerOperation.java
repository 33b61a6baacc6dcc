package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.spatial.SimpleHandlerConnector;

/**
 * Deletes a handler without target: its connector leaves its step and its shapes leave every
 * diagram.
 */
public class DeleteSimpleHandlerOperation extends DeleteConnectorOperation {

	public DeleteSimpleHandlerOperation(SimpleHandlerConnector handler) {
		super("Delete Handler", handler.getHandlerConnector());
	}
}
