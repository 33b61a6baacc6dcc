/*
 * Moves a decoration so that its stored location becomes the offset of the new bounds' center from
 * the part's anchor point.
 */
package laser.littlejil.eclipse.editor.commands;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.extensions.spatialdecorator.DecorationEditPart;
import laser.littlejil.eclipse.modeloperations.MoveLocatableOperation;

import org.eclipse.draw2d.geometry.Rectangle;

public class DecoratorSetConstraintCommand extends VJOpCommand {

	public DecoratorSetConstraintCommand(DecorationEditPart part, Rectangle constraint) {
		// Negating the anchor and translating by the center gives center minus anchor, e.g. anchor
		// (10,20), center (50,70) gives (40,50).
		setOperation(new MoveLocatableOperation(part.getTaggedLocation(),
				LJUtils.d2dPttoLJPt(part.getAnchorPoint().getNegated().getTranslated(
						constraint.getCenter()))));
	}

}
