/*
 * Creates a simple handler for a parent step declaration in a diagram, converting the draw2d point
 * to a spatial model Point.
 */
package laser.littlejil.eclipse.editor.commands;

import laser.littlejil.eclipse.modeloperations.CreateSimpleHandlerOperation;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.structure.StepDeclaration;

import org.eclipse.draw2d.geometry.Point;

public  class SimpleHandlerCreateCommand extends VJOpCommand {

	public SimpleHandlerCreateCommand(StepDeclaration parent, Point location, Diagram d) {
		this.setOperation(new CreateSimpleHandlerOperation(parent, d,new laser.lj.ast.spatial.Point(location.x, location.y)));
	}
}
