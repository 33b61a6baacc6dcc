// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure.mutable;

/**
 * A scope binding that can be edited.
 */
public interface ScopeBinding extends laser.lj.ast.structure.ScopeBinding, Binding {

	/** Fires "mode". */
	void setMode(Mode mode);

	/** Fires "nameInParent". */
	void setNameInParent(String name);
}
