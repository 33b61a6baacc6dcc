// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure.mutable;

/**
 * The node being added already has a parent.
 */
public class MultipleParentException extends Exception {

	private static final long serialVersionUID = 1L;

	public MultipleParentException(String message) {
		super(message);
	}
}
