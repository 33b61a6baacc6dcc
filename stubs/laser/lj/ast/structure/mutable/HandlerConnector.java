// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure.mutable;

import laser.lj.template.AggregateInstanceDescriptor;

/**
 * A handler connector that can be edited.
 */
public interface HandlerConnector extends laser.lj.ast.structure.HandlerConnector, Connector {

	/** Fires "continuationAction". */
	void setContinuationAction(ContinuationAction action);

	/** Fires "exception". */
	void setException(AggregateInstanceDescriptor exception);

	/** Fires "parameterName". */
	void setParameterName(String name);
}
