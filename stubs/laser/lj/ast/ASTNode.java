// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast;

/**
 * A node of a module: structure, spatial or resolved.
 */
public interface ASTNode {

	/**
	 * The parent in the node's own tree; null for a module, a detached node or a resolved node.
	 */
	ASTNode getParentNode();
}
