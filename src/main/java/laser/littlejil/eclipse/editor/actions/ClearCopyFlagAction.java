/*
 * Offers a command that removes the "visualjil.copy" annotation, which pasting puts on copied step
 * references, from one selected step reference. calculateEnabled requires exactly one selected
 * StepEditPart whose model is a StepReference carrying that annotation. run relies on those checks
 * and removes the annotation through a mutable annotator.
 */
package laser.littlejil.eclipse.editor.actions;

import laser.littlejil.eclipse.editor.parts.StepEditPart;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.annotation.Annotator;
import laser.lj.ast.annotation.mutable.MutableAnnotator;
import laser.lj.ast.spatial.Step;
import laser.lj.ast.spatial.StepReference;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class ClearCopyFlagAction extends SelectionAction {

	public ClearCopyFlagAction(IWorkbenchPart part) {
		super(part);
		// The id "clear flag" is shared with ClearCopyFlagRetargetAction, which links this handler
		// to that workbench button.
		setId("clear flag");
		setText("Clear Copy Flag");
	}

	@Override
	protected boolean calculateEnabled() {

		if (getSelectedObjects().size() == 1
				&& getSelectedObjects().get(0) instanceof StepEditPart) {			
			Step spatial = ((StepEditPart) getSelectedObjects().get(0)).getModel();
			if (spatial instanceof StepReference) {
				try {
					Annotator annot = FactoryFactory.createASTNodeAdapterFactory().wrapAsAnnotator(((StepReference) spatial).getStructuralStepReference());
					return annot.getAnnotations().containsKey("visualjil.copy");
				} catch (NoSuchAdapterForNodeException e) {
					// A node without an annotator adapter cannot hold the flag, so the action
					// stays disabled.
					return false;
				}
			} else {
				return false;
			}
		} else
			return false;
	}

	public void run() {
		Step spatial = ((StepEditPart) getSelectedObjects().get(0)).getModel();
		try {
			MutableAnnotator annot = FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableAnnotator(((StepReference) spatial).getStructuralStepReference());
			annot.removeAnnotation("visualjil.copy");
		} catch (NoSuchAdapterForNodeException e) {
			e.printStackTrace();
		}
	}

}
