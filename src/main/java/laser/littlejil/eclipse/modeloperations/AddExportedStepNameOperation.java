/*
 * Undoable change to a module's exported process fragment names. ChildListOperation checks whether
 * the name is already listed, then calls addExportedProcessFragment on execute and
 * removeExportedProcessFragment on undo. A name that is already exported leaves the module
 * unchanged.
 */
package laser.littlejil.eclipse.modeloperations;

import java.util.List;

import laser.lj.ast.structure.Module;

/**
 * Adds a step name to the process fragments a module exports.
 */
public class AddExportedStepNameOperation extends ChildListOperation<String> {

	private laser.lj.ast.structure.mutable.Module module;

	public AddExportedStepNameOperation(String stepName, Module module) {
		this("Export Step", stepName, module, true);
	}

	/**
	 * With add false the same operation removes the name instead, and undo puts it back.
	 */
	protected AddExportedStepNameOperation(String label, String stepName, Module module, boolean add) {
		// -1 asks for the end of the list, but insert ignores the index because
		// addExportedProcessFragment takes only the name.
		super(label, stepName, add, -1);
		// The module must be the mutable kind; any other kind fails here with ClassCastException.
		this.module = (laser.lj.ast.structure.mutable.Module) module;
	}

	protected List<?> list() {
		return module.getExportedProcessFragments();
	}

	protected void insert(int index) {
		module.addExportedProcessFragment(element);
	}

	protected void remove() {
		module.removeExportedProcessFragment(element);
	}
}
