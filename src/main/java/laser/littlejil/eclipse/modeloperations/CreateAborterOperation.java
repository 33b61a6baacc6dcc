/*
 * Undoable addition of an aborter descriptor to a step's aborter list through ChildListOperation;
 * with add false it removes one instead. Whether the aborter is already present is decided by
 * List.contains, so by the descriptor's equals.
 */
package laser.littlejil.eclipse.modeloperations;

import java.util.List;

import laser.lj.ast.structure.StepDeclaration;
import laser.lj.template.AggregateInstanceDescriptor;

/**
 * Adds an aborter (a message type that aborts the step) as the last aborter of a step.
 */
public class CreateAborterOperation extends ChildListOperation<AggregateInstanceDescriptor> {

	private laser.lj.ast.structure.mutable.StepDeclaration step;

	public CreateAborterOperation(StepDeclaration step, AggregateInstanceDescriptor aborter) {
		this("Add Aborter", step, aborter, true);
	}

	/**
	 * The step must be the mutable kind, or the cast below throws ClassCastException.
	 */
	protected CreateAborterOperation(String label, StepDeclaration step, AggregateInstanceDescriptor aborter, boolean add) {
		super(label, aborter, add, -1);
		this.step = (laser.lj.ast.structure.mutable.StepDeclaration) step;
	}

	protected List<?> list() {
		return step.getAborters();
	}

	protected void insert(int index) {
		// With -1 the index equals the current number of aborters, so the descriptor is appended.
		step.addAborter(index, element);
	}

	protected void remove() {
		step.removeAborter(element);
	}
}
