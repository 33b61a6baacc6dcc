package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.structure.Module;

/**
 * Removes a step name from the process fragments a module exports.
 */
public class RemoveExportedStepNameOperation extends AddExportedStepNameOperation {

	public RemoveExportedStepNameOperation(String stepName, Module module) {
		super("Remove Export", stepName, module, false);
	}
}
