/*
 * Checks which model children and simple handlers a diagram part lists after the context-menu
 * visibility actions run on step shapes. Each test builds a small tree with the fixture and places
 * it on the diagram. It then gives a bare DiagramEditPart the diagram as its model, with no
 * viewer, and queries getModelChildren and getSimpleHandlers directly. toggle plays the menu's
 * part: it selects one shape and runs the delegate with a checkbox action.
 */
package laser.littlejil.eclipse.editor.parts;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import laser.littlejil.eclipse.actions.ToggleHandlerVisibilityDelegate;
import laser.littlejil.eclipse.actions.ToggleReactionVisibilityDelegate;
import laser.littlejil.eclipse.actions.ToggleSubstepVisibilityDelegate;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.SimpleHandlerConnector;
import laser.lj.ast.structure.mutable.HandlerConnector;
import laser.lj.ast.structure.mutable.StepDeclaration;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.junit.Test;

/**
 * Hiding a step's substeps, reactions or handlers takes them and their descendants off the
 * canvas; showing them brings them back.
 */
public class ElideOMaticTest {

	@Test
	public void hiddenChildrenLeaveTheCanvasAndComeBack() throws Exception {
		DiagramFixture f = new DiagramFixture();
		StepDeclaration parent = f.fragment("Parent");
		StepDeclaration child = f.step("Child");
		StepDeclaration grandchild = f.step("Grandchild");
		StepDeclaration reaction = f.step("Reaction");
		StepDeclaration handler = f.step("Handler");
		// Parent gets one substep (child, which has its own substep grandchild), one reaction, a
		// handler step, and a second handler with no target that is shown only as a simple handler
		// connector.
		parent.addSubstep(f.to(f.structure.createNewSubstepConnector(), child));
		child.addSubstep(f.to(f.structure.createNewSubstepConnector(), grandchild));
		parent.addReaction(f.to(f.structure.createNewReactionConnector(), reaction));
		parent.addHandler(f.to(f.structure.createNewHandlerConnector(), handler));
		HandlerConnector simple = f.structure.createNewHandlerConnector();
		parent.addHandler(simple);

		Locatable p = f.draw(parent, 200, 50);
		Locatable c = f.draw(child, 100, 150);
		Locatable g = f.draw(grandchild, 100, 250);
		Locatable r = f.draw(reaction, 200, 150);
		Locatable h = f.draw(handler, 300, 150);
		SimpleHandlerConnector sh = f.draw(f.spatial.createNewSimpleHandlerConnector(simple), 350, 100);
		// The part has no viewer or parent; its model alone is enough for the list queries.
		DiagramEditPart diagramPart = new DiagramEditPart();
		diagramPart.setModel(f.diagram);

		toggle(new ToggleSubstepVisibilityDelegate(), p, false);
		// Hiding parent's substeps also drops the grandchild; the rest keep their drawing order p,
		// c, g, r, h with the hidden ones removed.
		assertEquals(Arrays.asList(p, r, h), diagramPart.getModelChildren());
		toggle(new ToggleReactionVisibilityDelegate(), p, false);
		assertEquals(Arrays.asList(p, h), diagramPart.getModelChildren());
		// The simple handler stays while handlers are shown.
		assertEquals(Arrays.asList(sh), diagramPart.getSimpleHandlers());
		toggle(new ToggleHandlerVisibilityDelegate(), p, false);
		assertEquals(Arrays.asList(p), diagramPart.getModelChildren());
		// Hiding handlers removes both the handler step and the simple handler.
		assertEquals(Collections.emptyList(), diagramPart.getSimpleHandlers());

		toggle(new ToggleSubstepVisibilityDelegate(), p, true);
		toggle(new ToggleReactionVisibilityDelegate(), p, true);
		toggle(new ToggleHandlerVisibilityDelegate(), p, true);
		// With everything under parent shown again, hiding child's substeps drops only the
		// grandchild.
		toggle(new ToggleSubstepVisibilityDelegate(), c, false);
		assertEquals(Arrays.asList(p, c, r, h), diagramPart.getModelChildren());
		assertEquals(Arrays.asList(sh), diagramPart.getSimpleHandlers());
	}

	/**
	 * Redo of a move to a new diagram puts a step's simple handler there before the step; it is
	 * drawn only once its step is on the diagram.
	 */
	@Test
	public void simpleHandlerWaitsForItsStep() throws Exception {
		DiagramFixture f = new DiagramFixture();
		StepDeclaration parent = f.fragment("Parent");
		HandlerConnector simple = f.structure.createNewHandlerConnector();
		parent.addHandler(simple);
		SimpleHandlerConnector sh = f.draw(f.spatial.createNewSimpleHandlerConnector(simple), 350, 100);
		DiagramEditPart diagramPart = new DiagramEditPart();
		diagramPart.setModel(f.diagram);
		// Parent is not yet placed, so its simple handler is not listed.
		assertEquals(Collections.emptyList(), diagramPart.getSimpleHandlers());
		f.draw(parent, 200, 50);
		// Placing the step brings the handler into the list with no refresh call on the part.
		assertEquals(Arrays.asList(sh), diagramPart.getSimpleHandlers());
	}

	/**
	 * Ticks or clears the context-menu checkbox of one step.
	 */
	private void toggle(IObjectActionDelegate delegate, Locatable step, boolean shown) {
		// Action is abstract, hence the empty subclass; the checkbox style lets setChecked carry
		// shown or hidden.
		IAction action = new Action("", IAction.AS_CHECK_BOX) {
		};
		// The delegate gets the selection before run, as the workbench calls it, and the checked
		// state set afterwards decides what run does.
		delegate.selectionChanged(action, new StructuredSelection(step));
		action.setChecked(shown);
		delegate.run(action);
	}
}
