package laser.littlejil.eclipse.dialogs;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.modeloperations.CreateInterfaceDeclarationOperation;
import laser.littlejil.eclipse.modeloperations.ModifyInterfaceDeclarationOperation;
import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.ast.structure.InterfaceDeclaration.DeclarationKind;
import laser.lj.ast.structure.StepDeclaration;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Dialog for a resource use declaration: its kind (resource use or collection use) and the name
 * of the resource used, with the project's resource names proposed. It has no type. Use
 * editResourceUseEntry or createResourceUseEntry rather than constructing it.
 */
public class ResourceUseDialog extends ResourceAcquisitionDialog 
{
	protected ResourceUseDialog(Shell parentShell)
	{
		super(parentShell);
		kind = DeclarationKind.RESOURCE_USE;
	}
	
	@Override
	protected void createKindButtons(FormToolkit toolkit, Composite kindComp)
	{
		createKindButton(toolkit, kindComp, "Resource Use", DeclarationKind.RESOURCE_USE);
		createKindButton(toolkit, kindComp, "Collection Use", DeclarationKind.RESOURCE_COLLECTION_USE);
	}
	
	/**
	 * A resource use has no type.
	 */
	@Override
	protected void createTypeArea(FormToolkit toolkit, Composite body)
	{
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
