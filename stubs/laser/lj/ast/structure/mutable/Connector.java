// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure.mutable;

import laser.lj.ast.structure.Binding;
import laser.lj.ast.structure.Step;

/**
 * A connector that can be edited.
 */
public interface Connector extends laser.lj.ast.structure.Connector, MutableStructureNode {

	/**
	 * Sets (null clears) the target, which must be detached or a process fragment of the connector's
	 * module; the old target becomes a process fragment of that module (outside one, detached).
	 * Fires "processFragments" on the module for each move, then "target".
	 */
	void setTarget(Step target) throws MultipleParentException;

	/** Appends a detached binding; fires "bindings" ADD. */
	void addBinding(Binding binding) throws MultipleParentException;

	void addBinding(int index, Binding binding) throws MultipleParentException;

	/** Fires "bindings" REMOVE. */
	void removeBinding(Binding binding);
}
