/*
 * Gives INFO feedback for a step reference that carries the "visualjil.copy" annotation, and null
 * otherwise.
 */
package laser.littlejil.eclipse.extensions.critics;

import java.util.List;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.annotation.Annotator;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.StepReference;

public class CopiedReferenceCritic implements IReferenceCritic
{
	public Feedback critique(StepReference ref, List<Module> path) {
		Annotator annot;
		try {
			annot = FactoryFactory.createASTNodeAdapterFactory().wrapAsAnnotator(ref);
			if (annot.getAnnotations().containsKey("visualjil.copy"))
				return new Feedback(Feedback.Severity.INFO,"Reference is a copy, and may not refer to the correct step");
			else
				return null;
		} catch (NoSuchAdapterForNodeException e) {
			// A reference with no annotator adapter gets no feedback; only the printed stack trace
			// records it.
			e.printStackTrace();
			return null;
		}
	}
}
