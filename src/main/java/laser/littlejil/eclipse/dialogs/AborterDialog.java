/*
 * Shows a dialog for picking an aborter's artifact type, then creates or replaces the aborter on a
 * step. Each static entry point builds the dialog and sets enclosingProject before open. The edit
 * path also sets selectedTypeName, because createDialogArea reads both fields. A read-only text
 * field mirrors its contents into selectedTypeName through a modify listener. When the user
 * presses OK, that name is wrapped in an AggregateInstanceDescriptor and passed to ModelManager as
 * a create or replace operation.
 */
package laser.littlejil.eclipse.dialogs;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.extensions.artifactmodels.ArtifactModelLoader;
import laser.littlejil.eclipse.modeloperations.CreateAborterOperation;
import laser.littlejil.eclipse.modeloperations.ReplaceAborterOperation;
import laser.littlejil.eclipse.project.ModelManager;
import laser.littlejil.eclipse.views.interfaceeditor.AborterWrapper;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.template.AggregateInstanceDescriptor;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Dialog to create or edit an aborter entry.
 */
public class AborterDialog extends Dialog {

	
	/**
	 * Prefills the text field when set before open; the modify listener updates it, and it is read
	 * after the dialog has closed.
	 */
	protected String selectedTypeName;
	/**
	 * Project whose artifact model supplies the type chooser; must be set before the Choose button
	 * is pressed.
	 */
	protected IProject enclosingProject;
	protected AborterDialog(Shell parentShell) {
		super(parentShell);
		
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		parent = (Composite)super.createDialogArea(parent);
		FormToolkit toolkit = new FormToolkit(parent.getDisplay());
		Form f = toolkit.createForm(parent);
		Composite body = f.getBody();
		body.setLayout(new FillLayout());
		// Bordered inner composite in two columns: the label, then the text-and-button row.
		body = toolkit.createComposite(body, SWT.BORDER);
		body.setLayout(new GridLayout(2, false));
		
		toolkit.createLabel(body, "Aborter Type:");
		Composite typeSelComp = toolkit.createComposite(body);
		typeSelComp.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		typeSelComp.setLayout(layout);
		// Read-only, so the type can be changed only through the Choose button.
		final Text typeName = toolkit.createText(typeSelComp, "", SWT.BORDER | SWT.READ_ONLY);
		// Copies each change into the field so the chosen name survives the disposal of the
		// widgets.
		typeName.addModifyListener(new ModifyListener() {			
			@Override
			public void modifyText(ModifyEvent e) {
				selectedTypeName = typeName.getText();				
			}
		});
		typeName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button typeChooser = toolkit.createButton(typeSelComp, "Choose", SWT.PUSH);
		typeChooser.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Opens the project's artifact-type dialog seeded with the current text; writing
				// the result back fires the modify listener.
				String selTypename = ArtifactModelLoader.getProjectArtifactModel(enclosingProject).openArtifactTypeDialog(getShell(), typeName.getText());
				typeName.setText(selTypename);				
			}			
		});
		typeChooser.setLayoutData( new GridData(SWT.END, SWT.CENTER, false, false));
	    // Runs after the listener is registered, so prefilling also passes through the listener
	    // and reassigns the same name.
	    if( selectedTypeName != null )
	    {
	    	typeName.setText( selectedTypeName );
	    }
		return parent;
	}

	public static void createAborterEntry( Shell parentShell, StepDeclaration decl )
	{
		final AborterDialog dialog = new AborterDialog(parentShell);
		// The project is resolved from the module that contains the step.
		dialog.enclosingProject = LJUtils.getProjectForModule(LJUtils.getModule(decl)).getProject();
		// Blocking makes open return only after the dialog closes, so the return code below is
		// final.
		dialog.setBlockOnOpen(true);
		dialog.open();
		if( dialog.getReturnCode() == OK )
		{
			ModelManager.ExecuteOperation(new CreateAborterOperation( decl, new AggregateInstanceDescriptor(dialog.selectedTypeName) ));
		}
	}
	
	public static void editAborterEntry( Shell parentShell, AborterWrapper wrapper )
	{
		final AborterDialog dialog = new AborterDialog(parentShell);
		dialog.enclosingProject = LJUtils.getProjectForModule(LJUtils.getModule(wrapper.getStep())).getProject();
		dialog.setBlockOnOpen(true);
		// Prefilled with the existing aborter's type so that createDialogArea shows it.
		dialog.selectedTypeName = wrapper.getDesc().getObjectType();
		dialog.open();
		if( dialog.getReturnCode() == OK )
		{
			// Passes both the existing descriptor and a new one built from the chosen type name.
			ModelManager.ExecuteOperation(new ReplaceAborterOperation( wrapper.getStep(), wrapper.getDesc(),  new AggregateInstanceDescriptor(dialog.selectedTypeName) ));
		}
	}
	
}
