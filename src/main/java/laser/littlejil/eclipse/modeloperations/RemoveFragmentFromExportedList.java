package laser.littlejil.eclipse.modeloperations;

import laser.littlejil.eclipse.LJUtils;
import laser.lj.ast.structure.StepDeclaration;

/**
 * Stops exporting a process fragment of its module.
 */
public class RemoveFragmentFromExportedList extends RemoveExportedStepNameOperation {

	public RemoveFragmentFromExportedList(StepDeclaration decl) {
		super(decl.getStepName(), LJUtils.getModule(decl));
	}
}
