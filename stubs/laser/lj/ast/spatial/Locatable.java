// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.spatial;

/**
 * A shape on a diagram.
 */
public interface Locatable extends SpatialNode {

	Point getLocation();

	/** The diagram holding this shape (its parent), or null when detached. */
	Diagram getEnclosingDiagram();
}
