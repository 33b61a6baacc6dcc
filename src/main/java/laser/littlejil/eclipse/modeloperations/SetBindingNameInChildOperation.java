/*
 * Changes the name a binding uses in the child step, undoably: execute saves the name get returns
 * before setting the new one, and undo restores it.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.structure.Binding;

/**
 * Sets the name a binding binds in the child step.
 */
public class SetBindingNameInChildOperation extends SetPropertyOperation<String> {

	private Binding binding;

	public SetBindingNameInChildOperation(Binding binding, String name) {
		super("Set Binding Name", name);
		this.binding = binding;
	}

	protected String get() {
		return binding.getNameInChild();
	}

	protected void set(String value) {
		((laser.lj.ast.structure.mutable.Binding) binding).setNameInChild(value);
	}
}
