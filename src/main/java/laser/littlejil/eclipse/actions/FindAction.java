/*
 * An abstract base for find actions that takes only a label and passes selection events straight
 * to the inherited handler.
 */
package laser.littlejil.eclipse.actions;

import org.eclipse.jface.viewers.SelectionChangedEvent;

public abstract class FindAction extends SelectionTrackerAction {
	public FindAction(String text) {
		super(text);
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		super.selectionChanged(event);
	}
}
