/*
 * Checks that the exception/message interface dialog opens with its kind radio buttons and its
 * type text field taken from the kind and selectedTypeName fields. The dialog is built through its
 * non-public Shell constructor by reflection and opened without blocking. Widgets are then found
 * by walking the control tree and matching by class, style and label.
 */
package laser.littlejil.eclipse.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import laser.lj.ast.structure.InterfaceDeclaration.DeclarationKind;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class ExceptionMessageInterfaceDialogTest {

	/**
	 * Editing a message declaration of a type: the dialog opens on Message and that type, as
	 * editExceptionMessageInterfaceEntry presets them; a new declaration opens on Exception.
	 */
	@Test
	public void dialogOpensOnTheDeclarationsKindAndType() throws Exception {
		Shell shell = new Shell(Display.getDefault());
		try {
			ExceptionMessageInterfaceDialog edit = dialog(shell);
			// Both fields are set before open, so the controls are built with these values.
			edit.kind = DeclarationKind.MESSAGE;
			edit.selectedTypeName = "p.Note";
			edit.open();
			List<Control> controls = controls(edit.getShell(), new ArrayList<Control>());
			assertEquals("p.Note", text(controls).getText());
			assertTrue(radio(controls, "Message").getSelection());
			assertFalse(radio(controls, "Exception").getSelection());
			edit.close();
			// The field still holds the preset type after close, because the text was never
			// edited.
			assertEquals("p.Note", edit.selectedTypeName);

			// A second dialog with no presets shows the defaults: an empty text field and
			// Exception selected.
			ExceptionMessageInterfaceDialog create = dialog(shell);
			create.open();
			controls = controls(create.getShell(), new ArrayList<Control>());
			assertEquals("", text(controls).getText());
			assertTrue(radio(controls, "Exception").getSelection());
			assertFalse(radio(controls, "Message").getSelection());
		} finally {
			shell.dispose();
		}
	}

	/** The entry points block on the dialog and need a workspace project; this makes one alone. */
	private ExceptionMessageInterfaceDialog dialog(Shell shell) throws Exception {
		// getDeclaredConstructor together with setAccessible reaches the constructor that takes
		// only a Shell, even though it is not public.
		Constructor<ExceptionMessageInterfaceDialog> c =
				ExceptionMessageInterfaceDialog.class.getDeclaredConstructor(Shell.class);
		c.setAccessible(true);
		ExceptionMessageInterfaceDialog dialog = c.newInstance(shell);
		// Without this, open would wait for the dialog to close, and the test could not inspect
		// it.
		dialog.setBlockOnOpen(false);
		return dialog;
	}

	/**
	 * Collects depth-first with each parent before its children, so text() returns the first Text
	 * in that order.
	 */
	private List<Control> controls(Control c, List<Control> all) {
		all.add(c);
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				controls(child, all);
		return all;
	}

	private Text text(List<Control> controls) {
		for (Control c : controls)
			if (c instanceof Text)
				return (Text) c;
		return null;
	}

	/**
	 * Needs the RADIO style and an exact label match. It returns null when nothing matches, and
	 * the assertion that follows then fails on the null.
	 */
	private Button radio(List<Control> controls, String label) {
		for (Control c : controls)
			if (c instanceof Button && (c.getStyle() & SWT.RADIO) != 0 && label.equals(((Button) c).getText()))
				return (Button) c;
		return null;
	}
}
