/*
 * Base for actions that follow a selection provider (by default the shared SelectionTracker) and
 * cache each selection it reports. Every public constructor registers the action as a listener,
 * and all but the text-only one replay the provider's current selection through bootstrap. dispose
 * unregisters the action from both providers.
 */
package laser.littlejil.eclipse.actions;

import laser.littlejil.eclipse.views.components.SelectionTracker;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

public abstract class SelectionTrackerAction extends Action implements ISelectionChangedListener {
	
	/**
	 * Initialized before any constructor body runs, so every constructor except the one taking a
	 * provider listens to the tracker.
	 */
	private ISelectionProvider provider = SelectionTracker.getTracker();
	private ISelectionProvider extraSelProvider = null;
	private ISelection selection = null;
	private SelectionTrackerAction() {
	}
	public SelectionTrackerAction(String text, ImageDescriptor image) {
		super(text, image);
		provider.addSelectionChangedListener(this);
		bootstrap();
	}
	public SelectionTrackerAction(String text, int style) {
		super(text, style);
		provider.addSelectionChangedListener(this);
		bootstrap();
	}
	public void selectionChanged(SelectionChangedEvent event) {
		selection = event.getSelection();		
	}
	/**
	 * A null prov leaves no provider, so nothing is registered and bootstrap does nothing.
	 */
	public SelectionTrackerAction(String text, int style, ISelectionProvider prov) {
		super(text, style);
		provider = prov;
		if (prov != null) prov.addSelectionChangedListener(this);
		bootstrap();
	}
	
	/**
	 * Calls the overridable selectionChanged before a subclass's field initializers have run. A
	 * null current selection is replayed as an empty StructuredSelection.
	 */
	private void bootstrap() {
		if (provider != null) {
			if (provider.getSelection() == null)
				selectionChanged(new SelectionChangedEvent(provider,new StructuredSelection() ));
			else
				selectionChanged(new SelectionChangedEvent(provider, provider.getSelection()));
		}
	}
	public SelectionTrackerAction(String text) {
		super(text);
		SelectionTracker.getTracker().addSelectionChangedListener(this);
	}
	public void setExtraSelectionProvider(ISelectionProvider prov) {
		if (extraSelProvider != null)
			extraSelProvider.removeSelectionChangedListener(this);
		extraSelProvider  = prov;
		extraSelProvider.addSelectionChangedListener(this);
	}
	public void dispose() {
		if (provider != null)
			provider.removeSelectionChangedListener(this);	
		if (extraSelProvider != null)
			extraSelProvider.removeSelectionChangedListener(this);

	}
	/**
	 * When an extra provider is set, it takes precedence over the main provider, both here and in
	 * getSelectionProvider.
	 */
	public ISelection getSelection() {
		if (extraSelProvider != null)
			return extraSelProvider.getSelection();
		return provider.getSelection();
	}
	public ISelectionProvider getSelectionProvider() {
		if (extraSelProvider != null)
			return extraSelProvider;
		return provider;
	}
}
