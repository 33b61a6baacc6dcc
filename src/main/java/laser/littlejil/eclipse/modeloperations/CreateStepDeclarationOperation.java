package laser.littlejil.eclipse.modeloperations;

import laser.littlejil.eclipse.LJUtils;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.mutable.Diagram;
import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.ReactionConnector;
import laser.lj.ast.structure.StepDeclaration.StepKind;
import laser.lj.ast.structure.mutable.StepDeclaration;

/**
 * Creates a step declaration as a new process fragment of a module, drawn on a diagram at a
 * location when a diagram is given, or as the last child of a parent step when one is given.
 */
public class CreateStepDeclarationOperation extends LazyCompositeOperation {

	private String name;
	private StepKind kind;
	private Module module;
	private Diagram diagram;
	private Point location;
	private laser.lj.ast.structure.StepDeclaration parent;
	private Class<?> connclass;

	/** parent may be null; connclass is the structure interface of the connector to the parent. */
	public CreateStepDeclarationOperation(String name, StepKind kind, laser.lj.ast.structure.mutable.Module module,
			laser.lj.ast.structure.StepDeclaration parent, Class<?> connclass) {
		super("New Step");
		this.name = name;
		this.kind = kind;
		this.module = module;
		this.parent = parent;
		this.connclass = connclass;
	}

	public CreateStepDeclarationOperation(String name, StepKind kind, Diagram diagram, Point location) {
		super("New Step");
		this.name = name;
		this.kind = kind;
		this.diagram = diagram;
		this.location = location;
	}

	protected void build() {
		StepDeclaration step = FactoryFactory.createStructureFactory().createNewStepDeclaration();
		step.setStepName(name);
		step.setStepKind(kind);
		addOp(new ProcessFragmentOperation(diagram == null ? module : LJUtils.getModule(diagram), step, true));
		if (diagram != null)
			addOp(new CreateSpatialStepDeclarationOperation(step, diagram, location));
		if (parent != null)
			addOp(connclass == ReactionConnector.class ? new CreateReactionConnectorOperation(parent, step)
					: connclass == HandlerConnector.class ? new CreateHandlerConnectorOperation(parent, step)
					: new CreateSubstepConnectorOperation(parent, step, -1));
	}
}
