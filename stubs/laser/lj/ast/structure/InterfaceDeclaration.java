// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure;

import laser.lj.template.AggregateInstanceDescriptor;

/**
 * A declaration of a step's interface: parameter, resource, channel, message or exception.
 */
public interface InterfaceDeclaration extends StructureNode {

	enum DeclarationKind {
		RESOURCE, RESOURCE_USE, RESOURCE_COLLECTION, RESOURCE_COLLECTION_ITERATOR, RESOURCE_COLLECTION_USE,
		IN_PARAMETER, OUT_PARAMETER, IN_OUT_PARAMETER, LOCAL_PARAMETER, MESSAGE, EXCEPTION, CHANNEL
	}

	/** Never null; IN_PARAMETER for a new declaration. */
	DeclarationKind getDeclarationKind();

	String getName();

	AggregateInstanceDescriptor getTemplate();
}
