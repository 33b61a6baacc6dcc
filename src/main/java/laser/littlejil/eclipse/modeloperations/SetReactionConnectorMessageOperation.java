/*
 * Changes the message descriptor a reaction connector reacts to, undoably: execute saves the
 * descriptor get returns, then sets the new one, and undo sets the saved one back; set needs the
 * mutable connector kind.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.structure.ReactionConnector;
import laser.lj.template.AggregateInstanceDescriptor;

/**
 * Sets the message type a reaction connector reacts to.
 */
public class SetReactionConnectorMessageOperation extends SetPropertyOperation<AggregateInstanceDescriptor> {

	private ReactionConnector conn;

	public SetReactionConnectorMessageOperation(ReactionConnector conn, AggregateInstanceDescriptor message) {
		super("Set Reaction Message", message);
		this.conn = conn;
	}

	protected AggregateInstanceDescriptor get() {
		return conn.getMessage();
	}

	protected void set(AggregateInstanceDescriptor value) {
		((laser.lj.ast.structure.mutable.ReactionConnector) conn).setMessage(value);
	}
}
