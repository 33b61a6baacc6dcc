// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure.mutable;

import laser.lj.template.AggregateInstanceDescriptor;

/**
 * A constant binding that can be edited.
 */
public interface ConstantBinding extends laser.lj.ast.structure.ConstantBinding, Binding {

	/** Fires "template". */
	void setTemplate(AggregateInstanceDescriptor template);
}
