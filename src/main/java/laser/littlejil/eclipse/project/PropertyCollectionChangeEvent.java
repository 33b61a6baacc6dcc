package laser.littlejil.eclipse.project;

import java.beans.PropertyChangeEvent;

/**
 * A property change that adds an element to or removes it from a collection. The element is the
 * new value for both actions; the old value is null.
 */
public class PropertyCollectionChangeEvent extends PropertyChangeEvent {

	private static final long serialVersionUID = 1L;

	public enum Action { ADD, REMOVE }

	private final Action action;

	public PropertyCollectionChangeEvent(Object source, String propertyName, Action action, Object element) {
		super(source, propertyName, null, element);
		this.action = action;
	}

	public Action getAction() {
		return action;
	}
}
