/*
 * Drop-down action for adding an interface item to a step declaration. It is enabled only when the
 * selection resolves, through LJUtils, to a structural step declaration, and clicking the button
 * opens the parameter interface entry for that declaration. The drop-down is built lazily and
 * cached, listing six item-creation actions.
 */
package laser.littlejil.eclipse.actions;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.dialogs.ParameterInterfaceDialog;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.StructureNode;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

public class AddInterfaceDeclarationAction extends SelectionTrackerAction implements IMenuCreator
{
	/**
	 * Created by whichever getMenu overload runs first and returned by both afterwards.
	 */
	private Menu menu = null;
	public AddInterfaceDeclarationAction()
	{
		super("Add Interface Item", IAction.AS_DROP_DOWN_MENU);
		setMenuCreator(this);
	}
	
	public AddInterfaceDeclarationAction(ISelectionProvider prov)
	{
		super("Add Interface Item", IAction.AS_DROP_DOWN_MENU, prov);
		setMenuCreator(this);
	}
	
	@Override
	public void run()
	{
		// Resolves the current selection again at run time rather than relying on the enabled
		// state.
		StructureNode node = LJUtils.getStructureNodeForSelection(getSelection());
		if(node != null && node instanceof StepDeclaration)
			ParameterInterfaceDialog.createParameterInterfaceEntry(null, (StepDeclaration)node);
	}

	@Override
	public Menu getMenu(Control parent)
	{
		if(menu == null)
		{
			menu = new Menu(parent);
			fillMenu(menu);
		}
		return menu;
	}
	
	private void fillMenu(Menu m)
	{
		// Each entry is built with its no-argument constructor, so it gets no selection provider
		// from this action; index -1 appends, keeping this order.
		new SelectionTrackerActionContribution(new CreateParameterInterfaceDeclAction()).fill(m, -1);
		new SelectionTrackerActionContribution(new CreateMessageExceptionInterfaceDeclAction()).fill(m, -1);
		new SelectionTrackerActionContribution(new CreateChannelInterfaceDeclAction()).fill(m, -1);
		new SelectionTrackerActionContribution(new CreateResourceAcquisitionAction()).fill(m, -1);
		new SelectionTrackerActionContribution(new CreateResourceUseInterfaceDeclAction()).fill(m, -1);
		new SelectionTrackerActionContribution(new CreateAborterAction()).fill(m, -1);
	}

	@Override
	public void dispose()
	{
		// Disposes the cached menu, if one was built, before the superclass cleanup.
		if(menu != null)
			menu.dispose();
		super.dispose();
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event)
    {
		super.selectionChanged(event);
		StructureNode node = LJUtils.getStructureNodeForSelection(event.getSelection());
		if(node instanceof StepDeclaration)
			setEnabled(true);
		else
			setEnabled(false);
    }

	@Override
	public Menu getMenu(Menu parent)
	{
		if(menu == null)
		{
			menu = new Menu(parent);
			fillMenu(menu);
		}
		return menu;
	}
}
