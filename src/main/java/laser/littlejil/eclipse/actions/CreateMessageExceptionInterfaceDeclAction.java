/*
 * A push-button action that, when run on a selection resolving to a StepDeclaration, passes that
 * step to ExceptionMessageInterfaceDialog.createExceptionMessageInterfaceEntry with a null first
 * argument. Any other selection leaves run doing nothing.
 */
package laser.littlejil.eclipse.actions;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.dialogs.ExceptionMessageInterfaceDialog;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.StructureNode;

import org.eclipse.jface.action.Action;

public class CreateMessageExceptionInterfaceDeclAction extends SelectionTrackerAction {

	public CreateMessageExceptionInterfaceDeclAction() {
		super("Add Message/Exception", Action.AS_PUSH_BUTTON);
	}

	@Override
	public void run() {
		StructureNode node = LJUtils.getStructureNodeForSelection(getSelection());
		if (node != null && node instanceof StepDeclaration) {
			ExceptionMessageInterfaceDialog.createExceptionMessageInterfaceEntry(null, (StepDeclaration) node);
		}
	}

}
