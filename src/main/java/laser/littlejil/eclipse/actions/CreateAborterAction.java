/*
 * A push-button action that, when run on a selection resolving to a StepDeclaration, passes that
 * step to AborterDialog.createAborterEntry with a null first argument; any other selection does
 * nothing.
 */
package laser.littlejil.eclipse.actions;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.dialogs.AborterDialog;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.StructureNode;

import org.eclipse.jface.action.Action;

public class CreateAborterAction extends SelectionTrackerAction {

	public CreateAborterAction() {
		super("Add Aborter", Action.AS_PUSH_BUTTON);
	}

	@Override
	public void run() {
		StructureNode node = LJUtils.getStructureNodeForSelection(getSelection());
		if (node != null && node instanceof StepDeclaration) {
			AborterDialog.createAborterEntry(null, (StepDeclaration) node);
		}
	}
	
}
