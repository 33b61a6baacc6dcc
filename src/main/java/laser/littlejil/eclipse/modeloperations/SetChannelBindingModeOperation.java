/*
 * Changes the mode of a channel binding undoably: execute saves the mode get returns before
 * setting the new one, and undo sets it back; set needs the mutable binding kind.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.structure.ChannelBinding;
import laser.lj.ast.structure.ChannelBinding.Mode;

/**
 * Sets the mode of a channel binding.
 */
public class SetChannelBindingModeOperation extends SetPropertyOperation<Mode> {

	private ChannelBinding binding;

	public SetChannelBindingModeOperation(ChannelBinding binding, Mode mode) {
		super("Set Binding Mode", mode);
		this.binding = binding;
	}

	protected Mode get() {
		return binding.getMode();
	}

	protected void set(Mode value) {
		((laser.lj.ast.structure.mutable.ChannelBinding) binding).setMode(value);
	}
}
