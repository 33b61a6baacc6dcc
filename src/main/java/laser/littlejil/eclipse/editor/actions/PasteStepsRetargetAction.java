/*
 * Workbench paste command under the standard PASTE id, served by PasteStepsAction in the editor.
 */
package laser.littlejil.eclipse.editor.actions;

import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.RetargetAction;

public class PasteStepsRetargetAction extends RetargetAction {

	public PasteStepsRetargetAction() {
		super(ActionFactory.PASTE.getId(), "paste");
	}

}
