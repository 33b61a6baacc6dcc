/*
 * Collects non-null feedback and keeps the highest level seen, by the declaration order of
 * Severity, starting from NONE; an empty list stays at NONE.
 */
package laser.littlejil.eclipse.extensions.critics;

import java.util.ArrayList;
import java.util.List;

public class FeedbackList {
	private Feedback.Severity severity = Feedback.Severity.NONE;
	private List<Feedback> messages = new ArrayList<Feedback>();
	
	void addFeedback(Feedback feedback) {
		if (feedback == null)
			return;
		if (feedback.getLevel().compareTo(severity) > 0)
			severity = feedback.getLevel();
		messages.add(feedback);
	}
	
	public Feedback.Severity getSeverity() {
		return severity;
	}
	
	public List<Feedback> getMessages() {
		return messages;
	}
	
}
