/*
 * Registers a Cut handler under the standard CUT id. Its calculateEnabled always returns false, so
 * Cut is never offered.
 */
package laser.littlejil.eclipse.editor.actions;

import laser.littlejil.eclipse.editor.SpatialEditor;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.actions.ActionFactory;

public class CutStepsAction extends SelectionAction {

	public CutStepsAction(SpatialEditor part) {
		super(part);		
		setId(ActionFactory.CUT.getId());		
		setText("Cut");
	}
	
	@Override
	protected boolean calculateEnabled() {
		return false;
	}

}
