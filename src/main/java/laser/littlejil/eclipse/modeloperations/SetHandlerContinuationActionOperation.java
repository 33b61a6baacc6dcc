/*
 * Changes the continuation action of a handler connector undoably: execute saves the action get
 * returns before setting the new one, and undo sets the saved action back; set casts the connector
 * to its mutable kind.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.HandlerConnector.ContinuationAction;

/**
 * Sets what a handler connector does after handling its exception.
 */
public class SetHandlerContinuationActionOperation extends SetPropertyOperation<ContinuationAction> {

	private HandlerConnector conn;

	public SetHandlerContinuationActionOperation(HandlerConnector conn, ContinuationAction action) {
		super("Set Continuation Action", action);
		this.conn = conn;
	}

	protected ContinuationAction get() {
		return conn.getContinuationAction();
	}

	protected void set(ContinuationAction value) {
		((laser.lj.ast.structure.mutable.HandlerConnector) conn).setContinuationAction(value);
	}
}
