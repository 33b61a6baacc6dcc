/*
 * Deletes the selected diagram or step after a confirmation dialog. For enablement, a selection
 * resolving to a Diagram spatial node is checked first, then one resolving to a Step structure
 * node, and anything else disables the action. On run, a diagram is first closed in every open
 * editor and then removed. A StepReference is deleted directly, and a StepDeclaration asks whether
 * its children go too. Each deletion runs through ModelManager.ExecuteOperation.
 */
package laser.littlejil.eclipse.actions;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.editor.EditorPlugin;
import laser.littlejil.eclipse.modeloperations.DeleteDiagramOperation;
import laser.littlejil.eclipse.modeloperations.DeleteStepDeclarationOperation;
import laser.littlejil.eclipse.modeloperations.DeleteStepReferenceOperation;
import laser.littlejil.eclipse.modeloperations.DeleteStepTree;
import laser.littlejil.eclipse.persistence.DiagramEditorInput;
import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.SpatialNode;
import laser.lj.ast.structure.StepReference;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.StructureNode;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class DeleteElementAction extends SelectionTrackerAction {

	public DeleteElementAction() {
		super("Delete", Action.AS_PUSH_BUTTON);
		// Applies to the selection available at construction the same Diagram-then-Step test that
		// selectionChanged applies to later events.
		if(getSelection() instanceof IStructuredSelection && (LJUtils.getSpatialNodeForSelection(getSelection()) instanceof Diagram || LJUtils.getStructureNodeForSelection(getSelection()) instanceof Step)) {
			this.setEnabled(true);
		}
		else {
			this.setEnabled(false);
		}
		setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_TOOL_DELETE));
		setDisabledImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_TOOL_DELETE_DISABLED));
	}
	
	/**
	 * Unlike the no-argument constructor, this one sets no enabled state, leaving whatever the
	 * superclass constructor set until the first selection event.
	 */
	public DeleteElementAction (ISelectionProvider prov){
		super("Delete", Action.AS_PUSH_BUTTON, prov);
		setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_TOOL_DELETE));
		setDisabledImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_TOOL_DELETE_DISABLED));
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		// The superclass handler runs first, then the enabled state is decided from the event's
		// own selection.
		super.selectionChanged(event);
		SpatialNode node = LJUtils.getSpatialNodeForSelection(event.getSelection());
		if(node instanceof Diagram) {
			setEnabled(true);
		}
		else {
			StructureNode stnode = LJUtils.getStructureNodeForSelection(event.getSelection());
			if(stnode instanceof Step) {
				setEnabled(true);
			}
			else {
				setEnabled(false);
			}
		}
	}

	@Override
	public void run() {		
		// A null parent shell is passed; declining ends run with nothing changed.
		boolean ok = MessageDialog.openConfirm(null, "Confirm Delete", "Are you sure you wish to delete the selected item?");
			
		if (ok) {
			SpatialNode node = LJUtils.getSpatialNodeForSelection(getSelection());
			if(node instanceof Diagram) {
				// close every open editor showing this diagram before deleting it
				for(IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
					for(IWorkbenchPage page : window.getPages()) {
						for(IEditorReference ref : page.getEditorReferences()) {
							// A PartInitException from looking up an editor skips only that
							// editor, and the loops continue.
							try {
								// Only editors whose input is a DiagramEditorInput for this same
								// diagram, compared with equals, are closed; getEditor(true)
								// restores the editor if needed, and false closes it without
								// saving.
								if(ref.getEditorInput() instanceof DiagramEditorInput && ((DiagramEditorInput) ref.getEditorInput()).getDiagram().equals(node)) {
									page.closeEditor(ref.getEditor(true), false);
								}
							} catch (PartInitException e) {
							}
						}
					}
				}
				ModelManager.ExecuteOperation(new DeleteDiagramOperation((Diagram)node));
				// Returning here keeps a diagram selection from also being tested as a structure
				// node.
				return;
			}
			StructureNode stnode = LJUtils.getStructureNodeForSelection(getSelection());
			if(stnode instanceof Step) {
				// StepReference is tested before StepDeclaration, and a Step of neither type is
				// not deleted.
				if(stnode instanceof StepReference) {
					ModelManager.ExecuteOperation(new DeleteStepReferenceOperation((laser.lj.ast.structure.StepReference)stnode));
				}
				else if(stnode instanceof StepDeclaration) {
					IPreferenceStore settings = EditorPlugin.getDefault().getPreferenceStore();
					// A null parent shell is passed, the toggle starts unchecked, and the plugin's
					// preference store and key are handed to the dialog.
					MessageDialogWithToggle d = MessageDialogWithToggle.openYesNoCancelQuestion(null, "Delete Children", "Do you wish to delete this step's children?", "Remember my choice (Not Implemented)", false, settings, "rememberDeleteChildrenChoice");
					// Yes deletes the step with its children, No deletes only the declaration, and
					// Cancel or closing the dialog deletes nothing.
					if (d.getReturnCode() == IDialogConstants.YES_ID) {
						// delete the step together with its children
						ModelManager.ExecuteOperation(new DeleteStepTree((StepDeclaration)stnode));
					}
					else if (d.getReturnCode() == IDialogConstants.NO_ID){
						// delete only declaration
						ModelManager.ExecuteOperation(new DeleteStepDeclarationOperation((StepDeclaration)stnode));
					}
				}
			}
		}
	}
}
