package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.mutable.Diagram;

/**
 * Takes a shape off the diagram that holds it; undo puts the same shape back on that diagram.
 */
public class RemoveSpatialFromDiagramOperation extends LJModelOperation {

	private Locatable locatable;
	private Diagram diagram;

	public RemoveSpatialFromDiagramOperation(Locatable locatable) {
		this("Remove from Diagram", locatable);
	}

	protected RemoveSpatialFromDiagramOperation(String label, Locatable locatable) {
		super(label);
		this.locatable = locatable;
	}

	protected void doExecute() throws Exception {
		diagram = (Diagram) locatable.getEnclosingDiagram();
		diagram.removeLocatable(locatable);
	}

	protected void doUndo() throws Exception {
		diagram.addLocatable(locatable);
	}
}
