/*
 * Shared base of the binding-adding operations. ChildListOperation appends the binding given by
 * the subclass to the connector's bindings and removes it on undo. Each subclass only supplies a
 * newly made binding.
 */
package laser.littlejil.eclipse.modeloperations;

import java.util.List;

import laser.lj.ast.structure.Binding;
import laser.lj.ast.structure.Connector;

/**
 * Adds a new, empty binding as the last binding of a connector.
 */
abstract class AddNewBindingOperation extends ChildListOperation<Binding> {

	private laser.lj.ast.structure.mutable.Connector conn;

	AddNewBindingOperation(String label, Connector conn, Binding binding) {
		super(label, binding, true, -1);
		this.conn = (laser.lj.ast.structure.mutable.Connector) conn;
	}

	protected List<?> list() {
		return conn.getBindings();
	}

	protected void insert(int index) throws Exception {
		// With the -1 from the constructor, index is the current number of bindings. For example,
		// 2 existing bindings give index 2, so the new one is last.
		conn.addBinding(index, element);
	}

	protected void remove() {
		conn.removeBinding(element);
	}
}
