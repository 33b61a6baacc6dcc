/*
 * Action taking its label from the caller, with a selection handler that does nothing.
 */
package laser.littlejil.eclipse.actions;

import org.eclipse.jface.viewers.SelectionChangedEvent;

public class AddSimpleHandlerAction extends SelectionTrackerAction {

	public AddSimpleHandlerAction(String text){
		super(text);
	}
	
	public void selectionChanged(SelectionChangedEvent event){
	}

}
