/*
 * Builds a mutable interface declaration from a name, kind and template before the operation
 * exists. ChildListOperation then adds it to the step on execute and removes it on undo. Each
 * operation gets its own declaration object, so the first execute finds it absent and adds it.
 */
package laser.littlejil.eclipse.modeloperations;

import java.util.ArrayList;
import java.util.List;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.ast.structure.InterfaceDeclaration.DeclarationKind;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.template.AggregateInstanceDescriptor;

/**
 * Adds a new interface declaration (parameter, resource, channel, message or exception) to a step.
 */
public class CreateInterfaceDeclarationOperation extends ChildListOperation<InterfaceDeclaration> {

	private laser.lj.ast.structure.mutable.StepDeclaration step;

	public CreateInterfaceDeclarationOperation(StepDeclaration step, String name, DeclarationKind kind,
			AggregateInstanceDescriptor template) {
		// newDeclaration is static because it must run before the superclass constructor is
		// called.
		this("Add Declaration", step, newDeclaration(name, kind, template), true);
	}

	protected CreateInterfaceDeclarationOperation(String label, StepDeclaration step, InterfaceDeclaration decl, boolean add) {
		super(label, decl, add, -1);
		this.step = (laser.lj.ast.structure.mutable.StepDeclaration) step;
	}

	/**
	 * The structure factory yields an empty declaration, which is filled in before it is attached
	 * to any step.
	 */
	private static InterfaceDeclaration newDeclaration(String name, DeclarationKind kind, AggregateInstanceDescriptor template) {
		laser.lj.ast.structure.mutable.InterfaceDeclaration decl = FactoryFactory.createStructureFactory()
				.createNewInterfaceDeclaration();
		decl.setName(name);
		decl.setDeclarationKind(kind);
		decl.setTemplate(template);
		return decl;
	}

	protected List<?> list() {
		// getDeclarations is copied into an ArrayList because list must return a List. The copy is
		// a snapshot taken at each call.
		return new ArrayList<InterfaceDeclaration>(step.getDeclarations());
	}

	protected void insert(int index) throws Exception {
		// addDeclaration takes no position, so the index is ignored and the step decides where the
		// declaration goes.
		step.addDeclaration(element);
	}

	protected void remove() {
		step.removeDeclaration(element);
	}
}
