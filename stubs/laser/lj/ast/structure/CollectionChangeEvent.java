// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure;

/**
 * An element was added to or removed from a collection property of a node.
 */
public class CollectionChangeEvent extends ChangeEvent {

	public enum Action {
		ADD, REMOVE
	}

	private final Action action;
	private final Object target;

	public CollectionChangeEvent(Object source, String propertyName, Action action, Object target) {
		super(source, propertyName);
		this.action = action;
		this.target = target;
	}

	public Action getAction() {
		return action;
	}

	/** The element added or removed. */
	public Object getTarget() {
		return target;
	}
}
