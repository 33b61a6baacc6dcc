package laser.littlejil.eclipse.views.components;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.IContributedContentsView;
import org.eclipse.ui.views.properties.PropertySheet;

/**
 * The shared selection provider that follows the workbench selection of the editor, the navigator
 * and the other views, and hands it on to the selection-tracking actions and views. Selections of
 * the Properties view and of parts that show contents contributed by another part (the
 * Interface, Bindings and Documentation views) are ignored, so working inside those views keeps
 * the tracked element.
 */
public class SelectionTracker implements ISelectionProvider, ISelectionListener
{
	private static SelectionTracker tracker;

	private ListenerList<ISelectionChangedListener> listeners = new ListenerList<ISelectionChangedListener>();
	private ISelection selection = null;
	private IWorkbenchPart providingPart = null;

	/**
	 * Creates the tracker on first use. With a running workbench it listens to the windows open at
	 * that time and starts from the active window's selection.
	 */
	public static SelectionTracker getTracker()
	{
		if (tracker == null) {
			tracker = new SelectionTracker();
			if (PlatformUI.isWorkbenchRunning()) {
				for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows())
					window.getSelectionService().addSelectionListener(tracker);
				IWorkbenchWindow active = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				if (active != null && active.getPartService().getActivePart() != null)
					tracker.selectionChanged(active.getPartService().getActivePart(), active.getSelectionService().getSelection());
			}
		}
		return tracker;
	}

	/**
	 * The part that provided the current selection; null before any workbench selection.
	 */
	public IWorkbenchPart getProvdingPart()
	{
		return providingPart;
	}

	public void selectionChanged(IWorkbenchPart part, ISelection newSelection)
	{
		if (newSelection == null || part.getAdapter(IContributedContentsView.class) != null || part instanceof PropertySheet)
			return;
		providingPart = part;
		setSelection(newSelection);
	}

	/**
	 * Null until a selection has been tracked.
	 */
	public ISelection getSelection()
	{
		return selection;
	}

	/**
	 * Records the selection and passes it to every listener; one that fails is reported and the
	 * others are still notified.
	 */
	public void setSelection(ISelection newSelection)
	{
		selection = newSelection;
		final SelectionChangedEvent event = new SelectionChangedEvent(this, newSelection);
		for (final ISelectionChangedListener listener : listeners)
			SafeRunner.run(new SafeRunnable() {
				public void run()
				{
					listener.selectionChanged(event);
				}
			});
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener)
	{
		listeners.add(listener);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener)
	{
		listeners.remove(listener);
	}
}
