package laser.littlejil.eclipse.modeloperations;

import laser.littlejil.eclipse.LJUtils;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.Step;

/**
 * Makes a step (or nothing) the target of a connector: the new target stops being a process
 * fragment of the module, and the old target becomes one.
 */
public class SetConnectorTargetOperation extends LazyCompositeOperation {

	private final Connector conn;
	private final Step target;
	private Module module;

	public SetConnectorTargetOperation(Connector conn, Step target) {
		this(conn, target, null);
	}

	/**
	 * For a connector not yet in the model: the module is given.
	 */
	SetConnectorTargetOperation(Connector conn, Step target, Module module) {
		super("Set Connector Target");
		this.conn = conn;
		this.target = target;
		this.module = module;
	}

	protected void build() throws Exception {
		if (module == null)
			module = LJUtils.getModule(conn);
		Step old = conn.getTarget();
		if (target != null)
			addOp(new ProcessFragmentOperation(module, target, false));
		addOp(new SetPropertyOperation<Step>("Set Target", target) {
			protected Step get() {
				return conn.getTarget();
			}

			protected void set(Step value) throws Exception {
				((laser.lj.ast.structure.mutable.Connector) conn).setTarget(value);
			}
		});
		if (old != null)
			addOp(new ProcessFragmentOperation(module, old, true));
	}
}
