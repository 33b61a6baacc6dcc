package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.mutable.MutableLocatable;

/**
 * Puts a detached shape on a diagram; undo takes it off. The operations that create a new shape
 * extend this one: they make the shape in createLocatable on the first execute, and redo puts the
 * same shape back.
 */
public class AddSpatialToDiagramOperation extends LJModelOperation {

	private Locatable locatable;
	private Diagram diagram;
	private Point location;

	public AddSpatialToDiagramOperation(Locatable locatable, Diagram diagram) {
		super("Add to Diagram");
		this.locatable = locatable;
		this.diagram = diagram;
	}

	/**
	 * For subclasses: the shape from createLocatable is placed at location.
	 */
	protected AddSpatialToDiagramOperation(String label, Diagram diagram, Point location) {
		super(label);
		this.diagram = diagram;
		this.location = location;
	}

	/**
	 * Makes the new, detached shape; overridden by the subclasses that create one.
	 */
	protected Locatable createLocatable() throws Exception {
		return null;
	}

	protected void doExecute() throws Exception {
		if (locatable == null) {
			locatable = createLocatable();
			((MutableLocatable) locatable).setLocation(location);
		}
		((laser.lj.ast.spatial.mutable.Diagram) diagram).addLocatable(locatable);
	}

	protected void doUndo() throws Exception {
		((laser.lj.ast.spatial.mutable.Diagram) diagram).removeLocatable(locatable);
	}
}
