/*
 * A push-button action labelled for deleting a connector that only tracks its enabled state. It
 * starts disabled, and selectionChanged enables it while the selection resolves to a Connector; it
 * defines no run of its own.
 */
package laser.littlejil.eclipse.actions;

import laser.littlejil.eclipse.LJUtils;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.StructureNode;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.SelectionChangedEvent;

public class DeleteConnectorAction extends SelectionTrackerAction {
	
	public DeleteConnectorAction() {
		super("Delete Conn", Action.AS_PUSH_BUTTON);
		this.setEnabled(false);
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		StructureNode node = LJUtils.getStructureNodeForSelection(event.getSelection());
		if(node != null && node instanceof Connector) {
			setEnabled(true);
		}
		else {
			setEnabled(false);
		}
	}
}
