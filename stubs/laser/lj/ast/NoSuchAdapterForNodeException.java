// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast;

/**
 * The node has no facet of the requested kind (for instance, the step is not drawn on that diagram).
 */
public class NoSuchAdapterForNodeException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoSuchAdapterForNodeException(String message) {
		super(message);
	}
}
