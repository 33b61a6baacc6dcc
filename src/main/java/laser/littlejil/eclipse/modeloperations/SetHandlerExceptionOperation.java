/*
 * Changes the exception descriptor a handler connector handles, undoably: execute saves the
 * descriptor get returns, sets the new one, and undo sets the saved one back; set casts the
 * connector to its mutable kind.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.structure.HandlerConnector;
import laser.lj.template.AggregateInstanceDescriptor;

/**
 * Sets the exception type a handler connector handles.
 */
public class SetHandlerExceptionOperation extends SetPropertyOperation<AggregateInstanceDescriptor> {

	private HandlerConnector conn;

	public SetHandlerExceptionOperation(HandlerConnector conn, AggregateInstanceDescriptor exception) {
		super("Set Handled Exception", exception);
		this.conn = conn;
	}

	protected AggregateInstanceDescriptor get() {
		return conn.getException();
	}

	protected void set(AggregateInstanceDescriptor value) {
		((laser.lj.ast.structure.mutable.HandlerConnector) conn).setException(value);
	}
}
