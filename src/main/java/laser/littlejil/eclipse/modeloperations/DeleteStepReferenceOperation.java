package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.structure.StepReference;

/**
 * Deletes a step reference: its shapes leave every diagram, and it leaves its parent (with its
 * connector) or the module's process fragments.
 */
public class DeleteStepReferenceOperation extends DeleteStepTree {

	public DeleteStepReferenceOperation(StepReference ref) {
		super("Delete Reference", ref);
	}
}
