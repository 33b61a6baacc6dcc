package laser.littlejil.eclipse.modeloperations;

import java.util.Collections;

import laser.littlejil.eclipse.LJUtils;
import laser.lj.ast.structure.Connector;

/**
 * Removes a connector from its source step. Its target, if any, becomes a process fragment of the
 * module; a connector without target (a simple handler) also leaves the diagrams.
 */
public class DeleteConnectorOperation extends LazyCompositeOperation {

	private Connector conn;

	public DeleteConnectorOperation(Connector conn) {
		this("Delete Connector", conn);
	}

	protected DeleteConnectorOperation(String label, Connector conn) {
		super(label);
		this.conn = conn;
	}

	protected void build() throws Exception {
		removeShapes(LJUtils.getModule(conn), Collections.singleton(conn));
		if (conn.getTarget() != null)
			addOp(new SetConnectorTargetOperation(conn, null));
		addOp(new ConnectorListOperation(conn.getSource(), conn, -1, false));
	}
}
