// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.observer;

/**
 * Told synchronously of every change of the nodes it is registered on.
 */
public interface ChangeListener {

	void changed(LJEvent event);
}
