package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.mutable.MutableLocatable;

/**
 * Moves a shape of a diagram to a new location. The other moves of shapes extend it.
 */
public class MoveLocatableOperation extends SetPropertyOperation<Point> {

	protected Locatable locatable;

	public MoveLocatableOperation(Locatable locatable, Point location) {
		this("Move", locatable, location);
	}

	protected MoveLocatableOperation(String label, Locatable locatable, Point location) {
		super(label, location);
		this.locatable = locatable;
	}

	protected Point get() {
		return locatable.getLocation();
	}

	protected void set(Point location) {
		((MutableLocatable) locatable).setLocation(location);
	}
}
