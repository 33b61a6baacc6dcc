package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Point;

/**
 * Moves a shape to another X coordinate, keeping its Y coordinate.
 */
public class SetLocatableXCoordinateOperation extends MoveLocatableOperation {

	public SetLocatableXCoordinateOperation(Locatable locatable, int x) {
		super("Set X", locatable, new Point(x, locatable.getLocation().getY()));
	}
}
