/*
 * A push-button action that, when run on a selection resolving to a StepDeclaration, passes that
 * step to ChannelDialog.createChannelEntry with a null first argument; any other selection does
 * nothing.
 */
package laser.littlejil.eclipse.actions;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.dialogs.ChannelDialog;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.StructureNode;

import org.eclipse.jface.action.Action;

public class CreateChannelInterfaceDeclAction extends SelectionTrackerAction {

	public CreateChannelInterfaceDeclAction() {
		super("Add Channel", Action.AS_PUSH_BUTTON);
	}
	
	public void run() {
		StructureNode node = LJUtils.getStructureNodeForSelection(getSelection());
		if (node != null && node instanceof StepDeclaration) {
			ChannelDialog.createChannelEntry(null, (StepDeclaration) node);
		}
	}
	
}
