// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure.mutable;

/**
 * A step reference that can be retargeted.
 */
public interface StepReference extends laser.lj.ast.structure.StepReference, MutableStructureNode {

	/** Fires "targetStepName". */
	void setTargetStepName(String name);
}
