package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.structure.StepDeclaration;

/**
 * Renames a step declaration from the diagram; the same change as SetStepNameOperation.
 */
public class RenameStepOperation extends SetStepNameOperation {

	public RenameStepOperation(StepDeclaration step, String name) {
		super(step, name);
	}
}
