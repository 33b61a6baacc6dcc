// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure;

import laser.lj.template.AggregateInstanceDescriptor;

/**
 * Binding of a child parameter to a constant.
 */
public interface ConstantBinding extends Binding {

	AggregateInstanceDescriptor getTemplate();
}
