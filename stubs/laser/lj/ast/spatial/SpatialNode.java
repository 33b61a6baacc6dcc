// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.spatial;

import laser.lj.ast.ASTNode;

/**
 * A node of the spatial tree: spatial module, diagram or locatable.
 */
public interface SpatialNode extends ASTNode {
}
