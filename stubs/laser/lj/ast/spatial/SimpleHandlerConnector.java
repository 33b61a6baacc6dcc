// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.spatial;

import laser.lj.ast.structure.HandlerConnector;

/**
 * The shape of a handler connector without target.
 */
public interface SimpleHandlerConnector extends Locatable {

	HandlerConnector getHandlerConnector();
}
