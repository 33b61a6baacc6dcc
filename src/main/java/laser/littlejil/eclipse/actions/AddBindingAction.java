/*
 * Drop-down action for adding a binding to a connector. It is enabled only when the selection
 * resolves, through LJUtils, to a mutable connector. Clicking the button itself creates a scope
 * binding, while the drop-down lists scope, constant and channel binding actions built on the same
 * selection provider. The menu is built lazily on the first getMenu call and cached until dispose.
 */
package laser.littlejil.eclipse.actions;

import laser.littlejil.eclipse.LJUtils;
import laser.lj.ast.structure.StructureNode;
import laser.lj.ast.structure.mutable.Connector;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

public class AddBindingAction extends SelectionTrackerAction implements IMenuCreator
{
	/**
	 * Shared by both getMenu overloads; null until first requested and again after dispose.
	 */
	private Menu menu = null;
	public AddBindingAction(ISelectionProvider prov)
	{
		super("Add Binding", IAction.AS_DROP_DOWN_MENU, prov);
		setMenuCreator(this);
	}
	
	
	@Override
	public void selectionChanged(SelectionChangedEvent event)
    {
		super.selectionChanged(event);
		StructureNode node = LJUtils.getStructureNodeForSelection(event.getSelection());
		if(node instanceof Connector)
			setEnabled(true);
		else
			setEnabled(false);
    }
	
	
	@Override
	public void run()
	{
		new CreateScopeBindingAction(getSelectionProvider()).run();
	}
	
	private void fillMenu(Menu m)
	{
		addItem(m, new CreateScopeBindingAction(getSelectionProvider()));
		addItem(m, new CreateConstantBindingAction(getSelectionProvider()));
		addItem(m, new CreateChannelBindingAction(getSelectionProvider()));
	}
	
	private void addItem(Menu m, SelectionTrackerAction action)
	{		
		// Index -1 appends, so items appear in fillMenu's call order.
		new SelectionTrackerActionContribution(action).fill(m, -1);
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

	@Override
	public void dispose()
	{
		super.dispose();
		if(menu != null)
		{
			menu.dispose();
			menu = null;
		}
	}
	
}
