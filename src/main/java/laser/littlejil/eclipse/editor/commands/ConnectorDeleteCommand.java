/*
 * Wraps a DeleteConnectorOperation so the inherited methods execute, undo and redo the removal.
 */
package laser.littlejil.eclipse.editor.commands;

import laser.littlejil.eclipse.modeloperations.DeleteConnectorOperation;
import laser.lj.ast.structure.Connector;

public class ConnectorDeleteCommand extends VJOpCommand {

	public ConnectorDeleteCommand(Connector conn) {
		this.setOperation(new DeleteConnectorOperation(conn));
	}

}
