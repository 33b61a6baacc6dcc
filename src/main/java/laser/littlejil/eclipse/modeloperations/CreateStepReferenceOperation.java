package laser.littlejil.eclipse.modeloperations;

import laser.littlejil.eclipse.LJUtils;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.structure.mutable.StepReference;

/**
 * Creates a reference to a named step as a new process fragment of the diagram's module, drawn on
 * the diagram at a location.
 */
public class CreateStepReferenceOperation extends LazyCompositeOperation {

	private String targetStepName;
	private Diagram diagram;
	private Point location;
	private StepReference ref;

	public CreateStepReferenceOperation(String targetStepName, Diagram diagram, Point location) {
		super("New Reference");
		this.targetStepName = targetStepName;
		this.diagram = diagram;
		this.location = location;
	}

	/**
	 * The structural reference, once the operation has executed.
	 */
	public laser.lj.ast.structure.StepReference getCreatedReference() {
		return ref;
	}

	protected void build() {
		ref = FactoryFactory.createStructureFactory().createNewStepReference();
		ref.setTargetStepName(targetStepName);
		addOp(new ProcessFragmentOperation(LJUtils.getModule(diagram), ref, true));
		addOp(new CreateSpatialStepReferenceOperation(ref, diagram, location));
	}
}
