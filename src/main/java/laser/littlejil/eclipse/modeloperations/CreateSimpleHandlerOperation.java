package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.StepDeclaration;

/**
 * Adds a handler without target as the last handler of a step, and draws it on a diagram at a
 * location.
 */
public class CreateSimpleHandlerOperation extends LazyCompositeOperation {

	private StepDeclaration parent;
	private Diagram diagram;
	private Point location;

	public CreateSimpleHandlerOperation(StepDeclaration parent, Diagram diagram, Point location) {
		super("Add Handler");
		this.parent = parent;
		this.diagram = diagram;
		this.location = location;
	}

	protected void build() {
		HandlerConnector handler = FactoryFactory.createStructureFactory().createNewHandlerConnector();
		addOp(new ConnectorListOperation(parent, handler, -1, true));
		addOp(new CreateSpatialSimpleHandlerOperation(diagram, handler, location));
	}
}
