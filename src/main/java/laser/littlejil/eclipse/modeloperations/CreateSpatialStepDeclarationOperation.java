/*
 * Gives an existing structural step declaration a spatial shape from the spatial factory, which
 * the add-to-diagram base places at the location. CreateStepDeclarationOperation runs this right
 * after adding the step as a process fragment.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.structure.StepDeclaration;

/**
 * Draws an existing structural step declaration on a diagram at a location.
 */
public class CreateSpatialStepDeclarationOperation extends AddSpatialToDiagramOperation {

	/**
	 * Left unchanged here; later deletions find this shape through its structural step.
	 */
	private StepDeclaration step;

	public CreateSpatialStepDeclarationOperation(StepDeclaration step, Diagram diagram, Point location) {
		super("Draw Step", diagram, location);
		this.step = step;
	}

	protected Locatable createLocatable() {
		return FactoryFactory.createSpatialFactory().createNewStepDeclaration(step);
	}
}
