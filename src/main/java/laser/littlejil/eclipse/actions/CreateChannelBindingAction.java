/*
 * Creates a new channel binding on the connector behind the current selection. run resolves the
 * selection to a structure node, casts it to Connector and runs an AddNewChannelBindingOperation
 * through ModelManager.ExecuteOperation. The constructor takes the selection provider the action
 * is built with.
 */
package laser.littlejil.eclipse.actions;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.modeloperations.AddNewChannelBindingOperation;
import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.StructureNode;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelectionProvider;

public class CreateChannelBindingAction extends SelectionTrackerAction {

	public CreateChannelBindingAction(ISelectionProvider prov) {
		super("Create new Channel Binding", Action.AS_UNSPECIFIED, prov);
	}

	@Override
	public void run() {
		StructureNode node = LJUtils.getStructureNodeForSelection(getSelection());
		ModelManager.ExecuteOperation(new AddNewChannelBindingOperation((Connector)node));
	}

}
