package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.structure.StepDeclaration;
import laser.lj.template.AggregateInstanceDescriptor;

/**
 * Removes an aborter from a step; undo puts it back at its position.
 */
public class DeleteAborterOperation extends CreateAborterOperation {

	public DeleteAborterOperation(StepDeclaration step, AggregateInstanceDescriptor aborter) {
		super("Delete Aborter", step, aborter, false);
	}
}
