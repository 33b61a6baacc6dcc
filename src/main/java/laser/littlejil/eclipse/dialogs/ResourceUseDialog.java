package laser.littlejil.eclipse.dialogs;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.icons.ImageManager;
import laser.littlejil.eclipse.modeloperations.CreateInterfaceDeclarationOperation;
import laser.littlejil.eclipse.modeloperations.ModifyInterfaceDeclarationOperation;
import laser.littlejil.eclipse.project.ModelManager;
import laser.littlejil.eclipse.proposalproviders.ResourceQueryNameProposalProvider;
import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.ast.structure.InterfaceDeclaration.DeclarationKind;
import laser.lj.ast.structure.StepDeclaration;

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
 * Dialog for a resource use declaration: its kind (resource use or collection use) and the name
 * of the resource used, with the project's resource names proposed. It has no type. Use
 * editResourceUseEntry or createResourceUseEntry rather than constructing it.
 */
public class ResourceUseDialog extends Dialog 
{
	protected DeclarationKind kind = DeclarationKind.RESOURCE_USE;
	protected String resourceName = null;
	protected IProject enclosingProject;
	
	protected ResourceUseDialog(Shell parentShell)
	{
		super(parentShell);
	}
	
	@Override
	protected Control createDialogArea(Composite parent)
	{
		parent = (Composite)super.createDialogArea(parent);
		
		FormToolkit toolkit = new FormToolkit(parent.getDisplay());
		Form f = toolkit.createForm(parent);
		Composite body = f.getBody();
		
		body.setLayout(new FillLayout());
		
		body = toolkit.createComposite(body, SWT.BORDER);
		body.setLayout(new GridLayout(2,false));
		
		toolkit.createLabel(body, "Declaration Type:");
		Composite kindComp = toolkit.createComposite(body);
		kindComp.setLayout(new FillLayout());
		createKindButton(toolkit, kindComp, "Resource Use", DeclarationKind.RESOURCE_USE);
		createKindButton(toolkit, kindComp, "Collection Use", DeclarationKind.RESOURCE_COLLECTION_USE);
		
		toolkit.createLabel(body, "Resource Name:");
		final Text resName = toolkit.createText(body, "", SWT.BORDER);
		resName.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		resName.addModifyListener(new ModifyListener()
			{
				public void modifyText(ModifyEvent e)
				{
					resourceName = resName.getText();
				}
			});
		ContentProposalAdapter adapter = new ContentProposalAdapter(resName, new TextContentAdapter(),
				new ResourceQueryNameProposalProvider(enclosingProject), LJUtils.ASSIST_KEY, LJUtils.alphaNumChars);
		adapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);
		
		if(resourceName != null)
			resName.setText(resourceName);
		
		return parent;
	}
	
	/**
	 * A radio for one kind, selected when it is the current kind.
	 */
	private void createKindButton(FormToolkit toolkit, Composite parent, String label, final DeclarationKind buttonKind)
	{
		final Button btn = toolkit.createButton(parent, label, SWT.RADIO);
		btn.setImage(ImageManager.getImageRegistry().get(buttonKind.name()));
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
		newShell.setText("Edit Resource Use");
	}
	
	/**
	 * Accepts only RESOURCE_USE and RESOURCE_COLLECTION_USE declarations and throws
	 * IllegalArgumentException for any other kind.
	 */
	public static void editResourceUseEntry(Shell parent, InterfaceDeclaration decl)
	{
		if(decl.getDeclarationKind() != DeclarationKind.RESOURCE_USE &&
				decl.getDeclarationKind() != DeclarationKind.RESOURCE_COLLECTION_USE)
			throw new IllegalArgumentException("Cannot edit this declaration kind with this dialog");
		
		ResourceUseDialog dialog = new ResourceUseDialog(parent);
		dialog.kind = decl.getDeclarationKind();
		dialog.resourceName = decl.getName();
		dialog.enclosingProject = LJUtils.getProjectForModule(LJUtils.getModule(decl));
		dialog.setBlockOnOpen(true);
		
		if(dialog.open() == Window.OK)
			ModelManager.ExecuteOperation(new ModifyInterfaceDeclarationOperation(decl, dialog.resourceName, 
					dialog.kind, null));
	}
	
	/**
	 * Starts as a RESOURCE_USE with no name, then creates the declaration on the given step when
	 * OK is pressed.
	 */
	public static void createResourceUseEntry(Shell parent, StepDeclaration decl)
	{
		ResourceUseDialog dialog = new ResourceUseDialog(parent);
		dialog.enclosingProject = LJUtils.getProjectForModule(LJUtils.getModule(decl));
		dialog.setBlockOnOpen(true);
		
		if(dialog.open() == Window.OK)
			ModelManager.ExecuteOperation(new CreateInterfaceDeclarationOperation(decl, dialog.resourceName,
					dialog.kind, null));
	}
}
