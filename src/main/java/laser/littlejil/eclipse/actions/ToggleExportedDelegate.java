/*
 * Object contribution that flips, for each selected step declaration, whether its name is among
 * its module's exported process fragments. selectionChanged enables the action only when every
 * selected element maps to a step declaration with no enclosing connector, and sets the check mark
 * from the export list. run then adds or removes each step separately, executing one ModelManager
 * operation per step.
 */
package laser.littlejil.eclipse.actions;

import java.util.Iterator;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.modeloperations.AddFragmentToExportedList;
import laser.littlejil.eclipse.modeloperations.RemoveFragmentFromExportedList;
import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.StepDeclaration;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class ToggleExportedDelegate implements IObjectActionDelegate {
	ISelection selection;
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	public void run(IAction action) {
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection sel = (IStructuredSelection) selection;
			// Each step is toggled independently: with A exported and B not, run removes A and
			// adds B in two separate operations.
			Iterator<Object> itr = sel.iterator();
			while (itr.hasNext()) {
				Object selElement = itr.next();
				selElement = LJUtils.getStructureNodeForSelection(selElement);
				if (selElement instanceof StepDeclaration) {
					StepDeclaration decl = (StepDeclaration)selElement;
					Module module = LJUtils.getModule(decl);
					if (module.getExportedProcessFragments().contains(decl.getStepName()))
						ModelManager.ExecuteOperation(new RemoveFragmentFromExportedList(decl));
					else
						ModelManager.ExecuteOperation(new AddFragmentToExportedList(decl));
				}
			}
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;
		// Enabled by default, so an empty structured selection leaves the action enabled.
		action.setEnabled(true);
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection sel = (IStructuredSelection) selection;
			Iterator<Object> itr = sel.iterator();
			while (itr.hasNext()) {
				Object selElement = itr.next();
				selElement = LJUtils.getStructureNodeForSelection(selElement);
				if (!(selElement instanceof StepDeclaration) ||
						((StepDeclaration)selElement).getEnclosingConnector() != null) {
					action.setEnabled(false);
					return;
				}
				Module module = LJUtils.getModule((StepDeclaration)selElement);
				// Set on every pass, so with several steps the check mark reflects the last one.
				if (module.getExportedProcessFragments().contains(((StepDeclaration)selElement).getStepName()))
					action.setChecked(true);
				else
					action.setChecked(false);
			}
		} else 
			action.setEnabled(false);


	}

}
