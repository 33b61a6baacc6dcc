package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.mutable.Diagram;

/**
 * Puts a new post-it with a text on a diagram, its top-left corner at (x, y).
 */
public class CreatePostItOperation extends AddSpatialToDiagramOperation {

	private String text;

	public CreatePostItOperation(Diagram diagram, int x, int y, String text) {
		super("New Post-It", diagram, new Point(x, y));
		this.text = text;
	}

	protected Locatable createLocatable() {
		return FactoryFactory.createSpatialFactory().createNewPostIt(text);
	}
}
