package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.structure.Module;

/**
 * Removes a step name from the names a module imports.
 */
public class RemoveImportedStepNameOperation extends AddImportedStepNameOperation {

	public RemoveImportedStepNameOperation(String stepName, Module module) {
		super("Remove Import", stepName, module, false);
	}
}
