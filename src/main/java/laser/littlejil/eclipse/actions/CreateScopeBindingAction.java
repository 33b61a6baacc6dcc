/*
 * Creates a new scope binding on the connector behind the current selection. run resolves the
 * selection to a structure node, casts it to Connector and runs an AddNewScopeBindingOperation
 * through ModelManager.ExecuteOperation. The constructor takes the selection provider the action
 * is built with.
 */
package laser.littlejil.eclipse.actions;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.modeloperations.AddNewScopeBindingOperation;
import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.StructureNode;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelectionProvider;

public class CreateScopeBindingAction extends SelectionTrackerAction {

	public CreateScopeBindingAction(ISelectionProvider prov) {
		super("Create New Scope Binding", Action.AS_UNSPECIFIED, prov);
	}

	@Override
	public void run() {
		StructureNode node = LJUtils.getStructureNodeForSelection(getSelection());
		ModelManager.ExecuteOperation(new AddNewScopeBindingOperation((Connector) node));
	}

}
