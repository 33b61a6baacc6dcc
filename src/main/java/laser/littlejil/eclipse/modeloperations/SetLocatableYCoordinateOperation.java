package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Point;

/**
 * Moves a shape to another Y coordinate, keeping its X coordinate.
 */
public class SetLocatableYCoordinateOperation extends MoveLocatableOperation {

	public SetLocatableYCoordinateOperation(Locatable locatable, int y) {
		super("Set Y", locatable, new Point(locatable.getLocation().getX(), y));
	}
}
