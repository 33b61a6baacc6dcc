/*
 * Runs a modal dialog that edits a declaration's kind, name and type, which are kept in three
 * fields. The static entry points fill those fields before open(), then read them after OK to
 * build a modify or create operation that runs through ModelManager. The widgets' modify and
 * selection listeners copy each edit into the fields straight away, so once the dialog closes the
 * fields, not the widgets, hold the result. createDialogArea builds the form and calls
 * createKindButtons and createTypeArea, which a subclass can override to offer other kinds or to
 * leave out the type row. enclosingProject has to be set before open(), because the name proposals
 * and the type chooser both read it.
 */
package laser.littlejil.eclipse.dialogs;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.extensions.artifactmodels.ArtifactModelLoader;
import laser.littlejil.eclipse.icons.ImageManager;
import laser.littlejil.eclipse.modeloperations.CreateInterfaceDeclarationOperation;
import laser.littlejil.eclipse.modeloperations.ModifyInterfaceDeclarationOperation;
import laser.littlejil.eclipse.project.ModelManager;
import laser.littlejil.eclipse.proposalproviders.ResourceQueryNameProposalProvider;
import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.ast.structure.InterfaceDeclaration.DeclarationKind;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.template.AggregateInstanceDescriptor;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.jface.window.Window;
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
 * Dialog for a resource acquisition declaration: its kind (resource, collection or collection
 * iterator), its name, with the project's resource names proposed, and its type. Use
 * editResourceAcquisitionEntry or createResourceAcquisitionEntry rather than constructing it.
 */
public class ResourceAcquisitionDialog extends Dialog 
{
	/**
	 * Default kind for a new declaration. Its radio starts selected because createKindButton
	 * compares each button's kind with this field. A subclass can set a different default in its
	 * constructor.
	 */
	protected DeclarationKind kind = DeclarationKind.RESOURCE;
	/**
	 * On create this stays null unless the name field is edited, and that null is what
	 * CreateInterfaceDeclarationOperation receives.
	 */
	protected String resourceName = null;
	/**
	 * Written by the type field's listener. getTemplate treats null and "" alike as no template.
	 */
	protected String resourceType = null;
	/**
	 * Read while the dialog area is being built, so it must be assigned before open() is called.
	 */
	protected IProject enclosingProject;
	
	protected ResourceAcquisitionDialog(Shell parentShell)
	{
		super(parentShell);
	}
	
	@Override
	protected Control createDialogArea(Composite parent)
	{
		// The form is added inside the composite the base class creates, and that composite is
		// returned as the dialog area.
		parent = (Composite)super.createDialogArea(parent);
		
		FormToolkit toolkit = new FormToolkit(parent.getDisplay());
		Form f = toolkit.createForm(parent);
		Composite body = f.getBody();
		
		body.setLayout(new FillLayout());
		
		// body now points to a bordered two-column grid inside the form body: each row is a label
		// in the first column and its editor in the second.
		body = toolkit.createComposite(body, SWT.BORDER);
		body.setLayout(new GridLayout(2,false));
		
		toolkit.createLabel(body, "Declaration Type:");
		Composite kindComp = toolkit.createComposite(body);
		kindComp.setLayout(new FillLayout());
		createKindButtons(toolkit, kindComp);
		
		toolkit.createLabel(body, "Resource Name:");
		final Text resName = toolkit.createText(body, "", SWT.BORDER);
		resName.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		resName.addModifyListener(new ModifyListener()
			{
				public void modifyText(ModifyEvent e)
				{
					// Runs on typing and also on the setText call below, so the field and
					// resourceName hold the same value from the start.
					resourceName = resName.getText();
				}
			});
		// Proposals from the project's resource names open on LJUtils.ASSIST_KEY or when one of
		// LJUtils.alphaNumChars is typed. PROPOSAL_REPLACE makes an accepted proposal replace the
		// whole field instead of being inserted at the cursor.
		ContentProposalAdapter adapter = new ContentProposalAdapter(resName, new TextContentAdapter(),
				new ResourceQueryNameProposalProvider(enclosingProject), LJUtils.ASSIST_KEY, LJUtils.alphaNumChars);
		adapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);
		
		// The type row adds exactly one label and one composite, which keeps the two-column grid
		// paired. A subclass that overrides this should add both or neither.
		createTypeArea(toolkit, body);
		// The seeded name is set after the listener is attached, and the modify event it fires
		// writes the same value back.
		if(resourceName != null)
			resName.setText(resourceName);
		
		return parent;
	}
	
	protected void createKindButtons(FormToolkit toolkit, Composite kindComp)
	{
		createKindButton(toolkit, kindComp, "Resource", DeclarationKind.RESOURCE);
		createKindButton(toolkit, kindComp, "Collection", DeclarationKind.RESOURCE_COLLECTION);
		createKindButton(toolkit, kindComp, "Collection Iterator", DeclarationKind.RESOURCE_COLLECTION_ITERATOR);
	}
	
	/**
	 * The type field, with a chooser of the project's artifact types.
	 */
	protected void createTypeArea(FormToolkit toolkit, Composite body)
	{
		toolkit.createLabel(body, "Resource Type:");
		Composite typeSelComp = toolkit.createComposite(body);
		typeSelComp.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		// Zero margins line the type text and button up with the controls in the other rows.
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		typeSelComp.setLayout(layout);
		final Text typeName = toolkit.createText(typeSelComp, "", SWT.BORDER);
		typeName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		typeName.addModifyListener(new ModifyListener()
			{
				public void modifyText(ModifyEvent e)
				{
					resourceType = typeName.getText();
				}
			});
		final Button typeChooser = toolkit.createButton(typeSelComp, "Choose", SWT.PUSH);
		typeChooser.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		typeChooser.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// The chooser starts from the field's current text. The string it returns replaces
				// the field, and through the modify listener it also updates resourceType.
				typeName.setText(ArtifactModelLoader.getProjectArtifactModel(enclosingProject)
					.openArtifactTypeDialog(getShell(), typeName.getText()));
			}
		});
		// Seeds the field only after the listener exists, for the same reason as the name field.
		if(resourceType != null)
			typeName.setText(resourceType);
	}
	
	/**
	 * A radio for one kind, selected when it is the current kind.
	 */
	protected void createKindButton(FormToolkit toolkit, Composite parent, String label, final DeclarationKind buttonKind)
	{
		final Button btn = toolkit.createButton(parent, label, SWT.RADIO);
		// The radio's icon is looked up in the shared registry under the enum constant's name.
		btn.setImage(ImageManager.getImageRegistry().get(buttonKind.name()));
		// Only the radio whose kind matches the seeded kind starts selected.
		btn.setSelection(kind == buttonKind);
		// SWT also notifies the radio being deselected, hence the getSelection() guard.
		btn.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				if(btn.getSelection())
					kind = buttonKind;
			}
		});
	}
	
	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		// create and edit both show this title. A subclass replaces it by calling super and then
		// setting its own.
		newShell.setText("Edit Resource Acquisition");
	}
	
	/**
	 * An empty type gives no template.
	 */
	private AggregateInstanceDescriptor getTemplate()
	{
		// For example, resourceType null or "" gives null, and "Document" gives a descriptor whose
		// object type is "Document".
		if(resourceType == null || resourceType.equals(""))
			return null;
		return new AggregateInstanceDescriptor(resourceType);
	}
	
	/**
	 * Accepts only RESOURCE, RESOURCE_COLLECTION and RESOURCE_COLLECTION_ITERATOR declarations and
	 * throws IllegalArgumentException for any other kind.
	 */
	public static void editResourceAcquisitionEntry(Shell parent, InterfaceDeclaration decl)
	{
		if(decl.getDeclarationKind() != DeclarationKind.RESOURCE &&
				decl.getDeclarationKind() != DeclarationKind.RESOURCE_COLLECTION &&
				decl.getDeclarationKind() != DeclarationKind.RESOURCE_COLLECTION_ITERATOR)
			throw new IllegalArgumentException("Cannot edit this declaration kind with this dialog");
		
		ResourceAcquisitionDialog dialog = new ResourceAcquisitionDialog(parent);
		dialog.kind = decl.getDeclarationKind();
		dialog.resourceName = decl.getName();
		// A declaration without a template leaves resourceType null, so the type field starts
		// empty. getTemplate then passes null again unless the user types a type.
		if(decl.getTemplate() != null)
			dialog.resourceType = decl.getTemplate().getObjectType();
		// The project is found through the module that contains the declaration.
		dialog.enclosingProject = LJUtils.getProjectForModule(LJUtils.getModule(decl));
		// With blocking on, open() returns only after the dialog closes, so the fields read below
		// hold the final input.
		dialog.setBlockOnOpen(true);
		
		// On cancel the model is left alone. On OK the operation gets all three values as they are
		// at close, including any the user did not change.
		if(dialog.open() == Window.OK)
			ModelManager.ExecuteOperation(new ModifyInterfaceDeclarationOperation(decl, dialog.resourceName, 
					dialog.kind, dialog.getTemplate()));
	}
	
	/**
	 * Starts as a RESOURCE with no name or type, then creates the declaration on the given step
	 * when OK is pressed.
	 */
	public static void createResourceAcquisitionEntry(Shell parent, StepDeclaration decl)
	{
		ResourceAcquisitionDialog dialog = new ResourceAcquisitionDialog(parent);
		// The project comes from the module of the step that will own the new declaration.
		dialog.enclosingProject = LJUtils.getProjectForModule(LJUtils.getModule(decl));
		dialog.setBlockOnOpen(true);
		
		// Cancel creates nothing.
		if(dialog.open() == Window.OK)
			ModelManager.ExecuteOperation(new CreateInterfaceDeclarationOperation(decl, dialog.resourceName,
					dialog.kind, dialog.getTemplate()));
	}
}
