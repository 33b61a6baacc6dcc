/*
 * Deletes either an aborter or an interface declaration, depending on the selection. When the
 * first element of a structured selection is an AborterWrapper, a DeleteAborterOperation is built
 * from its step and description. Otherwise, a selection resolving to an InterfaceDeclaration gets
 * a DeleteInterfaceDeclarationOperation. selectionChanged enables the action for the same two
 * cases, and both deletions go through ModelManager.ExecuteOperation.
 */
package laser.littlejil.eclipse.actions;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.modeloperations.DeleteAborterOperation;
import laser.littlejil.eclipse.modeloperations.DeleteInterfaceDeclarationOperation;
import laser.littlejil.eclipse.project.ModelManager;
import laser.littlejil.eclipse.views.interfaceeditor.AborterWrapper;
import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.ast.structure.StructureNode;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

public class DeleteInterfaceDeclarationAction extends SelectionTrackerAction {


	public DeleteInterfaceDeclarationAction (){
		// Uses the single-argument superclass constructor, while the provider variant passes
		// AS_PUSH_BUTTON explicitly.
		super("Delete Interface Declaration");
	}
	
	public DeleteInterfaceDeclarationAction(ISelectionProvider prov){
		super("Delete Interface Declaration", Action.AS_PUSH_BUTTON, prov);
	}
	
	@Override
	public void run() {
		// The wrapper is taken straight from the selection's first element. Only other selections
		// go through the structure-node lookup, and anything that is not an InterfaceDeclaration
		// does nothing.
		if (getSelection() instanceof IStructuredSelection && ((IStructuredSelection)getSelection()).getFirstElement() instanceof AborterWrapper){
			AborterWrapper wrapper = (AborterWrapper) ((IStructuredSelection)getSelection()).getFirstElement();
			ModelManager.ExecuteOperation(new DeleteAborterOperation(wrapper.getStep(), wrapper.getDesc()));
		} else {		
			//get the currently selected interface declaration
			StructureNode node = LJUtils.getStructureNodeForSelection(getSelection());
			if(node instanceof InterfaceDeclaration) {
				ModelManager.ExecuteOperation(new DeleteInterfaceDeclarationOperation((InterfaceDeclaration)node));
			}
		}
	}
	
	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		super.selectionChanged(event);
		
		// The tests run in the same order as in run, so the enabled state matches what run would
		// delete.
		if (event.getSelection() instanceof IStructuredSelection && ((IStructuredSelection)event.getSelection()).getFirstElement() instanceof AborterWrapper) {
			setEnabled(true);
		} else {
			StructureNode node = LJUtils.getStructureNodeForSelection(event.getSelection());
			if (node instanceof InterfaceDeclaration){				
				setEnabled(true);
			} else {
				setEnabled(false);
			}
		}
	}
}
