package laser.littlejil.eclipse.modeloperations;

import java.util.List;

import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.Step;

/**
 * Adds a detached step to the process fragments (root steps) of a module, or removes one.
 */
class ProcessFragmentOperation extends ChildListOperation<Step> {

	private laser.lj.ast.structure.mutable.Module module;

	ProcessFragmentOperation(Module module, Step step, boolean add) {
		super(add ? "Add Fragment" : "Remove Fragment", step, add, -1);
		this.module = (laser.lj.ast.structure.mutable.Module) module;
	}

	protected List<?> list() {
		return module.getProcessFragments();
	}

	protected void insert(int index) throws Exception {
		module.addProcessFragment(index, element);
	}

	protected void remove() {
		module.removeProcessFragment(element);
	}
}
