// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.spatial;

import laser.lj.ast.structure.StructureNode;

/**
 * A tagged point of a diagram tied to a structure node; its location is relative to that node.
 */
public interface TaggedLocation extends Locatable {

	String getTag();

	StructureNode getTaggedNode();
}
