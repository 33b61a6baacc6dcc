package laser.littlejil.eclipse.modeloperations;

import laser.littlejil.eclipse.LJUtils;
import laser.lj.ast.structure.StepDeclaration;

/**
 * Exports a process fragment of its module by name.
 */
public class AddFragmentToExportedList extends AddExportedStepNameOperation {

	public AddFragmentToExportedList(StepDeclaration decl) {
		super(decl.getStepName(), LJUtils.getModule(decl));
	}
}
