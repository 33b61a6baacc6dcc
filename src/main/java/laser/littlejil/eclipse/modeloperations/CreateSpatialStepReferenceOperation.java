/*
 * Gives an existing structural step reference a spatial shape from the spatial factory, which the
 * add-to-diagram base places at the location. CreateStepReferenceOperation runs this right after
 * adding the reference as a process fragment.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.structure.StepReference;

/**
 * Draws an existing structural step reference on a diagram at a location.
 */
public class CreateSpatialStepReferenceOperation extends AddSpatialToDiagramOperation {

	/**
	 * Left unchanged here; later deletions find this shape through its structural step.
	 */
	private StepReference reference;

	public CreateSpatialStepReferenceOperation(StepReference reference, Diagram diagram, Point location) {
		super("Draw Reference", diagram, location);
		this.reference = reference;
	}

	protected Locatable createLocatable() {
		return FactoryFactory.createSpatialFactory().createNewStepReference(reference);
	}
}
