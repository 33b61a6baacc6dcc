/*
 * Shows a simple handler connector as a SimpleHandlerFigure drawn against the figure of the step
 * that declares the handler. That step is found by wrapping the connector's source declaration as
 * a Step in the parent Diagram. The part listens to the connector, its handler connector and that
 * step, and updates the figure's center or continuation action as they change. The figure sits on
 * the connection layer, and setParent adds it there and takes it off again.
 */
package laser.littlejil.eclipse.editor.parts;

import laser.littlejil.eclipse.editor.commands.SimpleHandlerDeleteCommand;
import laser.littlejil.eclipse.project.ModelManager;
import laser.littlejil.eclipse.visualelements.SimpleHandlerFigure;
import laser.littlejil.eclipse.visualelements.StepFigure;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.observer.ChangeListener;
import laser.lj.ast.observer.ChangeManager;
import laser.lj.ast.observer.LJEvent;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.SimpleHandlerConnector;
import laser.lj.ast.spatial.Step;
import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.StepDeclaration;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.jface.dialogs.MessageDialog;

public class SimpleHandlerEditPart extends AbstractGraphicalEditPart 
implements LayerConstants, ChangeListener
{
	public SimpleHandlerEditPart(){
		super();
	}
	
	@Override
	public DragTracker getDragTracker(Request request) {
		// Dragging uses the group tracker, so moving several selected handlers sends one
		// move-children request for all of them to this part's parent.
		return new ProperDragPartsTracker(this);
	}
	
	protected IFigure createFigure() {
		// The step's edit part must already be registered under the Step model, and its figure
		// must be a StepFigure, because the handler figure is built against it.
		StepEditPart parentpart = ((StepEditPart)this.getViewer().getEditPartRegistry().get(getSpatialParent()));
		SimpleHandlerFigure shf = 
			new SimpleHandlerFigure(
					(StepFigure)parentpart.getFigure());
		shf.setContinuationAction(getModel().getHandlerConnector().getContinuationAction());
		Point loc = getModel().getLocation();
		shf.setCenter(new org.eclipse.draw2d.geometry.Point(loc.getX(),loc.getY()));
		return shf;
	}
	
	public Step getSpatialParent() {
		// The read lock is held while the Diagram and the connector's source declaration are read.
		ModelManager.getLock().readLock().lock();
		Diagram d = (Diagram)getParent().getModel();
		StepDeclaration decl = getModel().getHandlerConnector().getSource();
		Step s = null;
		try {
			s = (Step)FactoryFactory.createASTNodeAdapterFactory().wrapAsSpatialNode(decl, d);
		}
		catch (NoSuchAdapterForNodeException e) {
			// If no spatial adapter exists, an error dialog is shown and the method returns null.
			MessageDialog.openError(null, "Error", "Unable to find simple handler parent");
		}
		ModelManager.getLock().readLock().unlock();
		return s;
	}


    @Override
    public void addNotify() {
            // GEF's getLayer reaches the layer through this part's viewer, which depends on the
            // parent, so this must run while a parent is set.
            getLayer(CONNECTION_LAYER).add(getFigure());
            super.addNotify();
    }

    @Override
    public void removeNotify(){
            // Takes the figure off the connection layer; like addNotify, it needs the parent still
            // set.
            getLayer(CONNECTION_LAYER).remove(getFigure());
            super.removeNotify();
    }

	@Override
	protected void createEditPolicies() {
		// Selection shows handles but allows no resizing, and delete requests become a
		// SimpleHandlerDeleteCommand for this connector.
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new SimpleHandlerSelectionPolicy());
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new ComponentEditPolicy() {
			protected Command createDeleteCommand(GroupRequest deleteRequest) {
				return new SimpleHandlerDeleteCommand(getModel());
			}
		});
	}
	
	
	
	
	
	@Override
	public boolean understandsRequest(Request req) {
		return super.understandsRequest(req);
	}

	/**
	 * Step this part listens to. It is kept so that deactivate removes the listener from the same
	 * Step, even when that step has already left the diagram.
	 */
	private Step listenedParent;

	/**
	 * These three registrations must match the removals in deactivate.
	 */
	public void activate(){
		ChangeManager.getChangeManager().addChangeListener(getModel(), this);
		listenedParent = getSpatialParent();
		ChangeManager.getChangeManager().addChangeListener(listenedParent, this);
		ChangeManager.getChangeManager().addChangeListener(getModel().getHandlerConnector(), this);
		super.activate();
	}
	
	public void deactivate(){
		ChangeManager.getChangeManager().removeChangeListener(getModel(), this);
		ChangeManager.getChangeManager().removeChangeListener(listenedParent, this);
		ChangeManager.getChangeManager().removeChangeListener(getModel().getHandlerConnector(), this);
		((SimpleHandlerFigure)getFigure()).deactivate();
		super.deactivate();
	}

	/**
	 * Only ChangeEvents are handled. A "location" change recenters the figure at the model's
	 * location, and a "continuationAction" change copies the connector's action to the figure.
	 * Every other property or event type is ignored.
	 */
	public void changed(LJEvent event) {
		if (event instanceof ChangeEvent) {
			ChangeEvent cevt = (ChangeEvent)event;
			if (cevt.getPropertyName().equals("location")) {
				Point center = getModel().getLocation();
				((SimpleHandlerFigure)getFigure()).setCenter(
						new org.eclipse.draw2d.geometry.Point(center.getX(), center.getY()));
			}
			else if (cevt.getPropertyName().equals("continuationAction")) {
				((SimpleHandlerFigure)getFigure()).setContinuationAction(getModel().getHandlerConnector().getContinuationAction());
			}
		}
	}

	@Override
    public void setParent(EditPart parent) {
            // The notify calls run only when the parent goes from null to non-null or back, and a
            // move between two non-null parents calls neither. removeNotify runs before the parent
            // is cleared and addNotify runs after it is set, since both need the parent to find
            // the layer.
            boolean wasNull = getParent()==null;
            boolean becomingNull = parent==null;

            if (becomingNull&&!wasNull){
                    removeNotify();
            }
            super.setParent(parent);
            if (wasNull&&!becomingNull){
                    addNotify();
            }
    }

	@Override
	public SimpleHandlerConnector getModel() {
		// Assumes the model is a SimpleHandlerConnector; any other model fails this cast.
		return (SimpleHandlerConnector)super.getModel();
	}
}
