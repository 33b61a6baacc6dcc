/*
 * A push-button action that, when run on a selection resolving to a StepDeclaration, passes that
 * step to ResourceAcquisitionDialog.createResourceAcquisitionEntry with a null first argument; any
 * other selection does nothing.
 */
package laser.littlejil.eclipse.actions;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.dialogs.ResourceAcquisitionDialog;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.StructureNode;

import org.eclipse.jface.action.Action;

public class CreateResourceAcquisitionAction extends SelectionTrackerAction {

	public CreateResourceAcquisitionAction() {
		super("Add Resource Acquisition", Action.AS_PUSH_BUTTON);
	}

	@Override
	public void run() {
		StructureNode node = LJUtils.getStructureNodeForSelection(getSelection());
		if(node != null && node instanceof StepDeclaration) {
			ResourceAcquisitionDialog.createResourceAcquisitionEntry(null, (StepDeclaration) node);
		}
	}
}
