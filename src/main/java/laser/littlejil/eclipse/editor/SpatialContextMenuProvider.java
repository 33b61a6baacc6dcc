/*
 * Builds the diagram editor's context menu each time it is shown. It adds GEF's standard action
 * groups, fills them with the editor's registered actions looked up by id, and finally lets
 * DecoratorManager add its entries for the parts currently selected in the viewer.
 */
package laser.littlejil.eclipse.editor;

import laser.littlejil.eclipse.extensions.spatialdecorator.DecoratorManager;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Context menu of the diagram editor: the editor's registered actions, the "Show Information"
 * submenu of the spatial decorators, and the additions group for object contributions.
 */
public class SpatialContextMenuProvider extends ContextMenuProvider {

	/**
	 * Holds the editor's actions. They are looked up by id on every build, so each menu shows the
	 * actions' current enabled state.
	 */
	private ActionRegistry registry;

	public SpatialContextMenuProvider(EditPartViewer viewer, ActionRegistry registry) {
		super(viewer);
		this.registry = registry;
	}

	@SuppressWarnings("unchecked")
	public void buildContextMenu(IMenuManager menu) {
		// The groups have to exist first, because appendToGroup rejects a group id the menu does
		// not have.
		GEFActionConstants.addStandardActionGroups(menu);
		menu.appendToGroup(GEFActionConstants.GROUP_UNDO, registry.getAction(ActionFactory.UNDO.getId()));
		menu.appendToGroup(GEFActionConstants.GROUP_UNDO, registry.getAction(ActionFactory.REDO.getId()));
		menu.appendToGroup(GEFActionConstants.GROUP_COPY, registry.getAction(ActionFactory.COPY.getId()));
		menu.appendToGroup(GEFActionConstants.GROUP_COPY, registry.getAction(ActionFactory.CUT.getId()));
		menu.appendToGroup(GEFActionConstants.GROUP_COPY, registry.getAction(ActionFactory.PASTE.getId()));
		// "clear flag" is not a workbench constant. It must match the id the editor registers that
		// action under, and the toolbar looks it up by the same string.
		menu.appendToGroup(GEFActionConstants.GROUP_COPY, registry.getAction("clear flag"));
		menu.appendToGroup(GEFActionConstants.GROUP_EDIT, registry.getAction(ActionFactory.DELETE.getId()));
		menu.appendToGroup(GEFActionConstants.GROUP_EDIT, registry.getAction(GEFActionConstants.DIRECT_EDIT));
		menu.appendToGroup(GEFActionConstants.GROUP_VIEW, registry.getAction(GEFActionConstants.ZOOM_IN));
		menu.appendToGroup(GEFActionConstants.GROUP_VIEW, registry.getAction(GEFActionConstants.ZOOM_OUT));
		menu.appendToGroup(GEFActionConstants.GROUP_PRINT, registry.getAction(ActionFactory.PRINT.getId()));
		// Decorator entries are added last, based on the viewer's current selection.
		DecoratorManager.getManager().contributeToMenu(menu, getViewer().getSelectedEditParts());
	}
}
