package laser.littlejil.eclipse.extensions.critics;

import java.util.List;

import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.StepReference;

/**
 * A critic implementing this interface will be called for every StepReference
 * in any module in any project. 
 * 
 * @param ref The reference to critique
 * @param path The modules of the project where the reference occurs
 * @return A finding or null
 */
public interface IReferenceCritic extends ICritic {
	/**
	 * Called on every decoration, so it may run many times per reference. Return null when there
	 * is nothing to report.
	 */
	public Feedback critique(StepReference ref, List<Module> path );
}
