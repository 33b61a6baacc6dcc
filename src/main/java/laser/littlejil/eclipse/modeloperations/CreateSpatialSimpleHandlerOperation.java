/*
 * Wraps an existing structural handler connector in a spatial shape from the spatial factory. The
 * add-to-diagram base places that shape at the location; CreateSimpleHandlerOperation runs this
 * right after adding the connector to its step.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.structure.HandlerConnector;

/**
 * Draws an existing handler connector without target on a diagram at a location.
 */
public class CreateSpatialSimpleHandlerOperation extends AddSpatialToDiagramOperation {

	/**
	 * The structural connector that the shape draws; it is neither created nor attached to a step
	 * here.
	 */
	private HandlerConnector handler;

	public CreateSpatialSimpleHandlerOperation(Diagram diagram, HandlerConnector handler, Point location) {
		super("Draw Handler", diagram, location);
		this.handler = handler;
	}

	/**
	 * The shape keeps its handler, so removeShapes can later match it to the connector through
	 * getHandlerConnector.
	 */
	protected Locatable createLocatable() {
		return FactoryFactory.createSpatialFactory().createNewSimpleHandlerConnector(handler);
	}
}
