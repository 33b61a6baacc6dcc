// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure.mutable;

import laser.lj.template.AggregateInstanceDescriptor;

/**
 * An interface declaration that can be edited.
 */
public interface InterfaceDeclaration extends laser.lj.ast.structure.InterfaceDeclaration, MutableStructureNode {

	/** Fires "name". */
	void setName(String name);

	/** Fires "declarationKind". */
	void setDeclarationKind(DeclarationKind kind);

	/** Fires "template". */
	void setTemplate(AggregateInstanceDescriptor template);
}
