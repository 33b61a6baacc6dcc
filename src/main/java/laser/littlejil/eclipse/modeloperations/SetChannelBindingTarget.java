/*
 * Changes the channel name a channel binding binds to, undoably: execute saves the name get
 * returns, then sets the new one; undo restores the saved name.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.structure.ChannelBinding;

/**
 * Sets the channel a channel binding binds to.
 */
public class SetChannelBindingTarget extends SetPropertyOperation<String> {

	private ChannelBinding binding;

	public SetChannelBindingTarget(ChannelBinding binding, String channelName) {
		super("Set Binding Channel", channelName);
		this.binding = binding;
	}

	protected String get() {
		return binding.getChannelName();
	}

	protected void set(String value) {
		((laser.lj.ast.structure.mutable.ChannelBinding) binding).setChannelName(value);
	}
}
