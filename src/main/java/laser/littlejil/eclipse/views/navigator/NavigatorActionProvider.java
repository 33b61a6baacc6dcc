/*
 * Builds the process navigator's context menu and its open (double-click) handler from the first
 * element of the current selection. init creates four long-lived actions, three of them bound to
 * the site's structured viewer, so init must run before the fill methods, which use those fields
 * directly. Each fill call reads the selection again and adds either the shared actions or new
 * actions made for the selected item. dispose releases only the four shared actions.
 */
package laser.littlejil.eclipse.views.navigator;

import laser.littlejil.eclipse.actions.AddDiagramAction;
import laser.littlejil.eclipse.actions.AddExportAction;
import laser.littlejil.eclipse.actions.AddImportAction;
import laser.littlejil.eclipse.actions.DeleteElementAction;
import laser.littlejil.eclipse.actions.NewStepDeclarationAction;
import laser.littlejil.eclipse.actions.OpenDiagramAction;
import laser.littlejil.eclipse.actions.OpenStructureStepInDiagram;
import laser.littlejil.eclipse.actions.RemoveExportedStepNameAction;
import laser.littlejil.eclipse.actions.RemoveImportedStepNameAction;
import laser.littlejil.eclipse.placeholders.ModuleItemContainer;
import laser.littlejil.eclipse.placeholders.StepName;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.structure.Step;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionConstants;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;
import org.eclipse.ui.navigator.ICommonMenuConstants;

/**
 * Context menu and open (double-click) actions of the process navigator items: adding steps
 * and diagrams, opening and deleting them, and editing a module's exported and imported names.
 */
public class NavigatorActionProvider extends CommonActionProvider {

	/**
	 * Made once in init from the site's viewer. The menu tests their isEnabled state rather than
	 * the selection's type.
	 */
	private NewStepDeclarationAction newStepAction;
	private AddDiagramAction addDiagramAction;
	private DeleteElementAction deleteAction;
	/**
	 * Made without the viewer. It is offered only when the first selected element is a Diagram.
	 */
	private OpenDiagramAction openDiagramAction;

	@Override
	public void init(ICommonActionExtensionSite site) {
		super.init(site);
		newStepAction = new NewStepDeclarationAction(site.getStructuredViewer());
		addDiagramAction = new AddDiagramAction(site.getStructuredViewer());
		deleteAction = new DeleteElementAction(site.getStructuredViewer());
		openDiagramAction = new OpenDiagramAction();
	}

	/**
	 * The selection-following actions are offered while they are enabled; the others are built
	 * for the selected item.
	 */
	@Override
	public void fillContextMenu(IMenuManager menu) {
		// Only the first element counts, so a multi-selection is treated as its first item. An
		// empty selection gives null, which matches none of the instanceof tests, so the menu then
		// holds only the shared actions that are enabled.
		Object sel = ((IStructuredSelection)getContext().getSelection()).getFirstElement();
		if (newStepAction.isEnabled())
			menu.appendToGroup(ICommonMenuConstants.GROUP_NEW, newStepAction);
		if (addDiagramAction.isEnabled())
			menu.appendToGroup(ICommonMenuConstants.GROUP_NEW, addDiagramAction);
		if (sel instanceof Diagram)
			menu.appendToGroup(ICommonMenuConstants.GROUP_OPEN, openDiagramAction);
		// A new action bound to this step is made on each menu build; it is never stored, so
		// dispose does not reach it.
		if (sel instanceof Step)
			menu.appendToGroup(ICommonMenuConstants.GROUP_OPEN, createOpenStepAction((Step)sel));
		// The container's mode chooses between adding an export and adding an import; any other
		// mode adds nothing.
		if (sel instanceof ModuleItemContainer) {
			ModuleItemContainer cont = (ModuleItemContainer)sel;
			if (cont.getMode() == ModuleItemContainer.Mode.EXPORTED_STEPS)
				menu.appendToGroup(ICommonMenuConstants.GROUP_NEW, new AddExportAction(cont.getModule()));
			if (cont.getMode() == ModuleItemContainer.Mode.IMPORTED_STEPS)
				menu.appendToGroup(ICommonMenuConstants.GROUP_NEW, new AddImportAction(cont.getModule()));
		}
		// A StepName counts only when its source is a ModuleItemContainer. The remove action is
		// given the name string and the container's module, not the StepName itself.
		if (sel instanceof StepName && ((StepName)sel).getSource() instanceof ModuleItemContainer) {
			StepName name = (StepName)sel;
			ModuleItemContainer cont = (ModuleItemContainer)name.getSource();
			if (cont.getMode() == ModuleItemContainer.Mode.EXPORTED_STEPS)
				menu.appendToGroup(ICommonMenuConstants.GROUP_EDIT, new RemoveExportedStepNameAction(name.getName(), cont.getModule()));
			if (cont.getMode() == ModuleItemContainer.Mode.IMPORTED_STEPS)
				menu.appendToGroup(ICommonMenuConstants.GROUP_EDIT, new RemoveImportedStepNameAction(name.getName(), cont.getModule()));
		}
		// Appended last, so Delete follows any remove-name action in the edit group.
		if (deleteAction.isEnabled())
			menu.appendToGroup(ICommonMenuConstants.GROUP_EDIT, deleteAction);
	}

	/**
	 * Double-click opens a diagram, or shows a step in its diagram.
	 */
	@Override
	public void fillActionBars(IActionBars actionBars) {
		// When the first element is neither a Diagram nor a Step, this call sets no OPEN handler.
		Object sel = ((IStructuredSelection)getContext().getSelection()).getFirstElement();
		if (sel instanceof Diagram)
			actionBars.setGlobalActionHandler(ICommonActionConstants.OPEN, openDiagramAction);
		if (sel instanceof Step)
			actionBars.setGlobalActionHandler(ICommonActionConstants.OPEN, createOpenStepAction((Step)sel));
	}

	/**
	 * The "Show in Diagram" label is set here, so the menu entry and the double-click handler
	 * carry the same text.
	 */
	private Action createOpenStepAction(Step step) {
		Action action = new OpenStructureStepInDiagram(step);
		action.setText("Show in Diagram");
		return action;
	}

	@Override
	public void dispose() {
		// Only the four actions made in init are disposed here, and this happens before the base
		// class's dispose.
		newStepAction.dispose();
		addDiagramAction.dispose();
		deleteAction.dispose();
		openDiagramAction.dispose();
		super.dispose();
	}
}
