// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure;

/**
 * Binding of a connector between a name in the child step and something of the parent.
 */
public interface Binding extends StructureNode {

	Connector getParentNode();

	String getNameInChild();
}
