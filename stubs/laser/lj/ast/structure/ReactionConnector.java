// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure;

import laser.lj.template.AggregateInstanceDescriptor;

/**
 * Connector to a step reacting to a message.
 */
public interface ReactionConnector extends Connector {

	AggregateInstanceDescriptor getMessage();

	String getParameterName();
}
