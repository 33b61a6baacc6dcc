// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.resolved;

import laser.lj.ast.ASTNode;

/**
 * A substep connector whose target is resolved to a declaration.
 */
public interface SubstepConnector extends ASTNode {

	/** The target declaration; throws when there is no target or its name cannot be resolved. */
	StepDeclaration getTarget() throws ResolutionException;
}
