/*
 * Object contribution that shows or hides the handlers of selected spatial step declarations by
 * updating each step's elided-state annotation. A checked action means handlers are shown:
 * selectionChanged checks it when handlers are not elided, and run stores handlersElided as the
 * opposite of the checked state.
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

public class ToggleHandlerVisibilityDelegate implements IObjectActionDelegate {
	ISelection selection;
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	public void run(IAction action) {
		if (selection instanceof IStructuredSelection) {
			Iterator<Object> itr = ((IStructuredSelection)selection).iterator();
			while (itr.hasNext()) {
				Object sel = itr.next();
				SpatialNode node = LJUtils.getSpatialNodeForSelection(sel);
				if (node != null && node instanceof StepDeclaration) {
					// A new annotation is built from the current state, its handlers flag is set,
					// and it is stored back through LJUtils.setElidedState.
					ElidedStateAnnotation state = new ElidedStateAnnotation(LJUtils.getElidedState((StepDeclaration)node));
					state.setHandlersElided(!action.isChecked());
					LJUtils.setElidedState((StepDeclaration)node, state);
				}
			}
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;
		if (selection instanceof IStructuredSelection) {
			Iterator<Object> itr = ((IStructuredSelection)selection).iterator();
			boolean enabled = true;
			while (itr.hasNext()) {
				Object sel = itr.next();
				SpatialNode node = LJUtils.getSpatialNodeForSelection(sel);
				// Any element that is not a spatial step disables the action, but the loop keeps
				// going; the check mark follows the last step seen.
				if (node != null && node instanceof StepDeclaration) {
					ElidedStateAnnotation state = LJUtils.getElidedState((StepDeclaration)node);
					action.setChecked(!state.isHandlersElided());
				} else {
					enabled = false;
				}
			}
			action.setEnabled(enabled);
		} else {
			action.setEnabled(false);
		}
	}

}
