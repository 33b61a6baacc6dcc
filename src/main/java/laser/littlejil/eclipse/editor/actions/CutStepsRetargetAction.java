/*
 * Workbench cut command under the standard CUT id, served by CutStepsAction in the editor.
 */
package laser.littlejil.eclipse.editor.actions;

import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.RetargetAction;

public class CutStepsRetargetAction extends RetargetAction {

	public CutStepsRetargetAction() {
		super(ActionFactory.CUT.getId(), "cut");
	}

}
