// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure;

/**
 * A leaf step naming a step declared elsewhere (possibly imported).
 */
public interface StepReference extends Step {

	String getTargetStepName();
}
