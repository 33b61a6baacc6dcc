// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure.mutable;

import laser.lj.ast.structure.Binding;
import laser.lj.ast.structure.Step;

/**
 * A connector that can be edited.
 */
public interface Connector extends laser.lj.ast.structure.Connector, MutableStructureNode {

	/** Sets (null clears) the target, which must be detached; the old target is detached. Fires "target". */
	void setTarget(Step target) throws MultipleParentException;

	/** Appends a detached binding; fires "bindings" ADD. */
	void addBinding(Binding binding) throws MultipleParentException;

	void addBinding(int index, Binding binding) throws MultipleParentException;

	/** Fires "bindings" REMOVE. */
	void removeBinding(Binding binding);
}
