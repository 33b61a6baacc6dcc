package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.StepDeclaration.StepKind;

/**
 * Changes the kind of a step declaration; it cannot execute without a kind.
 */
public class SetStepKindOperation extends SetPropertyOperation<StepKind> {

	private StepDeclaration step;

	public SetStepKindOperation(StepDeclaration step, StepKind kind) {
		super("Set Step Kind", kind);
		this.step = step;
	}

	public boolean canExecute() {
		return newValue != null;
	}

	protected StepKind get() {
		return step.getStepKind();
	}

	protected void set(StepKind value) {
		((laser.lj.ast.structure.mutable.StepDeclaration) step).setStepKind(value);
	}
}
