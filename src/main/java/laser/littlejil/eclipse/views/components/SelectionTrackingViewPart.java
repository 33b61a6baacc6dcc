/*
 * Base for views that follow the global selection tracker: the part registers in createPartControl
 * and unregisters in dispose. Subclasses override selectionChanged, and bootstrap replays the
 * tracker's current selection so a newly opened view can show it at once.
 */
package laser.littlejil.eclipse.views.components;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.IContributedContentsView;
import org.eclipse.ui.part.ViewPart;

public abstract class SelectionTrackingViewPart extends ViewPart implements ISelectionChangedListener
{
	public void dispose()
	{
		SelectionTracker.getTracker().removeSelectionChangedListener(this);
		super.dispose();
	}
	
  public void init(IViewSite site) throws PartInitException
  {
    super.init(site);
  }
  public void init(IViewSite site, IMemento memento) throws PartInitException
  {
    super.init(site, memento);
  }
	/**
	 * Answers requests for IContributedContentsView with the part that provided the tracked
	 * selection; other adapter requests go to ViewPart.
	 */
	public Object getAdapter(Class adapter)
	{
    if(adapter.equals(IContributedContentsView.class))
    {
      return new IContributedContentsView(){
        public IWorkbenchPart getContributingPart()
        {
          return SelectionTracker.getTracker().getProvdingPart();
        }        
      };
    }
	  return super.getAdapter(adapter);
	}

  /**
   * Does nothing while the tracker holds no selection; otherwise it calls selectionChanged with
   * the tracker as the event source.
   */
  protected void bootstrap()
  {
    if(SelectionTracker.getTracker().getSelection() != null)
    {
      selectionChanged(new SelectionChangedEvent(SelectionTracker.getTracker(),SelectionTracker.getTracker().getSelection()));
    }
  }
  
	/**
	 * Subclasses that override this must call it, or the view never receives tracker selections.
	 */
	public void createPartControl(Composite parent)
	{
	  SelectionTracker.getTracker().addSelectionChangedListener(this);
	}

  public void setFocus()
  {

  }
  public void selectionChanged(SelectionChangedEvent event)
  {
    
  }
}
