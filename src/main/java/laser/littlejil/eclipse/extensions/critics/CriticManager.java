/*
 * Keeps one shared set of critics loaded from the "laser.visualjil.critics" extension point and
 * runs them on demand. getInstance creates the manager and loads the critics once. critique passes
 * a step declaration or reference to every critic of that kind, together with all modules of the
 * node's project, and gathers the results into a FeedbackList. update tells every registered
 * ICriticListener that results may have changed; critics call it when the model changes.
 */
package laser.littlejil.eclipse.extensions.critics;

import java.util.ArrayList;
import java.util.List;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.editor.EditorPlugin;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.StepReference;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class CriticManager
{
	private List<ICriticListener> listeners = new ArrayList<ICriticListener>();
	private List<IStepCritic> stepCritics = new ArrayList<IStepCritic>();
	private List<IReferenceCritic> refCritics = new ArrayList<IReferenceCritic>();
	
	private static CriticManager instance;
	
	private CriticManager() {
	}
	
	public synchronized static CriticManager getInstance() {
		if (instance == null) {
			instance = new CriticManager();
			// getInstance is synchronized, so the critics load once, before any caller sees the
			// instance.
			instance.loadCritics();
		}
		return instance;
	}
	
	public FeedbackList critique(StepDeclaration node) {
		FeedbackList feedback = new FeedbackList();
		// The node must belong to a module inside a project, and each critic receives all modules
		// of that project.
		List<Module> path = LJUtils.getLJProjectForModule(LJUtils.getModule(node)).getModules();
		for (IStepCritic critic : stepCritics) {
			feedback.addFeedback(critic.critique(node, path));
		}
		return feedback;
	}
	
	public FeedbackList critique(StepReference node) {
		FeedbackList feedback = new FeedbackList();
		List<Module> path = LJUtils.getLJProjectForModule(LJUtils.getModule(node)).getModules();
		for (IReferenceCritic critic : refCritics) {
			feedback.addFeedback(critic.critique(node, path));
		}
		return feedback;
	}
	
	public void update() {
		this.fire();
	}
	
	public synchronized void addCriticListener(ICriticListener listener) {
		listeners.add(listener);
	}
	
	public synchronized void removeCriticListener(ICriticListener listener) {
		listeners.remove(listener);
	}
	
	private void loadCritics() {
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		
		IExtensionPoint point = reg.getExtensionPoint("laser.visualjil.critics");
		for (IExtension ext: point.getExtensions()) {
			for (IConfigurationElement ele : ext.getConfigurationElements()) {
				if (ele.getName().equals("critic")) {
					try {
						ICritic critic = (ICritic) ele.createExecutableExtension("class");
						// A critic is added once for each matching filter. A critic with both
						// "step" and "reference" filters runs on both kinds, and one with no
						// filter or only other kinds never runs.
						for (IConfigurationElement filter : ele.getChildren("filter")){
							String kind = filter.getAttribute("kind");
							if (kind.equals("step")) {
								stepCritics.add((IStepCritic)critic);
							}
							else if (kind.equals("reference")) {
								refCritics.add((IReferenceCritic)critic);
							}
						}
					} catch (CoreException e) {
						EditorPlugin.getDefault().getLog().log(
								new Status(Status.ERROR,"visual-jil-eclipse",1,"Unable to instantiate extension class: " +
										ele.getAttribute("class"),e)
						);
					}
				}
			}
		}
	}

	private void fire() {
		List<ICriticListener> copy=new ArrayList<ICriticListener>();
		// Listeners are copied under the lock and called outside it, so an update callback may
		// register or unregister listeners.
		synchronized(this) {
			copy.addAll(listeners);
		}
		for (ICriticListener l : copy) {
			l.update();
		}
	}
}
