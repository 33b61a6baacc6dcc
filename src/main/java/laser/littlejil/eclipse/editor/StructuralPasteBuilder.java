package laser.littlejil.eclipse.editor;

import java.util.HashSet;
import java.util.Set;

import laser.littlejil.eclipse.modeloperations.CompositeModelOperation;
import laser.littlejil.eclipse.modeloperations.CreateSpatialSimpleHandlerOperation;
import laser.littlejil.eclipse.modeloperations.CreateSpatialStepDeclarationOperation;
import laser.littlejil.eclipse.modeloperations.CreateSpatialStepReferenceOperation;
import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.SimpleHandlerConnector;
import laser.lj.ast.spatial.StepReference;
import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.StepDeclaration;

import org.eclipse.draw2d.geometry.Point;

/**
 * A utility class used to make a set of steps from
 * structural Little-JIL
 */
public class StructuralPasteBuilder {

	CompositeModelOperation op = new CompositeModelOperation("Paste Structure");
	Diagram diag;

	/**
	 * The step reciever is passed in to the step layout manager's layoutTree
	 * method. It creates the spatial elements as the tree is travsersed.
	 *
	 * @see StructuralPasteBuilder#createSpatialRep(Step, Point, Diagram)
	 */
	private class StepReciever implements StepLayoutManager.LayoutModifier {

		/**
		 * Structural steps that already have a spatial element on the diagram.
		 */
		private Set<Step> steps = new HashSet<Step>();

		/**
		 * Simple handlers that already have a spatial element on the diagram.
		 */
		private Set<HandlerConnector> handlers = new HashSet<HandlerConnector>();

		private StepReciever(Diagram diagram) {
			for(Locatable locatable : diagram.getLocatables()) {
				if (locatable instanceof laser.lj.ast.spatial.StepDeclaration) {
					steps.add(((laser.lj.ast.spatial.StepDeclaration)locatable).getStructuralStepDeclaration());
				} else if (locatable instanceof StepReference) {
					steps.add(((StepReference)locatable).getStructuralStepReference());
				} else if (locatable instanceof SimpleHandlerConnector) {
					handlers.add(((SimpleHandlerConnector)locatable).getHandlerConnector());
				}
			}
		}

		public void modifyLocationForStep(Step step, Point newLoc) {
			// Only steps not yet on the diagram are created. Existing ones keep their current
			// location.
			if (!steps.contains(step)) {
				if (step instanceof StepDeclaration) {
					op.addOp(new CreateSpatialStepDeclarationOperation((StepDeclaration) step,
							diag, new laser.lj.ast.spatial.Point(newLoc.x, newLoc.y)));
				} else if (step instanceof laser.lj.ast.structure.StepReference) {
					op.addOp(new CreateSpatialStepReferenceOperation(
							(laser.lj.ast.structure.StepReference) step,
							diag, new laser.lj.ast.spatial.Point(newLoc.x, newLoc.y)));
				}
			}
		}

		public void modifyLocationForSimpleHandler(HandlerConnector conn,
				Point newLoc) {
			// Like steps, only simple handlers not yet on the diagram are created.
			if (!handlers.contains(conn))
				op.addOp(new CreateSpatialSimpleHandlerOperation(diag, conn,
						new laser.lj.ast.spatial.Point(newLoc.x, newLoc.y)));
		}
	}

	public StructuralPasteBuilder(Diagram diag) {
	}

	/**
	 * Creates a spatial representaton from a set of steps.
	 */
	public void createSpatialRep(Step s,Point rootLoc,Diagram diag) {
		// Must be set before layout, since the receiver's operations read diag.
		this.diag = diag;
		// Only declarations are laid out. For any other step no operation is run.
		if (s instanceof StepDeclaration) {
			StepLayoutManager manager = new StepLayoutManager();
			manager.layoutTree((StepDeclaration)s, rootLoc,new StepReciever(diag));
			// All creations run as one composite operation.
			ModelManager.ExecuteOperation(op);
		}
	}
}
