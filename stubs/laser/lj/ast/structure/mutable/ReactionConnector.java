// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure.mutable;

import laser.lj.template.AggregateInstanceDescriptor;

/**
 * A reaction connector that can be edited.
 */
public interface ReactionConnector extends laser.lj.ast.structure.ReactionConnector, Connector {

	/** Fires "message". */
	void setMessage(AggregateInstanceDescriptor message);

	/** Fires "parameterName". */
	void setParameterName(String name);
}
