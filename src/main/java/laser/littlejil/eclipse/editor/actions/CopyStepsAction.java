/*
 * Copies the single selected step into the shared Clipboard, and enables itself only when exactly
 * one StepEditPart is selected.
 */
package laser.littlejil.eclipse.editor.actions;

import laser.littlejil.eclipse.editor.SpatialEditor;
import laser.littlejil.eclipse.editor.clipboard.Clipboard;
import laser.littlejil.eclipse.editor.parts.StepEditPart;
import laser.lj.ast.spatial.Step;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.actions.ActionFactory;

public class CopyStepsAction extends SelectionAction {

	public CopyStepsAction(SpatialEditor part) {
		super(part);		
		setId(ActionFactory.COPY.getId());		
		setText("Copy");
	}

	@Override
	protected boolean calculateEnabled() {

		if (getSelectedObjects().size() == 1
				&& getSelectedObjects().get(0) instanceof StepEditPart)			
			return true;
		else
			return false;
	}

	public void run() {
		Step spatial = ((StepEditPart) getSelectedObjects().get(0)).getModel();
		// After the copy, the editor is told to update paste, because paste's enablement depends
		// on whether the clipboard holds anything.
		Clipboard.getInstance().copy( spatial );
		((SpatialEditor) getWorkbenchPart()).updatePaste();
	}

}
