package laser.littlejil.eclipse.actions;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import laser.littlejil.eclipse.views.SmallModule;
import laser.littlejil.eclipse.views.navigator.NavigatorViewTreeContentProvider;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.Test;

public class NewStepDeclarationActionTest {

	/**
	 * N5: the navigator makes the action when its menu first opens, after the selection was made;
	 * the action adds the step to the module of that selection.
	 */
	@Test
	public void actionMadeAfterSelectionUsesItsModule() throws Exception {
		SmallModule s = new SmallModule();
		final ISelection fragments = new StructuredSelection(new NavigatorViewTreeContentProvider().getChildren(s.module)[1]);
		NewStepDeclarationAction action = new NewStepDeclarationAction(new ISelectionProvider() {
			public void addSelectionChangedListener(ISelectionChangedListener listener) {
			}
			public ISelection getSelection() {
				return fragments;
			}
			public void removeSelectionChangedListener(ISelectionChangedListener listener) {
			}
			public void setSelection(ISelection selection) {
			}
		});
		assertTrue(action.isEnabled());
		assertSame(s.module, action.module);
	}
}
