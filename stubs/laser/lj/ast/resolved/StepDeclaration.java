// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.resolved;

import java.util.Set;

import laser.lj.ast.ASTNode;

/**
 * A step declaration as the target of a resolved reference or connector.
 */
public interface StepDeclaration extends ASTNode {

	String getStepName();

	Set<InterfaceDeclaration> getDeclarations();
}
