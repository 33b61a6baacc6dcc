/*
 * Changes the mode of a scope binding undoably: execute saves the mode get returns before setting
 * the new one, and undo restores it; set needs the mutable binding kind.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.structure.ScopeBinding;
import laser.lj.ast.structure.ScopeBinding.Mode;

/**
 * Sets the mode of a scope binding.
 */
public class SetScopeBindingModeOperation extends SetPropertyOperation<Mode> {

	private ScopeBinding binding;

	public SetScopeBindingModeOperation(ScopeBinding binding, Mode mode) {
		super("Set Binding Mode", mode);
		this.binding = binding;
	}

	protected Mode get() {
		return binding.getMode();
	}

	protected void set(Mode value) {
		((laser.lj.ast.structure.mutable.ScopeBinding) binding).setMode(value);
	}
}
