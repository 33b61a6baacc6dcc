// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure;

import laser.lj.template.AggregateInstanceDescriptor;

/**
 * Connector to an exception handler; without a target it is a simple handler.
 */
public interface HandlerConnector extends Connector {

	enum ContinuationAction {
		COMPLETE, CONTINUE, RESTART, RETHROW
	}

	/** Never null; COMPLETE for a new handler. */
	ContinuationAction getContinuationAction();

	AggregateInstanceDescriptor getException();

	String getParameterName();
}
