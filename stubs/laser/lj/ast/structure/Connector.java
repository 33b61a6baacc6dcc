// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure;

import java.util.List;

/**
 * An edge from a step declaration (its source and parent) to a step (its target, may be null).
 */
public interface Connector extends StructureNode {

	StepDeclaration getSource();

	Step getTarget();

	StepDeclaration getParentNode();

	/** Read-only. */
	List<Binding> getBindings();
}
