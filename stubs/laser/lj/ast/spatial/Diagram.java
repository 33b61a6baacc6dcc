// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.spatial;

import java.util.List;

/**
 * A named drawing of part of a module.
 */
public interface Diagram extends SpatialNode {

	String getDiagramName();

	/** Read-only list of the shapes, in the order they were added. */
	List<Locatable> getLocatables();

	Module getEnclosingModule();
}
