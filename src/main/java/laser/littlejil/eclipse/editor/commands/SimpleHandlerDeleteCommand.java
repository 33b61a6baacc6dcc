/*
 * Wraps a DeleteSimpleHandlerOperation so the given simple handler connector is removed through
 * VJOpCommand.
 */
package laser.littlejil.eclipse.editor.commands;

import laser.littlejil.eclipse.modeloperations.DeleteSimpleHandlerOperation;
import laser.lj.ast.spatial.SimpleHandlerConnector;

public class SimpleHandlerDeleteCommand extends VJOpCommand {

	public SimpleHandlerDeleteCommand(SimpleHandlerConnector conn) {
		this.setOperation(new DeleteSimpleHandlerOperation(conn));
	}

}
