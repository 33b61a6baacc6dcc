package laser.littlejil.eclipse.extensions.critics;

import java.util.List;

import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.StepDeclaration;

/** 
 * A critic implementing this interface will be called for every StepDeclaration 
 * in any module in any project. 
 * 
 * @param step The StepDeclaration to Critique
 * @param path The modules of the project in which the StepDeclaration occurs
 */
public interface IStepCritic extends ICritic {
	/**
	 * Called on every decoration of a step. A null result means no finding and is dropped from the
	 * list.
	 */
	public Feedback critique(StepDeclaration step, List<Module> path);
}
