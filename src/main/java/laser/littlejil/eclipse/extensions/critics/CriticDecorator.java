/*
 * Adds an overlay icon to step declarations and references in decorated views, chosen by the
 * highest severity the CriticManager's critics report. It registers with the manager when created
 * and unregisters in dispose. Each manager update is passed on as a label-provider change event,
 * so viewers ask for decorations again.
 */
package laser.littlejil.eclipse.extensions.critics;

import java.util.HashSet;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.icons.ImageManager;
import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.ASTNode;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.StepReference;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;

public class CriticDecorator implements ILightweightLabelDecorator,
		ICriticListener {
	HashSet<ILabelProviderListener> listeners = new HashSet<ILabelProviderListener>();

	CriticManager manager = CriticManager.getInstance();
	
	public CriticDecorator() {
		manager.addCriticListener(this);
	}

	public synchronized void addListener(ILabelProviderListener listener) {
		listeners.add(listener);
	}

	public void dispose() {
		synchronized (this) {
			listeners.clear();
		}
		manager.removeCriticListener(this);
	}

	public synchronized void removeListener(ILabelProviderListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Elements other than step declarations and references get no overlay, and neither does
	 * feedback of severity NONE. At most one overlay is added, because the severity is a single
	 * value.
	 */
	public void decorate(Object element, IDecoration decoration) {
		FeedbackList feedbacks = null;
		
		// Decorations run on their own thread: the read lock keeps an operation from changing the
		// model while the critics read it.
		ModelManager.getLock().readLock().lock();
		try {
			// Decorations run later than the label update that asked for them: a step deleted since
			// then is in no module, and gets none.
			if (element instanceof ASTNode && LJUtils.getModule((ASTNode) element) == null)
				return;
			if (element instanceof StepDeclaration) {
				feedbacks = manager.critique((StepDeclaration) element);
			} else if (element instanceof StepReference) {
				feedbacks = manager.critique((StepReference) element);
			}
		} finally {
			ModelManager.getLock().readLock().unlock();
		}
		if (feedbacks != null) {
			Feedback.Severity s = feedbacks.getSeverity();
			if (s.equals(Feedback.Severity.INFO))
				decoration.addOverlay(ImageManager.getImageRegistry().getDescriptor("INFO_OVR"));
			if (s.equals(Feedback.Severity.ERROR))
				decoration.addOverlay(ImageManager.getImageRegistry().getDescriptor("ERROR_OVR"));
			if (s.equals(Feedback.Severity.WARNING))
				decoration.addOverlay(ImageManager.getImageRegistry().getDescriptor("WARN_OVR"));
		}
	}

	/**
	 * No single property change triggers redecoration; refreshes come only from update.
	 */
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void update() {
		// Listeners are copied under the lock and notified outside it, so a listener can add or
		// remove listeners during the callback without breaking the loop.
		HashSet<ILabelProviderListener> copy = new HashSet<ILabelProviderListener>();
		synchronized (this) {
			copy.addAll(listeners);
		}
		for (ILabelProviderListener listener : copy) {
			listener.labelProviderChanged(new LabelProviderChangedEvent(this));
		}
	}

}
