package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.Step;

/**
 * Makes a step (or nothing) the target of a connector: the new target stops being a process
 * fragment of the module, and the old target becomes one.
 */
public class SetConnectorTargetOperation extends SetPropertyOperation<Step> {

	private final Connector conn;

	public SetConnectorTargetOperation(Connector conn, Step target) {
		super("Set Connector Target", target);
		this.conn = conn;
	}

	protected Step get() {
		return conn.getTarget();
	}

	protected void set(Step value) throws Exception {
		((laser.lj.ast.structure.mutable.Connector) conn).setTarget(value);
	}
}
