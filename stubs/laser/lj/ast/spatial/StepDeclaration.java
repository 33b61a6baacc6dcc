// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.spatial;

/**
 * The shape of a step declaration.
 */
public interface StepDeclaration extends Step {

	laser.lj.ast.structure.StepDeclaration getStructuralStepDeclaration();
}
