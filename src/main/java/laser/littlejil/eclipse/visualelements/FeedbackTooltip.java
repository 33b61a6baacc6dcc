/*
 * Tooltip figure with one label per Feedback message, stacked by a vertical FlowLayout. Children
 * are positioned relative to this figure.
 */
package laser.littlejil.eclipse.visualelements;

import java.util.List;

import laser.littlejil.eclipse.extensions.critics.Feedback;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.Label;

public class FeedbackTooltip extends Figure {
	
	public FeedbackTooltip(List<Feedback> feedback){
		setLayoutManager(new FlowLayout(false));
		for(Feedback f: feedback)
			add(new Label(f.getMessage()));
	}
	
	protected boolean useLocalCoordinates(){
		return true;
	}
}
