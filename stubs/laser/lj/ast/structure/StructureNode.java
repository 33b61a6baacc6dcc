// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure;

import laser.lj.ast.ASTNode;

/**
 * A node of the structure tree.
 */
public interface StructureNode extends ASTNode {
}
