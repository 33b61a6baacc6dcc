/*
 * Gives a WARNING when a step reference cannot be resolved against its project's modules. Each
 * critique re-registers the critic once on every module of the path. A "stepName" or
 * "importedStepNames" change on those modules makes the CriticManager notify its listeners, so
 * references are critiqued again.
 */
package laser.littlejil.eclipse.extensions.critics;

import java.util.List;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.observer.ChangeListener;
import laser.lj.ast.observer.ChangeManager;
import laser.lj.ast.observer.LJEvent;
import laser.lj.ast.resolved.ResolutionException;
import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.StepReference;

/**
 * Reports step references whose name cannot be resolved
 * 
 *
 */
public class UnresolvedReferenceCritic implements IReferenceCritic, ChangeListener {
	
	public UnresolvedReferenceCritic() {
	}

	public Feedback critique(StepReference ref, List<Module> path) {
		updateRegistrations(path);
		
		// Only a failed resolution matters; the resolved node itself is not used
		try {
			// A node with no resolved-node adapter is passed over and gets no feedback; only a
			// ResolutionException yields the warning.
			FactoryFactory.createASTNodeAdapterFactory().wrapAsResolvedNode(ref, path);
		}
		catch (NoSuchAdapterForNodeException e) {
		}
		catch (ResolutionException e) {
			return new Feedback(Feedback.Severity.WARNING, "Cannot resolve reference name to a step");
		}
		
		return null;
	}
	
	private void updateRegistrations(List<Module> path) {
		for (Module module : path) {
			ChangeManager.getChangeManager().removeChangeListener(module, this);
			ChangeManager.getChangeManager().addChangeListener(module, this, true);
		}
	}
	@Override
	public void changed(LJEvent event) {
		if (event instanceof ChangeEvent) {
			String property = ((ChangeEvent)event).getPropertyName(); 
			if (  property.equals("stepName") 
			   || property.equals("importedStepNames")) {
				CriticManager.getInstance().update();
			}
		}
	}

}
