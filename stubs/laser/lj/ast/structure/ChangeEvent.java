// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure;

import laser.lj.ast.observer.LJEvent;

/**
 * A property of a node (structure or spatial) changed.
 */
public class ChangeEvent implements LJEvent {

	private final Object source;
	private final String propertyName;

	public ChangeEvent(Object source, String propertyName) {
		this.source = source;
		this.propertyName = propertyName;
	}

	public Object getSource() {
		return source;
	}

	public String getPropertyName() {
		return propertyName;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + propertyName + " of " + source + "]";
	}
}
