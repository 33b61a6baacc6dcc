/*
 * Moves a post-it through a MovePostItOperation, labelled "Move PostIt".
 */
package laser.littlejil.eclipse.editor.commands;

import laser.littlejil.eclipse.editor.parts.PostItEditPart;
import laser.littlejil.eclipse.modeloperations.MovePostItOperation;

import org.eclipse.draw2d.geometry.Rectangle;

public class PostItSetConstraintCommand extends VJOpCommand {

	public PostItSetConstraintCommand(PostItEditPart child, Rectangle constraint) {
		// This uses the constraint's top-left x and y, whereas the step move in
		// StepSetConstraintCommand uses the center.
		this.setOperation(new MovePostItOperation(
				child.getModel(), constraint.x, constraint.y));
		setLabel("Move PostIt");
	}
	
}
