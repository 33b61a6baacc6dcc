// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure.mutable;

/**
 * Visits the pairs (original, copy) of a copied subtree.
 */
public interface CopyVisitor {

	void visitCopy(MutableStructureNode original, MutableStructureNode copy);
}
