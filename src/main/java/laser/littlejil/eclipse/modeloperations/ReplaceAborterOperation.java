/*
 * Swaps one aborter of a step for another as an undoable step, keeping its place in the aborter
 * list both ways.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.structure.StepDeclaration;
import laser.lj.template.AggregateInstanceDescriptor;

/**
 * Replaces an aborter of a step by another at the same position.
 */
public class ReplaceAborterOperation extends LJModelOperation {

	private laser.lj.ast.structure.mutable.StepDeclaration step;
	private AggregateInstanceDescriptor oldAborter;
	private AggregateInstanceDescriptor newAborter;
	private int index;

	public ReplaceAborterOperation(StepDeclaration step, AggregateInstanceDescriptor oldAborter,
			AggregateInstanceDescriptor newAborter) {
		super("Replace Aborter");
		this.step = (laser.lj.ast.structure.mutable.StepDeclaration) step;
		this.oldAborter = oldAborter;
		this.newAborter = newAborter;
	}

	protected void doExecute() {
		// The index is taken before removal so both inserts land where the old aborter was: with
		// [a, old, c], index 1 gives [a, new, c].
		index = step.getAborters().indexOf(oldAborter);
		step.removeAborter(oldAborter);
		step.addAborter(index, newAborter);
	}

	protected void doUndo() {
		step.removeAborter(newAborter);
		step.addAborter(index, oldAborter);
	}
}
