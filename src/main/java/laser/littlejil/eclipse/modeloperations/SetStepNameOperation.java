/*
 * Renames a step declaration undoably: execute saves the name get returns, then sets the new one,
 * and undo sets the saved name back.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.structure.StepDeclaration;

/**
 * Renames a step declaration.
 */
public class SetStepNameOperation extends SetPropertyOperation<String> {

	private StepDeclaration step;

	public SetStepNameOperation(StepDeclaration step, String name) {
		super("Rename Step", name);
		this.step = step;
	}

	protected String get() {
		return step.getStepName();
	}

	protected void set(String value) {
		((laser.lj.ast.structure.mutable.StepDeclaration) step).setStepName(value);
	}
}
