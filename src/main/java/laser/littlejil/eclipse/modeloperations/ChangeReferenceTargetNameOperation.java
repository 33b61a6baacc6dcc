/*
 * Supplies get and set to SetPropertyOperation over the target step name of a step reference.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.structure.StepReference;

/**
 * Changes the name of the step a step reference refers to.
 */
public class ChangeReferenceTargetNameOperation extends SetPropertyOperation<String> {

	private StepReference ref;

	public ChangeReferenceTargetNameOperation(StepReference ref, String targetStepName) {
		this("Change Reference Target", ref, targetStepName);
	}

	protected ChangeReferenceTargetNameOperation(String label, StepReference ref, String targetStepName) {
		super(label, targetStepName);
		this.ref = ref;
	}

	protected String get() {
		return ref.getTargetStepName();
	}

	/**
	 * The reference is cast only when a value is written, so a reference that is not the mutable
	 * kind fails here with ClassCastException, not at construction.
	 */
	protected void set(String value) {
		((laser.lj.ast.structure.mutable.StepReference) ref).setTargetStepName(value);
	}
}
