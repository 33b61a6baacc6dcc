/*
 * Contribution item that, when disposed, also disposes its SelectionTrackerAction so the action
 * stops listening to its selection providers.
 */
package laser.littlejil.eclipse.actions;

import org.eclipse.jface.action.ActionContributionItem;

public class SelectionTrackerActionContribution extends
		ActionContributionItem {
	public SelectionTrackerActionContribution(SelectionTrackerAction action) {
		super(action);		
	}
	
	public void dispose() {
		super.dispose();
		((SelectionTrackerAction)getAction()).dispose();
	}

}
