/*
 * Changes the parent-scope name a scope binding binds to, undoably: execute saves the name get
 * returns, then sets the new one, and undo restores it; set needs a mutable binding.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.structure.ScopeBinding;

/**
 * Sets the parent scope name a scope binding binds to.
 */
public class SetScopeBindingNameInParentOperation extends SetPropertyOperation<String> {

	private ScopeBinding binding;

	public SetScopeBindingNameInParentOperation(ScopeBinding binding, String name) {
		super("Set Binding Target", name);
		this.binding = binding;
	}

	protected String get() {
		return binding.getNameInParent();
	}

	protected void set(String value) {
		((laser.lj.ast.structure.mutable.ScopeBinding) binding).setNameInParent(value);
	}
}
