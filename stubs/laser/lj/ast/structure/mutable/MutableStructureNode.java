// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure.mutable;

import laser.lj.ast.structure.StructureNode;

/**
 * A structure node that can be copied.
 */
public interface MutableStructureNode extends StructureNode {

	/** Detached deep copy of this subtree, annotations included. */
	MutableStructureNode copy();

	/** Calls the visitor on this node and {@code copy}, then on each pair of corresponding descendants, pre-order. */
	void visitCopy(MutableStructureNode copy, CopyVisitor visitor);
}
