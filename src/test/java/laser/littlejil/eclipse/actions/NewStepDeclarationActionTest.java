package laser.littlejil.eclipse.actions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import laser.littlejil.eclipse.dialogs.CreateStepDialog;
import laser.littlejil.eclipse.views.SmallModule;
import laser.littlejil.eclipse.views.navigator.NavigatorViewTreeContentProvider;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class NewStepDeclarationActionTest {

	/**
	 * The navigator makes the action when its menu first opens, after the selection was made;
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

	/**
	 * The step dialog accepts OK only once a name is typed, so an unnamed step cannot be made.
	 */
	@Test
	public void stepDialogWantsAName() throws Exception {
		Shell shell = new Shell(Display.getDefault());
		try {
			CreateStepDialog dialog = new CreateStepDialog(shell, new SmallModule().module, null);
			dialog.setBlockOnOpen(false);
			dialog.open();
			Button ok = dialog.getShell().getDefaultButton();
			assertFalse(ok.isEnabled());
			nameField(dialog.getShell()).setText("Step");
			assertTrue(ok.isEnabled());
			nameField(dialog.getShell()).setText("");
			assertFalse(ok.isEnabled());
		} finally {
			shell.dispose();
		}
	}

	/** The one editable text field of the step dialog. */
	private Text nameField(Control c) {
		if (c instanceof Text && (c.getStyle() & SWT.READ_ONLY) == 0)
			return (Text) c;
		if (c instanceof org.eclipse.swt.widgets.Composite)
			for (Control child : ((org.eclipse.swt.widgets.Composite) c).getChildren())
				if (nameField(child) != null)
					return nameField(child);
		return null;
	}
}
