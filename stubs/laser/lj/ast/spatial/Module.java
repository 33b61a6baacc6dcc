// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.spatial;

import java.util.List;

/**
 * The spatial facet of a module: its diagrams.
 */
public interface Module extends SpatialNode {

	/** Read-only list of the diagrams. */
	List<Diagram> getDiagrams();
}
