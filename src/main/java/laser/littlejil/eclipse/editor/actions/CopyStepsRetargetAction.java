/*
 * Workbench copy command under the standard COPY id, which CopyStepsAction handles in the editor.
 */
package laser.littlejil.eclipse.editor.actions;

import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.RetargetAction;

public class CopyStepsRetargetAction extends RetargetAction {

	public CopyStepsRetargetAction() {
		super(ActionFactory.COPY.getId(), "copy");
	}

}
