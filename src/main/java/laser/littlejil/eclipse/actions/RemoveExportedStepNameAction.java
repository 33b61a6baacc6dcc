/*
 * Runs a RemoveExportedStepNameOperation for the stored step name and module through ModelManager.
 */
package laser.littlejil.eclipse.actions;

import laser.littlejil.eclipse.modeloperations.RemoveExportedStepNameOperation;
import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.structure.Module;

import org.eclipse.jface.action.Action;

public class RemoveExportedStepNameAction extends Action {
	Module m;
	String stepName;
	/**
	 * Arguments come name first and module second, the opposite of the field order.
	 */
	public RemoveExportedStepNameAction(String name, Module m) {
		super("Remove Export");
		this.m = m;
		stepName = name;
	}

	public void run() {
		ModelManager.ExecuteOperation(new RemoveExportedStepNameOperation(stepName, m));
	}
}
