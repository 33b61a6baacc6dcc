// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.resolved;

/**
 * A step name cannot be resolved to a step declaration.
 */
public class ResolutionException extends Exception {

	private static final long serialVersionUID = 1L;

	public ResolutionException(String message) {
		super(message);
	}
}
