/*
 * Drives the tracker obtained from SelectionTracker.getTracker with selections from fake workbench
 * parts. It checks which selection and providing part the tracker keeps, and how two actions
 * created before the selections change their enabled state. The parts are JDK dynamic proxies, so
 * no running workbench is needed. Both tests reach the tracker through the same static call, so
 * each one sets its own selection before asserting.
 */
package laser.littlejil.eclipse.views.components;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import laser.littlejil.eclipse.actions.AddDiagramAction;
import laser.littlejil.eclipse.actions.NewStepDeclarationAction;
import laser.littlejil.eclipse.views.SmallModule;
import laser.littlejil.eclipse.views.navigator.NavigatorViewTreeContentProvider;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.IContributedContentsView;
import org.junit.Test;

public class SelectionTrackerTest {

	/** A part whose adapter for IContributedContentsView is non-null when contributed. */
	private static IWorkbenchPart part(final boolean contributed) {
		return (IWorkbenchPart)Proxy.newProxyInstance(IWorkbenchPart.class.getClassLoader(),
				new Class<?>[] { IWorkbenchPart.class }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				// Only a contributed part asked for IContributedContentsView gets a non-null
				// adapter; every other adapter query gets null.
				if (method.getName().equals("getAdapter"))
					return contributed && args[0] == IContributedContentsView.class ? new Object() : null;
				// equals compares by identity, so assertSame and the tracker's comparisons treat
				// each proxy as itself. Other calls return null.
				return method.getName().equals("equals") ? Boolean.valueOf(proxy == args[0]) : null;
			}
		});
	}

	/** A navigator selection reaches the actions listening to the tracker. */
	@Test
	public void trackedSelectionEnablesActions() throws Exception {
		SmallModule s = new SmallModule();
		// The containers come in this order: diagrams, process fragments, exported names, imported
		// names.
		Object[] conts = new NavigatorViewTreeContentProvider().getChildren(s.module);
		AddDiagramAction addDiagram = new AddDiagramAction();
		NewStepDeclarationAction addStep = new NewStepDeclarationAction();
		IWorkbenchPart navigator = part(false);
		// Selecting the diagrams container enables adding a diagram but not a step declaration.
		SelectionTracker.getTracker().selectionChanged(navigator, new StructuredSelection(conts[0]));
		assertSame(navigator, SelectionTracker.getTracker().getProvdingPart());
		assertTrue(addDiagram.isEnabled());
		assertFalse(addStep.isEnabled());
		// Selecting the process fragments container reverses both states.
		SelectionTracker.getTracker().selectionChanged(navigator, new StructuredSelection(conts[1]));
		assertFalse(addDiagram.isEnabled());
		assertTrue(addStep.isEnabled());
		// The selection holds the exported StepName rows themselves, and they do not enable adding
		// a step.
		SelectionTracker.getTracker().selectionChanged(navigator, new StructuredSelection(new NavigatorViewTreeContentProvider().getChildren(conts[2])));
		assertFalse(addStep.isEnabled());
		addDiagram.dispose();
		addStep.dispose();
	}

	/** Working in a view showing another part's contents keeps the tracked selection. */
	@Test
	public void contributedViewsAreIgnored() throws Exception {
		SmallModule s = new SmallModule();
		IWorkbenchPart editor = part(false);
		StructuredSelection stepSel = new StructuredSelection(s.root);
		SelectionTracker.getTracker().selectionChanged(editor, stepSel);
		// This selection comes from a part that adapts to IContributedContentsView, so neither the
		// step selection nor the editor part may change.
		SelectionTracker.getTracker().selectionChanged(part(true), new StructuredSelection(s.param));
		assertSame(stepSel, SelectionTracker.getTracker().getSelection());
		assertSame(editor, SelectionTracker.getTracker().getProvdingPart());
	}
}
