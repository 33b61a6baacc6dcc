package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.SimpleHandlerConnector;

/**
 * Moves the shape of a handler without target.
 */
public class MoveSimpleHandlerOperation extends MoveLocatableOperation {

	public MoveSimpleHandlerOperation(SimpleHandlerConnector handler, Point location) {
		super("Move Handler", handler, location);
	}
}
