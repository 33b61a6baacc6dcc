package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.spatial.PostIt;

/**
 * Takes a post-it off its diagram.
 */
public class DeletePostItOperation extends RemoveSpatialFromDiagramOperation {

	public DeletePostItOperation(PostIt postIt) {
		super("Delete Post-It", postIt);
	}
}
