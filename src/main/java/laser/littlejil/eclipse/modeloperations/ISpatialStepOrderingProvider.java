package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.spatial.Step;

/**
 * Gives the structural index that the spatial position of a child step corresponds to, among the
 * children of one kind (substeps, reactions or handlers) of a parent step.
 */
public interface ISpatialStepOrderingProvider {

	/** The index of a new child drawn at the given step's location. */
	int indexOfNewStep(Step step);

	/** The index the given child would have after being moved to (x, y). */
	int indexForStepMove(Step step, int x, int y);
}
