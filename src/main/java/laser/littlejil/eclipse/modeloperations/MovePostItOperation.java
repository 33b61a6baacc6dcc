package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.PostIt;

/**
 * Moves the top-left corner of a post-it to (x, y).
 */
public class MovePostItOperation extends MoveLocatableOperation {

	public MovePostItOperation(PostIt postIt, int x, int y) {
		super("Move Post-It", postIt, new Point(x, y));
	}
}
