/*
 * Undoable change to a module's imported step names. ChildListOperation checks whether the name is
 * already listed, then calls addImportedStepName on execute and removeImportedStepName on undo. A
 * name that is already imported leaves the module unchanged.
 */
package laser.littlejil.eclipse.modeloperations;

import java.util.List;

import laser.lj.ast.structure.Module;

/**
 * Adds a step name to the names a module imports from other modules.
 */
public class AddImportedStepNameOperation extends ChildListOperation<String> {

	private laser.lj.ast.structure.mutable.Module module;

	public AddImportedStepNameOperation(String stepName, Module module) {
		this("Import Step", stepName, module, true);
	}

	/**
	 * With add false the same operation removes the name instead, and undo puts it back.
	 */
	protected AddImportedStepNameOperation(String label, String stepName, Module module, boolean add) {
		// -1 asks for the end of the list, but insert ignores the index because
		// addImportedStepName takes only the name.
		super(label, stepName, add, -1);
		// The module must be the mutable kind; any other kind fails here with ClassCastException.
		this.module = (laser.lj.ast.structure.mutable.Module) module;
	}

	protected List<?> list() {
		return module.getImportedStepNames();
	}

	protected void insert(int index) {
		module.addImportedStepName(element);
	}

	protected void remove() {
		module.removeImportedStepName(element);
	}
}
