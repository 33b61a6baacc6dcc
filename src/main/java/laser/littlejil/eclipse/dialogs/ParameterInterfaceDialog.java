/*
 * Collects the kind, name, type and optional initializer of a step's parameter interface entry in
 * a modal dialog and, on OK, hands them to a model operation that either edits an existing
 * declaration or creates one on a step. The static entry points set the protected fields, open the
 * dialog blocking, and read the same fields back afterwards. createDialogArea wires each widget's
 * listener to write into those fields, then pushes the starting values into the widgets. okPressed
 * turns the initializer viewer's input into the template. The fields are therefore the link
 * between caller and widgets, and must be set before open().
 */
package laser.littlejil.eclipse.dialogs;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.extensions.artifactmodels.ArtifactModelLoader;
import laser.littlejil.eclipse.extensions.artifactmodels.ArtifactTypeModel;
import laser.littlejil.eclipse.extensions.artifactmodels.ArtifactViewer;
import laser.littlejil.eclipse.icons.ImageManager;
import laser.littlejil.eclipse.modeloperations.CreateInterfaceDeclarationOperation;
import laser.littlejil.eclipse.modeloperations.ModifyInterfaceDeclarationOperation;
import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.ast.structure.InterfaceDeclaration.DeclarationKind;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.template.AggregateInstanceDescriptor;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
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

public class ParameterInterfaceDialog extends Dialog {
	/**
	 * Private so that dialogs are built through editParameterInterfaceEntry or
	 * createParameterInterfaceEntry, which fill the fields before opening.
	 */
	private ParameterInterfaceDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Defaults to a local parameter, which createParameterInterfaceEntry shows pre-selected; the
	 * radio listeners overwrite it as the user picks.
	 */
	protected DeclarationKind kind = DeclarationKind.LOCAL_PARAMETER;
	/**
	 * Starting values read when the dialog area is built, then kept in step with the text fields
	 * by their modify listeners; null means the field starts empty.
	 */
	protected String selectedParamName = null;
	protected String selectedTypeName = null;
	/**
	 * Both input and output: on entry, a template with at least one field pre-fills the viewer; on
	 * OK it is rebuilt from the viewer's input or the type name, and the caller passes it to the
	 * model operation.
	 */
	protected AggregateInstanceDescriptor template = null;
	/**
	 * Must be set before open(), because the type chooser, the viewer and every type-model lookup
	 * resolve the project's artifact model from it.
	 */
	protected IProject enclosingProject;
    /**
     * Kept as a field because okPressed reads its input; a null input means no initializer was
     * set.
     */
    private ArtifactViewer viewer;
	
	@Override
	protected Control createDialogArea(Composite parent) {
		parent = (Composite)super.createDialogArea(parent);
		final FormToolkit toolkit = new FormToolkit(parent.getDisplay());
		Form form = toolkit.createForm(parent);
		// The toolkit and its colours go with the dialog.
		form.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				toolkit.dispose();
			}
		});
		Composite body = form.getBody();
		body.setLayout(new FillLayout());
		
		// Bordered inner composite with a two-column grid, so each row below is a label followed
		// by its control.
		body = toolkit.createComposite(body, SWT.BORDER);
		body.setLayout(new GridLayout(2,false));

		toolkit.createLabel(body, "Declaration Type:");		
		Composite typeComp = toolkit.createComposite(body);
		typeComp.setLayout(new FillLayout());
		final Button localBtn = toolkit.createButton(typeComp, "Local", SWT.RADIO);
		localBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// SWT radio buttons also fire selection when they lose the selection, so only the
				// button that became selected writes the kind.
				if(localBtn.getSelection()) {
					kind = DeclarationKind.LOCAL_PARAMETER;
				}
			}});
		localBtn.setImage(ImageManager.getImageRegistry().get("LOCAL_PARAMETER"));
		final Button inBtn = toolkit.createButton(typeComp, "In", SWT.RADIO);
		inBtn.setImage(ImageManager.getImageRegistry().get("IN_PARAMETER"));
		inBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(inBtn.getSelection()) {
					kind = DeclarationKind.IN_PARAMETER;
				}
			}});
		final Button outBtn = toolkit.createButton(typeComp, "Out", SWT.RADIO);
		outBtn.setImage(ImageManager.getImageRegistry().get("OUT_PARAMETER"));
		outBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(outBtn.getSelection()) {
					kind = DeclarationKind.OUT_PARAMETER;
				}
			}});
		final Button inOutBtn = toolkit.createButton(typeComp, "In/Out", SWT.RADIO);
		inOutBtn.setImage(ImageManager.getImageRegistry().get("IN_OUT_PARAMETER"));
		inOutBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(inOutBtn.getSelection()) {
					kind = DeclarationKind.IN_OUT_PARAMETER;
				}
			}});
		toolkit.createLabel(body, "Parameter Name:");
		final Text paramName = toolkit.createText(body, "");
		paramName.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		paramName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				selectedParamName = paramName.getText();
			}});

		toolkit.createLabel(body, "Parameter Type:");
		Composite typeSelComp = toolkit.createComposite(body);
		typeSelComp.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		// Zero margins keep the type text and Choose button aligned with the single-control rows.
		GridLayout layout = new GridLayout(2,false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		typeSelComp.setLayout(layout);
		final Text typeName = toolkit.createText(typeSelComp, "", SWT.NONE);
		typeName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button typeChooser = toolkit.createButton(typeSelComp, "Choose", SWT.PUSH);
		typeChooser.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		typeChooser.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The chooser starts with no current type; its result goes into the text, whose
				// modify listener then updates the type and initializer state.
				String selTypename = ArtifactModelLoader.getProjectArtifactModel(enclosingProject).openArtifactTypeDialog(
						ParameterInterfaceDialog.this.getShell(), null);
				typeName.setText(selTypename);
			}});
		
		toolkit.createLabel(body, "Initializer:").setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		Composite initializerComposite = toolkit.createComposite(body);
		initializerComposite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		layout = new GridLayout(1,true);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		initializerComposite.setLayout(layout);
		final Button setInitializer = toolkit.createButton(initializerComposite, "Set Initializer", SWT.CHECK);
		setInitializer.setEnabled(false);
		
		// Starts disabled and empty; it gets input only when Set Initializer is checked or an
		// existing template is loaded below.
		viewer = new ArtifactViewer(initializerComposite, enclosingProject);
		viewer.getControl().setEnabled(false);
		GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		gd.heightHint = 200;
		viewer.getControl().setLayoutData(gd);
		
		// Any type change discards the previous initializer: the viewer input is cleared and the
		// box unchecked, so a value built for one type does not carry over to another. The box is
		// enabled only when the project's artifact model can build a type model for the new name;
		// a name it cannot build a model for leaves the box and viewer disabled.
		typeName.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				String newTypeName = typeName.getText();
				viewer.setInput(null);
				setInitializer.setSelection(false);
				if(newTypeName == null) {
					if(selectedTypeName != null) {
						selectedTypeName = null;
						setInitializer.setEnabled(false);
					}
				} else {
					selectedTypeName = newTypeName;
					ArtifactTypeModel tm = ArtifactModelLoader.getProjectArtifactModel(enclosingProject).createTypeModelForType(newTypeName);
					if(tm == null) {
						setInitializer.setEnabled(false);
						viewer.getControl().setEnabled(false);
					} else {
						setInitializer.setEnabled(true);
					}
				}
				selectedTypeName = newTypeName;
			}});
		// Checking builds a fresh type model for the current type name; unchecking clears the
		// input, which okPressed reads as no initializer.
		setInitializer.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(setInitializer.getSelection()) {
					viewer.getControl().setEnabled(true);
					ArtifactTypeModel tm = ArtifactModelLoader.getProjectArtifactModel(enclosingProject).createTypeModelForType(selectedTypeName);
					viewer.setInput(tm);
				} else {
					viewer.getControl().setEnabled(false);
					viewer.setInput(null);
				}
			}});
		
		// Values are pushed in after all listeners are attached. Programmatic setSelection on
		// buttons fires no selection event, so kind is not overwritten, while setText on the texts
		// does fire their modify listeners, which reset the initializer state for the loaded type.
		if(kind.equals(DeclarationKind.LOCAL_PARAMETER)) {
			localBtn.setSelection(true);
		} else if(kind.equals(DeclarationKind.IN_PARAMETER)) {
			inBtn.setSelection(true);
		} else if(kind.equals(DeclarationKind.OUT_PARAMETER)) {
			outBtn.setSelection(true);
		} else if(kind.equals(DeclarationKind.IN_OUT_PARAMETER)) {
			inOutBtn.setSelection(true);
		}
		if(selectedParamName != null) {
			paramName.setText(selectedParamName);
		}
		if(selectedTypeName != null) {
			typeName.setText(selectedTypeName);
		}
		// Must follow typeName.setText, since that call's listener clears the viewer input; a
		// template with no fields is treated as a bare type and leaves the box unchecked.
		if(template != null && template.fields().size() > 0) {
			ArtifactTypeModel tm = ArtifactModelLoader.getProjectArtifactModel(enclosingProject).createTypeModelForInstance(template);
			viewer.setInput(tm);
			viewer.getControl().setEnabled(true);
			setInitializer.setEnabled(true);
			setInitializer.setSelection(true);
		}
		return parent;
	}
	
	@Override
	protected void okPressed() {
	    // With no viewer input and a type name, the template becomes a bare descriptor of that
	    // type; with a type model as input, it becomes the model's instance descriptor; otherwise
	    // the template keeps its previous value, e.g. null when creating with no type.
	    Object inp = viewer.getInput();
	    if(inp == null && selectedTypeName != null) {
	        template = new AggregateInstanceDescriptor(selectedTypeName);
	    } else if (inp instanceof ArtifactTypeModel){
	        template = ((ArtifactTypeModel)inp).getInstanceDescriptor();
	    }
	    super.okPressed();
	}
	
	@Override
	protected void configureShell(Shell newShell) {
	    super.configureShell(newShell);
	    newShell.setText("Edit Parameter Interface Entry");
	}

    /**
     * Edits an existing {@link InterfaceDeclaration} of a parameter type, e.g. local/in/out/in-out.
     * @param parent The shell to use as the dialog's parent
     * @param decl The existing {@link InterfaceDeclaration} to edit.  Cannot be <code>null</code>.  Will throw {@link IllegalArgumentException}
     *        if {@link InterfaceDeclaration#getDeclarationKind()} returns something OTHER than a parameter type.
     */
    public static void editParameterInterfaceEntry(Shell parent, InterfaceDeclaration decl) {
        // Only the four parameter kinds are accepted, matching the four radio buttons.
        DeclarationKind kind = decl.getDeclarationKind();
        if(kind != DeclarationKind.LOCAL_PARAMETER &&
           kind != DeclarationKind.IN_PARAMETER &&
           kind != DeclarationKind.OUT_PARAMETER &&
           kind != DeclarationKind.IN_OUT_PARAMETER) {
            throw new IllegalArgumentException("Cannot edit this declaration kind with this dialog");
        }
        ParameterInterfaceDialog dialog = new ParameterInterfaceDialog(parent);
        dialog.kind = decl.getDeclarationKind();
        dialog.selectedParamName = decl.getName();
        // Type name and template both come from the declaration's template; the dialog works on
        // the result of clone() rather than the declaration's own object, and the declaration
        // changes only through the operation on OK.
        if(decl.getTemplate() != null) {
            dialog.selectedTypeName = decl.getTemplate().getObjectType();
        }
        if(decl.getTemplate() != null) {
            dialog.template = decl.getTemplate().clone();
        }
        dialog.enclosingProject = LJUtils.getProjectForModule(LJUtils.getModule(decl)).getProject();
        dialog.setBlockOnOpen(true);
        dialog.open();
        // Cancel leaves the declaration untouched; OK sends the final name, kind and template
        // through ModelManager as a model operation.
        if(dialog.getReturnCode() == OK) {
            ModifyInterfaceDeclarationOperation op = new ModifyInterfaceDeclarationOperation(decl, dialog.selectedParamName, dialog.kind, dialog.template);
            ModelManager.ExecuteOperation(op);
        }
    }

    /**
     * Opens with defaults (local kind, empty name and type, no template) and on OK creates a new
     * interface declaration on the given step from what was entered.
     */
    public static void createParameterInterfaceEntry(Shell parent, StepDeclaration decl) {
	    ParameterInterfaceDialog dialog = new ParameterInterfaceDialog(parent);
	    dialog.enclosingProject = LJUtils.getProjectForModule(LJUtils.getModule(decl)).getProject();
	    dialog.setBlockOnOpen(true);
	    dialog.open();
	    if(dialog.getReturnCode() == OK) {
	        CreateInterfaceDeclarationOperation op = new CreateInterfaceDeclarationOperation(decl, dialog.selectedParamName, dialog.kind, dialog.template);
	        ModelManager.ExecuteOperation(op);
	    }
	}
}
