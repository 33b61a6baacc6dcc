/*
 * Lets the user show or hide the reactions of the selected step declarations from a checkable
 * object action. selectionChanged stores the selection, enables the action only when every
 * selected element resolves to a StepDeclaration, and sets the check mark from a step's stored
 * elided state. run later reads that stored selection, so it relies on selectionChanged having
 * been called first. For each step, run writes back a copy of the elided state whose reactions
 * flag is the inverse of the check mark.
 */
package laser.littlejil.eclipse.actions;

import java.util.Iterator;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.annotations.ElidedStateAnnotation;
import laser.lj.ast.spatial.SpatialNode;
import laser.lj.ast.spatial.StepDeclaration;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class ToggleReactionVisibilityDelegate implements
		IObjectActionDelegate {

	/**
	 * Last selection given to selectionChanged; run iterates it.
	 */
	ISelection selection;

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	@Override
	public void run(IAction action) {
		if( selection instanceof IStructuredSelection )
		{
			for(Iterator<Object> itr = ((IStructuredSelection)selection).iterator(); itr.hasNext(); )
			{
				Object sel = itr.next();
				SpatialNode node = LJUtils.getSpatialNodeForSelection(sel);
				if( node != null && node instanceof StepDeclaration)
				{
					// Copies the stored annotation so that the instance returned by getElidedState
					// is not changed in place before setElidedState receives it.
					ElidedStateAnnotation state = new ElidedStateAnnotation( LJUtils.getElidedState( (StepDeclaration)node ) );
					// A checked action means reactions are shown, so the elided flag is the
					// inverse.
					state.setReactionsElided(!action.isChecked());
					LJUtils.setElidedState((StepDeclaration)node, state);
				}
			}
		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;
		if( selection instanceof IStructuredSelection )
		{
			boolean enabled = true;
			for(Iterator<Object> itr = ((IStructuredSelection)selection).iterator(); itr.hasNext(); )
			{
				Object sel = itr.next();
				SpatialNode node = LJUtils.getSpatialNodeForSelection(sel);
				if( node != null && node instanceof StepDeclaration)
				{
					ElidedStateAnnotation state = LJUtils.getElidedState( (StepDeclaration)node );
					// With several steps selected, each pass overwrites the check mark, so the
					// last step decides it.
					action.setChecked(!state.isReactionsElided());
				}
				else
				{
					// One non-step element disables the action for the whole selection.
					enabled = false;
				}
			}
			action.setEnabled(enabled);
		}
		else
		{
			action.setEnabled(false);
		}

	}

}
