// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure.mutable;

/**
 * A binding that can be edited.
 */
public interface Binding extends laser.lj.ast.structure.Binding, MutableStructureNode {

	/** Fires "nameInChild". */
	void setNameInChild(String name);
}
