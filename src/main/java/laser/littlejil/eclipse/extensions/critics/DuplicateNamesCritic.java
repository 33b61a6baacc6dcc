/*
 * Reports an ERROR for a step declaration whose name the module's NameMonitor lists among
 * duplicates. Whenever a "stepName" change is reported on a watched module, it asks the
 * CriticManager to notify its listeners.
 */
package laser.littlejil.eclipse.extensions.critics;

import java.util.List;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.util.NameMonitor;
import laser.lj.ast.observer.ChangeListener;
import laser.lj.ast.observer.ChangeManager;
import laser.lj.ast.observer.LJEvent;
import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.StepDeclaration;

public class DuplicateNamesCritic implements IStepCritic, ChangeListener {	

	public DuplicateNamesCritic() {
		
	}
	
	public Feedback critique(StepDeclaration step, List<Module> path) {
		updateRegistrations(path);
		
		Module m = LJUtils.getModule(step);
		
		NameMonitor mon = NameMonitor.getNameMonitor(m).getService();
		
		if (mon.getStepsWithDuplicateNames().contains(step))
			return new Feedback(Feedback.Severity.ERROR, "Step Declaration has the same name as another Declaration"); 
		
		return null;
	}
	
	private void updateRegistrations(List<Module> path) {
		// Critique runs for each declaration, so removing before adding keeps this critic
		// registered only once per module of the path.
		for (Module module : path) {
			ChangeManager.getChangeManager().removeChangeListener(module, this);
			ChangeManager.getChangeManager().addChangeListener(module, this, true);
		}
	}
	@Override
	public void changed(LJEvent event) {
		if (event instanceof ChangeEvent) {
			ChangeEvent cevt = (ChangeEvent)event;
			if (cevt.getPropertyName().equals("stepName")) {
				// Decorators then ask for decorations again, so duplicates are checked afresh.
				CriticManager.getInstance().update();
			}
		}
	}
}
