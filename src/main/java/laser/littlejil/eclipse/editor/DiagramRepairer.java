package laser.littlejil.eclipse.editor;

import java.util.HashSet;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.modeloperations.CompositeModelOperation;
import laser.littlejil.eclipse.modeloperations.CreateSpatialSimpleHandlerOperation;
import laser.littlejil.eclipse.modeloperations.CreateSpatialStepDeclarationOperation;
import laser.littlejil.eclipse.modeloperations.CreateSpatialStepReferenceOperation;
import laser.littlejil.eclipse.modeloperations.MoveSimpleHandlerOperation;
import laser.littlejil.eclipse.modeloperations.MoveStepOperation;
import laser.littlejil.eclipse.modeloperations.RemoveSpatialFromDiagramOperation;
import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.ASTNodeAdapterFactory;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.SimpleHandlerConnector;
import laser.lj.ast.spatial.StepDeclaration;
import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.StepReference;

import org.eclipse.draw2d.geometry.Point;

/**
 * Repairs the spatial data of a diagram by laying out the step tree again:
 * existing spatial nodes are moved, missing ones are created and spatial
 * children that are no longer part of the layout are removed.
 * 
 * A repairer can only be run once.
 */
public class DiagramRepairer {
	/**
	 * Starts as every spatial child of root. Each node the layout reaches is taken out, so
	 * whatever remains afterwards is removed from the diagram.
	 */
	HashSet<Locatable> leftOverChildren = new HashSet<Locatable>();
	StepDeclaration root;
	Diagram diag;
	ASTNodeAdapterFactory adfac = FactoryFactory.createASTNodeAdapterFactory();
	CompositeModelOperation fixOp = new CompositeModelOperation("Repair Diagram");
	
	/**
	 * Set only once the operation has been built without error, so a failed attempt leaves it
	 * false.
	 */
	boolean run = false;
	
	class DiagramModifier implements StepLayoutManager.LayoutModifier 
	{

		/**
		 * Moves the existing spatial connector in diag. If the connector has no spatial node
		 * there, a new one is created at the same location.
		 */
		public void modifyLocationForSimpleHandler(HandlerConnector conn, Point newLoc) {
			laser.lj.ast.spatial.Point newPoint = new laser.lj.ast.spatial.Point(newLoc.x, newLoc.y);
			try {
				SimpleHandlerConnector shconn = (SimpleHandlerConnector)adfac.wrapAsSpatialNode(conn, diag);
				
				leftOverChildren.remove(shconn);
				fixOp.addOp(new MoveSimpleHandlerOperation(shconn, newPoint));
			} catch (NoSuchAdapterForNodeException e) {
				fixOp.addOp(new CreateSpatialSimpleHandlerOperation(diag, conn, newPoint));
			}
		}

		/**
		 * Moves the existing spatial step. If there is none, one is created by structural kind; a
		 * step that is neither a declaration nor a reference gets nothing.
		 */
		public void modifyLocationForStep(Step step, Point newLoc) {
			laser.lj.ast.spatial.Point newPoint = new laser.lj.ast.spatial.Point(newLoc.x, newLoc.y);
			try {
			
				//TO THINK ABOUT: Should I really be getting spatial nodes for their structural counterparts
				//or should I get a diagram for this step, and then get a spatial step from the diagram?
				laser.lj.ast.spatial.Step spatialStep = (laser.lj.ast.spatial.Step) adfac.wrapAsSpatialNode(step, diag);
				leftOverChildren.remove(spatialStep);
				fixOp.addOp(new MoveStepOperation(spatialStep, newPoint.getX(), newPoint.getY()));
			} catch (NoSuchAdapterForNodeException e) {
				if (step instanceof laser.lj.ast.structure.StepDeclaration) {
					fixOp.addOp(new CreateSpatialStepDeclarationOperation((laser.lj.ast.structure.StepDeclaration)step, diag, newPoint));
				} else if (step instanceof StepReference) {
					fixOp.addOp(new CreateSpatialStepReferenceOperation((StepReference)step, diag, newPoint));
				}
			}
		}
	}
	
	public DiagramRepairer(StepDeclaration root) {
		this.root = root;
		this.diag = root.getEnclosingDiagram();
	}
	
	public void fix() {
		// A repairer can't be reused because leftOverChildren and fixOp already hold the first
		// run's contents.
		if (run) throw new IllegalArgumentException("Illegal attempt to reuse a diagram repairer");
		
		// The read lock covers only the reading of the model. It is released on both the error
		// path and the normal path before the operation is executed.
		ModelManager.getLock().readLock().lock();
		try {
			leftOverChildren.addAll(LJUtils.collectSpatialChildren(root));
			StepLayoutManager layMgr = new StepLayoutManager();
			// Layout starts at root's current location, so the root itself stays where it is.
			layMgr.layoutTree(root.getStructuralStepDeclaration(), new Point(root.getLocation().getX(), root.getLocation().getY()), new DiagramModifier());
			for (Locatable l : leftOverChildren) {
				fixOp.addOp(new RemoveSpatialFromDiagramOperation(l));
			}
		} catch (Exception e) {
			EditorPlugin.handleError("Unable to properly repair the diagram", e);
			// A later attempt starts from nothing, not from this one's partial contents.
			leftOverChildren.clear();
			fixOp = new CompositeModelOperation("Repair Diagram");
			ModelManager.getLock().readLock().unlock();
			return;
		}
		run = true;
		ModelManager.getLock().readLock().unlock();
		ModelManager.ExecuteOperation(fixOp);
	}
}
