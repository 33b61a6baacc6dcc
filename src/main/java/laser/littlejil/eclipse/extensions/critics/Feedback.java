package laser.littlejil.eclipse.extensions.critics;

/**
 * One finding of a critic: a severity and the message shown to the user.
 */
public class Feedback {
	/**
	 * Severities in rising order; FeedbackList keeps the highest one.
	 */
	public enum Severity { NONE, INFO, WARNING, ERROR }

	private final Severity level;
	private final String message;

	public Feedback(Severity level, String message) {
		this.level = level;
		this.message = message;
	}

	public Severity getLevel() {
		return level;
	}

	public String getMessage() {
		return message;
	}
}
