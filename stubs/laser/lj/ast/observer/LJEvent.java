// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.observer;

/**
 * A change of a node.
 */
public interface LJEvent {

	/** The node that changed. */
	Object getSource();
}
