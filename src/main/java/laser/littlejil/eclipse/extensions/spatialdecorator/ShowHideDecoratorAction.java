/*
 * Check-box menu action that attaches a decorator to a structure node in a diagram. Running it
 * executes an operation that creates a tagged location with the point (20, 0), tagged
 * "spatialdecoration:" plus the registration id, the form DecoratorManager.createPart expects.
 */
package laser.littlejil.eclipse.extensions.spatialdecorator;

import laser.littlejil.eclipse.modeloperations.CreateTaggedLocationOperation;
import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.structure.StructureNode;

import org.eclipse.jface.action.Action;

public class ShowHideDecoratorAction extends Action {

	DecoratorManager.Registration reg;
	StructureNode model;
	Diagram diagram;
	
	public ShowHideDecoratorAction(DecoratorManager.Registration reg, StructureNode model, Diagram diagram) {
		// The menu label is the registration's name attribute.
		super( reg.name, AS_CHECK_BOX );
		this.reg = reg;
		this.model = model;
		this.diagram = diagram;
	}
	
	public void run()
	{
		// All contributions register to show information tags
		ModelManager.ExecuteOperation(
				new CreateTaggedLocationOperation( "spatialdecoration:" + reg.id, 
												   model, diagram, new Point( 20, 0 )));
	}

}
