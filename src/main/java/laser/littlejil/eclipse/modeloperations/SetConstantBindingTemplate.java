/*
 * Changes the constant value (a template descriptor) of a constant binding undoably: execute saves
 * what get returns, then sets the new descriptor, and undo sets the saved one back; set casts to
 * the mutable binding kind.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.structure.ConstantBinding;
import laser.lj.template.AggregateInstanceDescriptor;

/**
 * Sets the constant value of a constant binding.
 */
public class SetConstantBindingTemplate extends SetPropertyOperation<AggregateInstanceDescriptor> {

	private ConstantBinding binding;

	public SetConstantBindingTemplate(ConstantBinding binding, AggregateInstanceDescriptor template) {
		super("Set Binding Constant", template);
		this.binding = binding;
	}

	protected AggregateInstanceDescriptor get() {
		return binding.getTemplate();
	}

	protected void set(AggregateInstanceDescriptor value) {
		((laser.lj.ast.structure.mutable.ConstantBinding) binding).setTemplate(value);
	}
}
