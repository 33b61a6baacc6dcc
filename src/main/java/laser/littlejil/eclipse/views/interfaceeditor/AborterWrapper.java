package laser.littlejil.eclipse.views.interfaceeditor;

import laser.lj.ast.structure.StepDeclaration;
import laser.lj.template.AggregateInstanceDescriptor;

/**
 * This object simply acts as a wrapper class for an aborter, which 
 * contains the AggregateInstanceDescriptor.
 */
public class AborterWrapper {
	private StepDeclaration step;
	private AggregateInstanceDescriptor desc;
	
	/**
	 * Pairs an aborter descriptor with the step that owns it, so one table row can show it and the
	 * aborter dialog can edit it.
	 */
	AborterWrapper(StepDeclaration step, AggregateInstanceDescriptor desc) {
		this.step = step;
		this.desc = desc;
	}
	
	public StepDeclaration getStep() {
		return step;
	}
	
	public AggregateInstanceDescriptor getDesc() {
		return desc;
	}
}
