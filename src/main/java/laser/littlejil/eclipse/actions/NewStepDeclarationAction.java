package laser.littlejil.eclipse.actions;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.dialogs.CreateStepDialog;
import laser.littlejil.eclipse.modeloperations.CreateStepDeclarationOperation;
import laser.littlejil.eclipse.placeholders.ModuleItemContainer;
import laser.littlejil.eclipse.project.ModelManager;
import laser.littlejil.eclipse.project.ModuleFile;
import laser.lj.ast.structure.StructureNode;
import laser.lj.ast.structure.mutable.Module;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.PlatformUI;

/**
 * Action that creates a step declaration in the module of the current selection.
 */
public class NewStepDeclarationAction extends SelectionTrackerAction {
	/**
	 * Set on each selection change, and left unchanged when the selection has no structure node.
	 * No initializer, so the module of the selection replayed by the super constructor is kept.
	 */
	Module module;
	public NewStepDeclarationAction() {
		super("Add Step");
	}
	public NewStepDeclarationAction(ISelectionProvider prov) {
		super("Add Step", SelectionTrackerAction.AS_PUSH_BUTTON, prov);
	}
	public void run() {
		CreateStepDialog dialog = new CreateStepDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
				module, null);	
		dialog.setBlockOnOpen(true);
		int ret = dialog.open();
		// Only OK creates the step, in the module captured at the last selection change, under the chosen parent.
		if (ret == CreateStepDialog.OK) {
			CreateStepDeclarationOperation op = new CreateStepDeclarationOperation(dialog.getName(), dialog.getSelectedStepKind(),
					module, dialog.getParentStep(), dialog.getConnclass());
			ModelManager.ExecuteOperation(op);
		}
	}
	public void selectionChanged(final SelectionChangedEvent event)
	{
		super.selectionChanged(event);
		// A module file or its Process Fragments container stands for the module.
		Object sel = event.getSelection();
		if (sel instanceof IStructuredSelection)
			sel = ((IStructuredSelection)sel).getFirstElement();
		if (sel instanceof ModuleFile)
			sel = ((ModuleFile)sel).getModule();
		if (sel instanceof ModuleItemContainer && ((ModuleItemContainer)sel).getMode() == ModuleItemContainer.Mode.FRAGMENTS)
			sel = ((ModuleItemContainer)sel).getModule();
		// The appropriate StructureNode for this selection
		StructureNode astNode = LJUtils.getStructureNodeForSelection(sel);
		if (astNode == null) {
			this.setEnabled(false);
			return;			// No StructureNode corresponding to this selection
		}
		// The action is disabled when the selected structure node belongs to no module.
		module = (Module)LJUtils.getModule(astNode);
		if (module != null)
			this.setEnabled(true);
		else
			this.setEnabled(false);

	}

}
