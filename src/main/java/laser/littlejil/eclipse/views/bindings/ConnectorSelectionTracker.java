/*
 * Relays selections from the global selection tracker to one listener and lets a local
 * setSelection override the global selection until the tracker next reports a change, at which
 * point the override is dropped and the tracker's event is passed on.
 */
package laser.littlejil.eclipse.views.bindings;

import laser.littlejil.eclipse.views.components.SelectionTracker;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;

public class ConnectorSelectionTracker implements ISelectionProvider, ISelectionChangedListener
{
	ISelection selection = null;
	ISelectionChangedListener listener = null;

	ConnectorSelectionTracker()
	{
		//I am going to listen for items coming into this view.
		SelectionTracker.getTracker().addSelectionChangedListener(this);
	}

	/**
	 * Only one listener is kept, so adding another replaces the first.
	 */
	public void addSelectionChangedListener(ISelectionChangedListener changeListener)
	{
		this.listener = changeListener;
	}

	public ISelection getSelection()
	{
		if(selection != null)
			return selection;
		return SelectionTracker.getTracker().getSelection();		
	}

	/**
	 * Clears the listener whatever argument is passed.
	 */
	public void removeSelectionChangedListener(ISelectionChangedListener changeListener)
	{
		listener = null;		
	}

	public void setSelection(ISelection newSelection)
	{
		selection = newSelection;
		fire(new SelectionChangedEvent(this,selection));
	}

	/**
	 * A global change discards the local override, so getSelection falls back to the tracker.
	 */
	public void selectionChanged(SelectionChangedEvent event)
	{
		selection = null;
		fire(event);
	}
	private void fire(SelectionChangedEvent event)
	{
		if(listener != null)
			listener.selectionChanged(event);
	}
}
