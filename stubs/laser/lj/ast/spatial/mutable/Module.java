// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.spatial.mutable;

import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.structure.mutable.MultipleParentException;

/**
 * The spatial facet of a module, with diagrams to add and remove.
 */
public interface Module extends laser.lj.ast.spatial.Module {

	/** Appends a detached diagram; fires "diagrams" ADD. */
	void addDiagram(Diagram diagram) throws MultipleParentException;

	void addDiagram(int index, Diagram diagram) throws MultipleParentException;

	/** Removes a diagram (no-op if absent); fires "diagrams" REMOVE. */
	void removeDiagram(Diagram diagram);
}
