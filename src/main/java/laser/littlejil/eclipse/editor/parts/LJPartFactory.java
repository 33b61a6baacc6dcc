package laser.littlejil.eclipse.editor.parts;

import laser.littlejil.eclipse.extensions.spatialdecorator.DecoratorManager;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.PostIt;
import laser.lj.ast.spatial.SimpleHandlerConnector;
import laser.lj.ast.spatial.Step;
import laser.lj.ast.spatial.TaggedLocation;
import laser.lj.ast.structure.Connector;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * Makes the edit part of each diagram model: the diagram, its steps and references, the
 * connectors between them, simple handlers, post-its and decorations.
 */
public class LJPartFactory implements EditPartFactory {

	public EditPart createEditPart(EditPart context, Object model) {
		EditPart part = null;
		if (model instanceof Diagram) {
			part = new DiagramEditPart();
			try {
				// The diagram part edits its model, so it gets the mutable view.
				part.setModel(FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode((Diagram) model));
			} catch (NoSuchAdapterForNodeException e) {
				throw new RuntimeException(e);
			}
		} else if (model instanceof Step) {
			part = new StepEditPart((Step) model);
		} else if (model instanceof SimpleHandlerConnector) {
			part = new SimpleHandlerEditPart();
			part.setModel(model);
		} else if (model instanceof Connector) {
			// Registered by its connector, where DiagramEditPart looks it up.
			part = new ConnectorEditPart((Connector) model);
			part.setModel(model);
		} else if (model instanceof PostIt) {
			part = new PostItEditPart();
			part.setModel(model);
		} else if (model instanceof TaggedLocation) {
			part = DecoratorManager.getManager().createPart((TaggedLocation) model);
		}
		return part;
	}
}
