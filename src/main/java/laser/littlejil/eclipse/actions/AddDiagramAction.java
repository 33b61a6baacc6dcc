package laser.littlejil.eclipse.actions;

import laser.littlejil.eclipse.modeloperations.CreateDiagramOperation;
import laser.littlejil.eclipse.placeholders.ModuleItemContainer;
import laser.littlejil.eclipse.project.ModelManager;
import laser.littlejil.eclipse.project.ModuleFile;
import laser.lj.ast.structure.Module;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

public class AddDiagramAction extends SelectionTrackerAction{
	public AddDiagramAction() 
	{
		super("Add Diagram", IAction.AS_PUSH_BUTTON);
	}

	public AddDiagramAction(ISelectionProvider prov)
	{
		super("Add Diagram", IAction.AS_PUSH_BUTTON, prov);
	}
	
	@Override
	public void run()
	{
		// Assumes the current selection is structured. mod stays null when the first element is
		// neither a module, its file, nor a module container.
		Object sel = ((IStructuredSelection) getSelection()).getFirstElement();
		if (sel instanceof ModuleFile)
			sel = ((ModuleFile) sel).getModule();
		Module mod = null;
		if (sel instanceof ModuleItemContainer)
			mod = ((ModuleItemContainer) sel).getModule();
		if(sel instanceof Module)
			mod = (Module)sel;
		ModelManager.ExecuteOperation(new CreateDiagramOperation(mod));
	}
	
	@Override
	public void selectionChanged(SelectionChangedEvent event)
	{
		super.selectionChanged(event);
		if(event.getSelection() instanceof IStructuredSelection)
		{
			IStructuredSelection sel = (IStructuredSelection) event.getSelection();
			// A module container enables the action only in diagrams mode, while a module or its
			// file enables it always.
			if(sel.getFirstElement() instanceof ModuleItemContainer && ((ModuleItemContainer)sel.getFirstElement()).getMode().equals(ModuleItemContainer.Mode.DIAGRAMS))
			{
				setEnabled(true);
			}
			else if(sel.getFirstElement() instanceof Module || sel.getFirstElement() instanceof ModuleFile)
			{
				setEnabled(true);
			}
			else
			{
				setEnabled(false);
			}
		} 
		else 
		{
			setEnabled(false);
		}
	}
}
