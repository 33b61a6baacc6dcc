/*
 * Packs the name, kind and template into one three-element array, so the property-setting base
 * handles them as a single value. get reads the current triple and set writes each element back.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.ast.structure.InterfaceDeclaration.DeclarationKind;
import laser.lj.template.AggregateInstanceDescriptor;

/**
 * Sets the name, kind and template of an interface declaration together.
 */
public class ModifyInterfaceDeclarationOperation extends SetPropertyOperation<Object[]> {

	private InterfaceDeclaration decl;

	public ModifyInterfaceDeclarationOperation(InterfaceDeclaration decl, String name, DeclarationKind kind,
			AggregateInstanceDescriptor template) {
		// The order name, kind, template must match the indices that get builds and set reads, or
		// set casts the wrong element.
		super("Modify Declaration", new Object[] { name, kind, template });
		this.decl = decl;
	}

	protected Object[] get() {
		return new Object[] { decl.getName(), decl.getDeclarationKind(), decl.getTemplate() };
	}

	protected void set(Object[] value) {
		// The cast requires the mutable implementation; any other declaration makes set throw
		// ClassCastException.
		laser.lj.ast.structure.mutable.InterfaceDeclaration d = (laser.lj.ast.structure.mutable.InterfaceDeclaration) decl;
		d.setName((String) value[0]);
		d.setDeclarationKind((DeclarationKind) value[1]);
		d.setTemplate((AggregateInstanceDescriptor) value[2]);
	}
}
