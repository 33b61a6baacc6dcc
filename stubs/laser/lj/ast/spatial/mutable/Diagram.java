// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.spatial.mutable;

import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.structure.mutable.MultipleParentException;

/**
 * A diagram that can be renamed and edited.
 */
public interface Diagram extends laser.lj.ast.spatial.Diagram {

	/** Fires "diagramName". */
	void setDiagramName(String name);

	/**
	 * Appends a detached shape; fires "locatables" ADD. IllegalArgumentException when the diagram
	 * already draws the same structure node.
	 */
	void addLocatable(Locatable locatable) throws MultipleParentException;

	/** Removes a shape (no-op if absent); fires "locatables" REMOVE. */
	void removeLocatable(Locatable locatable);
}
