/*
 * Draws a one-step module on a diagram and selects the step's edit part in a GEF viewer that has
 * no control. SpatialContextMenuProvider then fills a MenuManager, looking up actions in a
 * registry that returns stub actions by id. The test checks that every expected id, the additions
 * group and the "Show Information" submenu are all in the menu.
 */
package laser.littlejil.eclipse.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.HashMap;
import java.util.Map;

import laser.littlejil.eclipse.editor.parts.StepEditPart;
import laser.littlejil.eclipse.extensions.TestPluginRegistry;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.mutable.Diagram;
import laser.lj.ast.spatial.mutable.MutableLocatable;
import laser.lj.ast.structure.mutable.Module;
import laser.lj.ast.structure.mutable.StepDeclaration;

import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.actions.ActionFactory;
import org.junit.Test;

/**
 * Right-clicking a step offers the editor's actions, the "Show Information" submenu of
 * the decorators enabled for the step, and the group for object contributions.
 */
public class SpatialContextMenuProviderTest {

	/**
	 * These are the ids the provider is expected to look up. Each one becomes a stub action whose
	 * id equals its key, so menu.find(id) can locate the contribution item it added.
	 */
	private static final String[] ACTIONS = { ActionFactory.UNDO.getId(), ActionFactory.REDO.getId(),
			ActionFactory.COPY.getId(), ActionFactory.CUT.getId(), ActionFactory.PASTE.getId(), "clear flag",
			ActionFactory.DELETE.getId(), GEFActionConstants.DIRECT_EDIT, GEFActionConstants.ZOOM_IN,
			GEFActionConstants.ZOOM_OUT, ActionFactory.PRINT.getId() };

	@Test
	public void stepMenuHoldsActionsAndDecorators() throws Exception {
		// Called for its side effect of creating the SWT display, before any JFace or GEF object
		// is made.
		Display.getDefault();
		TestPluginRegistry.install();
		Module module = FactoryFactory.createStructureFactory().createNewModule();
		StepDeclaration step = FactoryFactory.createStructureFactory().createNewStepDeclaration();
		module.addProcessFragment(step);
		Diagram diagram = FactoryFactory.createSpatialFactory().createNewDiagram(module);
		laser.lj.ast.spatial.StepDeclaration drawn = FactoryFactory.createSpatialFactory().createNewStepDeclaration(step);
		((MutableLocatable) drawn).setLocation(new Point(50, 50));
		diagram.addLocatable(drawn);
		ScrollingGraphicalViewer viewer = new ScrollingGraphicalViewer();
		viewer.setRootEditPart(new ScalableFreeformRootEditPart());
		// The selection is a new StepEditPart for the drawn step, appended directly to the viewer.
		viewer.appendSelection(new StepEditPart(drawn));
		final Map<String, IAction> actions = new HashMap<String, IAction>();
		for (String id : ACTIONS) {
			// An anonymous subclass is needed because JFace's Action is abstract. The constructor
			// argument is only the text, so the id is set on the next line.
			actions.put(id, new Action(id) {
			});
			actions.get(id).setId(id);
		}
		// As the editor's registry, without GEF's Assert, which clashes with the signed JFace.
		ActionRegistry registry = new ActionRegistry() {
			// Only getAction is overridden, and lookups go to the map; a key outside ACTIONS
			// returns null.
			public IAction getAction(Object key) {
				return actions.get(key);
			}
		};

		MenuManager menu = new MenuManager();
		new SpatialContextMenuProvider(viewer, registry).buildContextMenu(menu);
		for (String id : ACTIONS)
			assertNotNull(id, menu.find(id));
		assertNotNull(menu.find(GEFActionConstants.MB_ADDITIONS));
		MenuManager information = null;
		// The last MenuManager among the items is taken as the submenu. If there is none,
		// information stays null and the next assertion throws.
		for (IContributionItem item : menu.getItems())
			if (item instanceof MenuManager)
				information = (MenuManager) item;
		assertEquals("Show Information", information.getMenuText());
		// The submenu's first entry must be the action labelled "Step Documentation".
		assertEquals("Step Documentation",
				((ActionContributionItem) information.getItems()[0]).getAction().getText());
	}
}
