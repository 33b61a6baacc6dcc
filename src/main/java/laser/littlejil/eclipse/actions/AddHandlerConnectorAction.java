/*
 * Push-button action labelled "Add Handler Connector".
 */
package laser.littlejil.eclipse.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.SelectionChangedEvent;

public class AddHandlerConnectorAction extends SelectionTrackerAction
{
	public AddHandlerConnectorAction()
	{
		super("Add Handler Connector", IAction.AS_PUSH_BUTTON);
	}
	
	/**
	 * Empty, and the superclass handler is not called, so selection changes do nothing here.
	 */
	@Override
	public void selectionChanged(SelectionChangedEvent event)
	{
	}

}
