/*
 * Checks whether the spatial layout of each step declaration on a diagram agrees with the
 * structural order of its children. For each declaration, StepRelativeOrdering sorts its substeps,
 * reactions and handlers by their positions around the parent. Each sorted list is then compared
 * index by index with the structural connector order. Any disagreement marks the declaration
 * inconsistent, and checkDiagram collects it.
 */
package laser.littlejil.eclipse.editor;

import java.util.LinkedList;
import java.util.List;

import laser.littlejil.eclipse.LJUtils;
import laser.lj.ast.ASTNodeAdapterFactory;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Step;
import laser.lj.ast.spatial.StepDeclaration;

public class SpatialStructuralConsistencyChecker {

	/**
	 * Returns a list of step decls that are inconsitent. These step decls
	 * have inconsitent orderings between their substeps,
	 * reactions, or handlers.
	 */
	public List<Step> checkDiagram(Diagram diag) {
		List<Step> inconsistentSteps = new LinkedList<Step>();
		for (Locatable l : diag.getLocatables()) {
			if (l instanceof StepDeclaration) {
				if (!isStepChildLayoutValid((StepDeclaration) l)) {
					inconsistentSteps.add((Step) l);
				}
			}
		}
		return inconsistentSteps;
	}

	/**
	 * Positions must match one for one: lists of different length fail at once, and spatial [B, A]
	 * against structural [A, B] fails at index 0. Each spatial step is wrapped as its structural
	 * node so the two lists can be compared.
	 */
	private boolean sameOrders(List<Step> spatialSteps,
			List<laser.lj.ast.structure.Step> structureSteps) {
		if (spatialSteps.size() != structureSteps.size()) {
			return false;
		}
		ASTNodeAdapterFactory facfac = FactoryFactory.createASTNodeAdapterFactory();
		for(int i = 0;i<spatialSteps.size();i++) {
			try {
				if (!facfac.wrapAsStructureNode(spatialSteps
						.get(i)).equals(structureSteps.get(i))) {
					return false;
				}
			} catch (NoSuchAdapterForNodeException e) {
				return false;
			}
		}
		return true;
	}

	public boolean isStepChildLayoutValid(StepDeclaration decl) {
		// The checks short-circuit, so once one kind is out of order the later kinds are not
		// examined.
		if (substepLayoutValid(decl) && reactionLayoutValid(decl)
				&& handlerLayoutValid(decl)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean substepLayoutValid(StepDeclaration decl) {
		laser.lj.ast.structure.StepDeclaration stdecl = (laser.lj.ast.structure.StepDeclaration) LJUtils
				.getStructureNodeForSelection(decl);
		StepRelativeOrdering ordering = new StepRelativeOrdering(decl,
				StepRelativeOrdering.OrderingConnectionType.SUBSTEPS);

		// Children are sorted by angle around the parent's badge for this connection type as they
		// are added, so getOrderedSteps returns them in angular order.
		ordering.addAllChildren(stdecl.getSubsteps());
		List<Step> steps = ordering.getOrderedSteps();
		
		if (!sameOrders(steps, LJUtils.connectorsToStructureSteps(stdecl
				.getSubsteps()))) {
			return false;
		}
		return true;
	}

	public boolean reactionLayoutValid(StepDeclaration decl) {
		laser.lj.ast.structure.StepDeclaration stdecl = (laser.lj.ast.structure.StepDeclaration) LJUtils
				.getStructureNodeForSelection(decl);
		StepRelativeOrdering ordering = new StepRelativeOrdering(decl,
				StepRelativeOrdering.OrderingConnectionType.REACTIONS);

		ordering.addAllChildren(stdecl.getReactions());
		List<Step> steps = ordering.getOrderedSteps();
		if (!sameOrders(steps, LJUtils.connectorsToStructureSteps(stdecl
				.getReactions()))) {
			return false;
		}
		return true;
	}

	public boolean handlerLayoutValid(StepDeclaration decl) {
		laser.lj.ast.structure.StepDeclaration stdecl = (laser.lj.ast.structure.StepDeclaration) LJUtils
				.getStructureNodeForSelection(decl);
		StepRelativeOrdering ordering = new StepRelativeOrdering(decl,
				StepRelativeOrdering.OrderingConnectionType.HANDLERS);

		ordering.addAllChildren(stdecl.getHandlers());
		List<Step> steps = ordering.getOrderedSteps();
		if (!sameOrders(steps, LJUtils.connectorsToStructureSteps(stdecl
				.getHandlers()))) {
			return false;
		}
		return true;
	}
}
