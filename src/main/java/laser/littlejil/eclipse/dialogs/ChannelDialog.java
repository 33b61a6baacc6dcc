/*
 * Shows a modal form that collects a channel's name and type, then turns the result into a model
 * change. The static entry points fill channelName, channelType and enclosingProject before
 * opening the dialog. createDialogArea copies any preset values into the text fields, and modify
 * listeners write each later edit back into the same fields. After OK, those fields feed either a
 * modify or a create interface-declaration operation, which ModelManager.ExecuteOperation runs.
 * The project is needed by the type chooser, which asks that project's artifact model for a type.
 */
package laser.littlejil.eclipse.dialogs;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.extensions.artifactmodels.ArtifactModelLoader;
import laser.littlejil.eclipse.modeloperations.CreateInterfaceDeclarationOperation;
import laser.littlejil.eclipse.modeloperations.ModifyInterfaceDeclarationOperation;
import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.ast.structure.InterfaceDeclaration.DeclarationKind;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.template.AggregateInstanceDescriptor;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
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

public class ChannelDialog extends Dialog 
{

	/**
	 * These hold the values the form edits. They are set before open so the fields can show them,
	 * and they are read after the dialog closes. When creating, each stays null until the user
	 * types into its field.
	 */
	protected String channelName = null;
	protected String channelType = null;
	/**
	 * This is the project of the declaration's module. The Choose button looks up the artifact
	 * model through it, so it must be set before open.
	 */
	protected IProject enclosingProject;
	
	/**
	 * Instances in this file come only from the two static entry points, which fill the fields
	 * before open.
	 */
	protected ChannelDialog(Shell parentShell)
	{
		super(parentShell);
	}
	
	@Override
	protected Control createDialogArea(Composite parent)
	{
		// The super call returns the standard dialog-area composite. The form is built inside it,
		// and that same composite is returned.
		parent = (Composite)super.createDialogArea(parent);
		
		final FormToolkit toolkit = new FormToolkit(parent.getDisplay());
		Form f = toolkit.createForm(parent);
		// The toolkit and its colours go with the dialog.
		f.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				toolkit.dispose();
			}
		});
		Composite body = f.getBody();
		
		// FillLayout lets the one bordered composite fill the form body. That composite then holds
		// a two-column grid of label and input rows.
		body.setLayout(new FillLayout());
		
		body = toolkit.createComposite(body, SWT.BORDER);
		body.setLayout(new GridLayout(2,false));
		
		toolkit.createLabel(body, "Channel Name:");
		final Text nameText = toolkit.createText(body, "", SWT.BORDER);
		nameText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		nameText.addModifyListener(new ModifyListener()
			{
				public void modifyText(ModifyEvent e)
				{
					channelName = nameText.getText();
				}
			});
		
		toolkit.createLabel(body, "Channel Type:");
		Composite typeSelComp = toolkit.createComposite(body);
		typeSelComp.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		// Zero margins keep the nested text-and-button row lined up with the name field above it.
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		typeSelComp.setLayout(layout);
		final Text typeName = toolkit.createText(typeSelComp, "", SWT.BORDER);
		typeName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		final Button typeChooser = toolkit.createButton(typeSelComp, "Choose", SWT.PUSH);
		typeChooser.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		// channelType follows the type text, whether typed by hand or set by Choose.
		typeName.addModifyListener(new ModifyListener()
			{
				public void modifyText(ModifyEvent e)
				{
					channelType = typeName.getText();
				}
			});
		typeChooser.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// Opens the project's artifact type dialog with no starting type. The returned
				// name goes into the text field, and its modify listener then updates channelType.
				String selTypename = ArtifactModelLoader.getProjectArtifactModel(enclosingProject)
					.openArtifactTypeDialog(getShell(), null);
				typeName.setText(selTypename);
			}
		});
		
		// These run after the listeners are attached, so setText fires them and writes the same
		// values back into the fields.
		if(channelName != null)
			nameText.setText(channelName);
		if(channelType != null)
			typeName.setText(channelType);
		
		return parent;
	}
	
	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		newShell.setText("Edit Channel Declaration");
	}
	
	public static void editChannelEntry(Shell parent, InterfaceDeclaration decl)
	{
		// Only CHANNEL declarations are accepted. Any other kind raises IllegalArgumentException
		// before a dialog is shown.
		if(decl.getDeclarationKind() != DeclarationKind.CHANNEL)
			throw new IllegalArgumentException("Cannot edit this declaration kind with this dialog");
		
		ChannelDialog dialog = new ChannelDialog(parent);
		dialog.channelName = decl.getName();
		// A declaration with no template leaves channelType null, so the type field starts empty.
		if(decl.getTemplate() != null)
			dialog.channelType = decl.getTemplate().getObjectType();
		dialog.enclosingProject = LJUtils.getProjectForModule(LJUtils.getModule(decl)).getProject();
		// With blocking open, open returns only after the dialog closes, so the return code and
		// fields read next hold the user's final input.
		dialog.setBlockOnOpen(true);
		dialog.open();
		
		if(dialog.getReturnCode() == Window.OK)
		{
			// The declaration is rewritten with the edited name, kind CHANNEL and a descriptor
			// wrapping the type name. Cancel leaves the model unchanged.
			ModifyInterfaceDeclarationOperation op = new ModifyInterfaceDeclarationOperation(decl, dialog.channelName, 
					DeclarationKind.CHANNEL, new AggregateInstanceDescriptor(dialog.channelType));
			ModelManager.ExecuteOperation(op);
		}
	}
	
	public static void createChannelEntry(Shell parent, StepDeclaration decl)
	{
		ChannelDialog dialog = new ChannelDialog(parent);
		// Nothing is preset, so both fields start empty. The new channel is added to the given
		// step declaration with whatever name and type were entered.
		dialog.enclosingProject = LJUtils.getProjectForModule(LJUtils.getModule(decl)).getProject();
		dialog.setBlockOnOpen(true);
		dialog.open();
		
		if(dialog.getReturnCode() == Window.OK)
		{
			CreateInterfaceDeclarationOperation op = new CreateInterfaceDeclarationOperation(decl, dialog.channelName,
					DeclarationKind.CHANNEL, new AggregateInstanceDescriptor(dialog.channelType));
			ModelManager.ExecuteOperation(op);
		}
	}
	
}
