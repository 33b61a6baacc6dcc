package laser.littlejil.eclipse.editor.parts;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.editor.commands.DecoratorSetConstraintCommand;
import laser.littlejil.eclipse.editor.commands.PostItSetConstraintCommand;
import laser.littlejil.eclipse.editor.commands.PostitCreateCommand;
import laser.littlejil.eclipse.editor.commands.ReferenceCreateCommand;
import laser.littlejil.eclipse.editor.commands.SimpleHandlerSetConstraintCommand;
import laser.littlejil.eclipse.editor.commands.StepCreateCommand;
import laser.littlejil.eclipse.editor.commands.StepSetConstraintCommand;
import laser.littlejil.eclipse.extensions.spatialdecorator.DecorationEditPart;
import laser.lj.ast.spatial.PostIt;
import laser.lj.ast.spatial.mutable.Diagram;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.StepReference;

import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Layout policy of a diagram: turns the palette's create requests and the drag tracker's move
 * requests into the model commands.
 */
public class DiagramLayoutEditPolicy extends XYLayoutEditPolicy {

	private DiagramEditPart diagramPart;

	public DiagramLayoutEditPolicy(DiagramEditPart diagramPart, XYLayout layout) {
		this.diagramPart = diagramPart;
		setXyLayout(layout);
	}

	/**
	 * The palette's object type picks the command: a step kind, the reference class or the
	 * post-it class. The click point, relative to the diagram, is the step's centre or the
	 * post-it's top-left corner.
	 */
	protected Command getCreateCommand(CreateRequest request) {
		Object type = request.getNewObjectType();
		Diagram diagram = diagramPart.getModel();
		Point where = ((Rectangle) getConstraintFor(request)).getLocation();
		if (type instanceof StepDeclaration.StepKind)
			return new StepCreateCommand((StepDeclaration.StepKind) type, diagram, where);
		if (type == StepReference.class)
			return new ReferenceCreateCommand(diagram, where);
		if (type == PostIt.class)
			return new PostitCreateCommand(diagram, where);
		return null;
	}

	/**
	 * Steps and decorations are placed by their centre, post-its by their top-left corner. A
	 * decoration moves only when its step is not moved with it.
	 */
	@SuppressWarnings("unchecked")
	protected Command createChangeConstraintCommand(ChangeBoundsRequest request,
			EditPart child, Object constraint) {
		Rectangle rect = (Rectangle) constraint;
		if (child instanceof StepEditPart)
			return new StepSetConstraintCommand(request, child, rect);
		if (child instanceof SimpleHandlerEditPart) {
			// The figure also spans the line to the step, so the circle's centre moves by the
			// offset of the new bounds from the old.
			SimpleHandlerEditPart handler = (SimpleHandlerEditPart) child;
			Point center = LJUtils.ljPtToD2DPt(handler.getModel().getLocation());
			center.translate(rect.getLocation().getDifference(handler.getFigure().getBounds().getLocation()));
			return new SimpleHandlerSetConstraintCommand(handler.getModel(), center);
		}
		if (child instanceof PostItEditPart)
			return new PostItSetConstraintCommand((PostItEditPart) child, rect);
		if (child instanceof DecorationEditPart
				&& ((DecorationEditPart) child).shouldMoveWith(request.getEditParts()))
			return new DecoratorSetConstraintCommand((DecorationEditPart) child, rect);
		return null;
	}

	/**
	 * Every move carries its request, so the three-argument form does the work.
	 */
	protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
		return null;
	}

	protected EditPolicy createChildEditPolicy(EditPart child) {
		return new NonResizableEditPolicy();
	}
}
