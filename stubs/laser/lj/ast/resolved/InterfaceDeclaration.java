// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.resolved;

import laser.lj.ast.ASTNode;
import laser.lj.ast.structure.InterfaceDeclaration.DeclarationKind;

/**
 * An interface declaration of a resolved step.
 */
public interface InterfaceDeclaration extends ASTNode {

	DeclarationKind getDeclarationKind();

	String getName();
}
