package laser.littlejil.eclipse.editor.commands;

import java.util.Map;

import laser.littlejil.eclipse.editor.parts.StepEditPart;
import laser.littlejil.eclipse.modeloperations.ISpatialStepOrderingProvider;
import laser.littlejil.eclipse.modeloperations.MoveStepOperation;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.ReactionConnector;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.SubstepConnector;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.requests.ChangeBoundsRequest;

/**
 * Moves a step to the center of its new bounds and passes along the sibling ordering of the
 * connector that holds it, so the move can update the step's position among its siblings. The
 * ordering comes from the edit part of the connector's source step, found through the viewer's
 * edit part registry.
 */
public class StepSetConstraintCommand extends VJOpCommand {

	
	public StepSetConstraintCommand(ChangeBoundsRequest req, EditPart child, Rectangle constraint) {
		setLabel("Moved Step");
		ISpatialStepOrderingProvider prov = null;

		try {
			Step childStep = (Step) FactoryFactory.createASTNodeAdapterFactory().wrapAsStructureNode(
					((StepEditPart) child).getModel());
			// A step with no enclosing connector, or a failed wrap, leaves the ordering provider
			// null.
			Connector conn = childStep.getEnclosingConnector();
			if (conn != null) {
				// The connector's source is a structure node, so it is wrapped back to its spatial
				// node in the moved step's own diagram; that node is the registry key.
				Locatable l = (Locatable) FactoryFactory.createASTNodeAdapterFactory().wrapAsSpatialNode(
						conn.getSource(),
						((StepEditPart) child).getModel().getEnclosingDiagram());
				Map partReg = child.getRoot().getViewer().getEditPartRegistry();
				StepEditPart part = ((StepEditPart) partReg.get(l));
				// Substep and reaction connectors use their own orderings, and every other kind
				// uses the handler ordering.
				if (conn instanceof SubstepConnector) prov = part.getSubstepOrdering();
				else if (conn instanceof ReactionConnector) prov = part.getReactionOrdering();
				else prov = part.getHandlerOrdering();
			}
		} catch (NoSuchAdapterForNodeException nafnf) {
		}
		// The operation gets the center of the constraint, not its top-left corner.
		this.setOperation(new MoveStepOperation(
				((StepEditPart) child).getModel(),
				constraint.getCenter().x,
				constraint.getCenter().y,
				prov
		));

	}

}
