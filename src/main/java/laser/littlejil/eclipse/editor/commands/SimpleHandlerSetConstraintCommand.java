/*
 * Moves a simple handler connector to a new point, copying the draw2d coordinates into a spatial
 * model Point.
 */
package laser.littlejil.eclipse.editor.commands;

import laser.littlejil.eclipse.modeloperations.MoveSimpleHandlerOperation;
import laser.lj.ast.spatial.SimpleHandlerConnector;

import org.eclipse.draw2d.geometry.Point;

public class SimpleHandlerSetConstraintCommand extends VJOpCommand {

	public SimpleHandlerSetConstraintCommand(SimpleHandlerConnector conn, Point newloc) {
		this.setOperation(new MoveSimpleHandlerOperation(conn, new laser.lj.ast.spatial.Point(newloc.x, newloc.y)));
	}
}
