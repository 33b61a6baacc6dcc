package laser.littlejil.eclipse.editor;

import laser.littlejil.eclipse.editor.actions.ClearCopyFlagRetargetAction;
import laser.littlejil.eclipse.editor.actions.CopyStepsRetargetAction;
import laser.littlejil.eclipse.editor.actions.CutStepsRetargetAction;
import laser.littlejil.eclipse.editor.actions.PasteStepsRetargetAction;

import org.eclipse.gef.ui.actions.ActionBarContributor;
import org.eclipse.gef.ui.actions.DeleteRetargetAction;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.actions.RedoRetargetAction;
import org.eclipse.gef.ui.actions.UndoRetargetAction;
import org.eclipse.gef.ui.actions.ZoomComboContributionItem;
import org.eclipse.gef.ui.actions.ZoomInRetargetAction;
import org.eclipse.gef.ui.actions.ZoomOutRetargetAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Action bar contributor of the diagram editor. Each retarget action's id is also a global
 * action key, so the workbench's Edit and File commands and their keys reach the actions the
 * editor registers under the same ids.
 */
public class SpatialEditorActionBarContributor extends ActionBarContributor {

	protected void buildActions() {
		addRetargetAction(new UndoRetargetAction());
		addRetargetAction(new RedoRetargetAction());
		addRetargetAction(new CopyStepsRetargetAction());
		addRetargetAction(new CutStepsRetargetAction());
		addRetargetAction(new PasteStepsRetargetAction());
		addRetargetAction(new ClearCopyFlagRetargetAction());
		addRetargetAction(new DeleteRetargetAction());
		addRetargetAction(new ZoomInRetargetAction());
		addRetargetAction(new ZoomOutRetargetAction());
	}

	/**
	 * Print has no retarget action here: the workbench's File > Print uses the global handler.
	 */
	protected void declareGlobalActionKeys() {
		addGlobalActionKey(ActionFactory.PRINT.getId());
	}

	public void contributeToToolBar(IToolBarManager toolBarManager) {
		toolBarManager.add(getAction("clear flag"));
		toolBarManager.add(new Separator());
		toolBarManager.add(getAction(GEFActionConstants.ZOOM_IN));
		toolBarManager.add(getAction(GEFActionConstants.ZOOM_OUT));
		toolBarManager.add(new ZoomComboContributionItem(getPage()));
	}
}
