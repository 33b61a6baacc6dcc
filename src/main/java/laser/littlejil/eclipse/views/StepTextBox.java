/*
 * Builds a composite holding a bordered text field and a Browse button laid out side by side in
 * two columns. The button opens a JDT dialog for choosing one class from the workspace.
 */
package laser.littlejil.eclipse.views;

import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.internal.ui.util.BusyIndicatorRunnableContext;
import org.eclipse.jdt.ui.IJavaElementSearchConstants;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.SelectionDialog;

public class StepTextBox extends Composite {

	/**
	 * Create the composite.
	 * @param parent
	 * @param style
	 */
	public StepTextBox(Composite parent, int style) {
		// The superclass constructor must run first so the composite exists as parent for the
		// children added in createContents.
		super(parent, style);
		createContents();
	}

	/**
	 * Create contents of the composite.
	 */
	private void createContents() {
		GridLayout layout = new GridLayout();
		layout.makeColumnsEqualWidth = false;
		// Two unequal columns with zero margins: the text field, then the button, flush with the
		// composite's edges.
		layout.numColumns = 2;
		layout.marginBottom = 0;
		layout.marginHeight = 0;
		layout.marginLeft = 0;
		layout.marginRight = 0;
		layout.marginTop = 0;
		layout.marginWidth = 0;
		setLayout(layout);
		
		// The text field takes any spare width; the button keeps its preferred size.
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		Text textbox = new Text(this, SWT.BORDER);
		textbox.setLayoutData(gd);
		
		gd = new GridData(SWT.NONE, SWT.NONE, false, false);
		Button browseButton = new Button(this, SWT.PUSH);
		browseButton.setText("Browse...");
		browseButton.setLayoutData(gd);
		browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				try {
					// The dialog searches the whole workspace, lists classes only, and allows a
					// single selection.
					SelectionDialog diag = JavaUI.createTypeDialog(
							getShell(),
							new BusyIndicatorRunnableContext(), 
							SearchEngine.createWorkspaceScope(), IJavaElementSearchConstants.CONSIDER_CLASSES, false);
					diag.setTitle("Select a type");
					diag.open();
				} catch (JavaModelException exception) {
					// If the dialog can't be created the exception is printed and nothing is
					// shown.
					exception.printStackTrace();
				}
			}
		});
	}

}
