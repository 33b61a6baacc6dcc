// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure;

/**
 * Binding of a child parameter to a parent scope name.
 */
public interface ScopeBinding extends Binding {

	enum Mode {
		COPY_IN, COPY_OUT, COPY_IN_AND_OUT, CONSTRAIN
	}

	/** COPY_IN for a new binding. */
	Mode getMode();

	String getNameInParent();
}
