/*
 * Root edit part of one diagram, building its children from the diagram's locatables while keeping
 * three kinds apart. Steps hidden by elision are dropped, post-its are handed to an
 * EditPartManager that puts them on the post-it layer, and simple handler connectors get their own
 * list of parts, kept in model order by refreshSimpleHandlers. refresh runs GEF's child refresh
 * and then the simple handler one. While active, the part listens to changes of the enclosing
 * module and reads the model under ModelManager's read lock.
 */
package laser.littlejil.eclipse.editor.parts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.annotations.ElidedStateAnnotation;
import laser.littlejil.eclipse.editor.EditPartManager;
import laser.littlejil.eclipse.editor.SpatialEditor;
import laser.littlejil.eclipse.editor.SpatialStructuralConsistencyChecker;
import laser.littlejil.eclipse.editor.ctools.SimpleHandlerTargetingPolicy;
import laser.littlejil.eclipse.extensions.critics.CriticManager;
import laser.littlejil.eclipse.extensions.critics.ICriticListener;
import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.observer.ChangeListener;
import laser.lj.ast.observer.ChangeManager;
import laser.lj.ast.observer.LJEvent;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.PostIt;
import laser.lj.ast.spatial.SimpleHandlerConnector;
import laser.lj.ast.spatial.StepDeclaration;
import laser.lj.ast.spatial.StepReference;
import laser.lj.ast.spatial.mutable.Diagram;
import laser.lj.ast.spatial.mutable.SpatialFactory;
import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.CollectionChangeEvent;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.mutable.StructureFactory;

import org.eclipse.draw2d.ConnectionLayer;
import org.eclipse.draw2d.FanRouter;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;

public class DiagramEditPart extends MultiLayerEditPart implements
		ICriticListener, ChangeListener {

	@Override
	public void setModel(Object model) {
		super.setModel(model);
	}

	@SuppressWarnings("unchecked")
	protected void createEditPolicies() {
		XYLayout layout = (XYLayout) getContentPane().getLayoutManager();
		// Post-it parts are made and kept by this manager, which is why getModelChildren removes
		// post-its from the ordinary children.
		this.addEditPartManager(new EditPartManager<PostItEditPart>(
				new EditPartManager.ModelSource() {
					public List<Object> getModelObjects() {
						// The model's locatables are read under the shared read lock, the same
						// lock the other model readers in this class take.
						ModelManager.getLock().readLock().lock();
						
						Diagram d = getModel();
						List<Object> postits = new ArrayList<Object>();
						for (Locatable l : d.getLocatables()) {
							if (l instanceof PostIt) {
								postits.add(l);
							}
						}
						
						ModelManager.getLock().readLock().unlock();
						return postits;
					}
				}, this, getLayer(SpatialEditor.POST_IT_LAYER),
				new DiagramLayoutEditPolicy(this, layout)));

		installEditPolicy(EditPolicy.COMPONENT_ROLE,
				new RootComponentEditPolicy());
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new DiagramLayoutEditPolicy(
				this, layout));
		
		 // Lets a simple handler creation request target the part under the mouse rather than this
		 // diagram; see SimpleHandlerTargetingPolicy.
		 installEditPolicy("SimpleHandlerPolicy",
		 new SimpleHandlerTargetingPolicy());
	}

	protected IFigure createFigure() {
		Figure f = new FreeformLayer();
		f.setLayoutManager(new FreeformLayout());

		// Create the router for the connection layer
		ConnectionLayer connLayer = (ConnectionLayer) getLayer(LayerConstants.CONNECTION_LAYER);
		// A FanRouter spreads connections that share both end points, so parallel connectors do
		// not draw on top of each other.
		connLayer.setConnectionRouter(new FanRouter());
		connLayer.setLayoutManager(new FreeformLayout());
		return f;
	}

	@SuppressWarnings("unchecked")
	protected List getModelChildren() {
		
		ModelManager.getLock().readLock().lock();
		
		ElideOMatic elideomatic = new ElideOMatic();
		LinkedList<Locatable> locatables = new LinkedList<Locatable>(
				getModel().getLocatables());
		ListIterator<Locatable> itr = locatables.listIterator();

		// Filtering a copy keeps the model's own list unchanged. Example: [visible declaration,
		// post-it, simple handler, hidden reference] leaves only the declaration; locatables of
		// any other kind stay.
		while (itr.hasNext()) {
			Locatable loc = itr.next();
			if (loc instanceof StepDeclaration
					|| loc instanceof StepReference) {
				if (!elideomatic.isLocatableVisible(loc)) {
					itr.remove();
					continue;
				}
			}
			
			
			if(loc instanceof SimpleHandlerConnector){
				itr.remove();
				continue;
			}
			
			if (loc instanceof PostIt) {
				itr.remove();
				continue;
			}
		}
		
		ModelManager.getLock().readLock().unlock();
		return locatables;
	}
	
	/**
	 * Returns the visible simple handler connectors whose step is on this diagram, in model order.
	 */
	public List<Locatable> getSimpleHandlers(){
	
		ModelManager.getLock().readLock().lock();
		
		ElideOMatic elideomatic = new ElideOMatic();
		LinkedList<Locatable> locatables = new LinkedList<Locatable>(
				getModel().getLocatables());
		// Every locatable is removed unless it passes the test below, so the result holds nothing
		// but simple handler connectors.
		ListIterator<Locatable> itr = locatables.listIterator();
		while (itr.hasNext()) {
			Locatable loc = itr.next();
			if(loc instanceof SimpleHandlerConnector){
				// A simple handler is drawn on its step's figure, so it waits for that step (redo
				// puts a moved tree's handlers on the new diagram before their step).
				if(LJUtils.getSpatialStepParent(loc) != null && elideomatic.isLocatableVisible(loc)){
					continue;
				}
			}
			itr.remove();
		}

		ModelManager.getLock().readLock().unlock();
		
		return locatables;
		
		
	}

	@Override
	public Diagram getModel() {
		return (Diagram) super.getModel();
	}

	/**
	 * Simple handler parts are kept here rather than in GEF's children list; its order matches the
	 * list from getSimpleHandlers after each refreshSimpleHandlers.
	 */
	protected List<SimpleHandlerEditPart> shEditParts = new ArrayList<SimpleHandlerEditPart>();

	protected void primAddSimpleHandler(SimpleHandlerEditPart sh, int index) {

		// A null list is replaced here, so an add never fails on it.
		if (shEditParts == null)
			shEditParts = new ArrayList<SimpleHandlerEditPart>();

		shEditParts.add(index, sh);
	}

	/**
	 * Removal comes before insertion, so the index is taken in the shortened list: with [a, b, c],
	 * moving c to 0 gives [c, a, b].
	 */
	protected void reorderSimpleHandler(SimpleHandlerEditPart sh, int index) {
		shEditParts.remove(sh);
		shEditParts.add(index, sh);
	}

	protected void primRemoveSimpleHandler(SimpleHandlerEditPart sh) {
		shEditParts.remove(sh);
	}

	
	/**
	 * The parent is set before activation; a part added while the diagram is inactive is activated
	 * later by activate().
	 */
	public void addSimpleHandler(SimpleHandlerEditPart sh, int index){
		primAddSimpleHandler(sh, index);
		sh.setParent(this);
		if(isActive()){
			sh.activate();
		}
	}
	
	/**
	 * The part is deactivated before it is dropped, and its parent is cleared only if it still
	 * points to this diagram.
	 */
	public void removeSimpleHandler(SimpleHandlerEditPart sh){
		sh.deactivate();
		if (sh.getParent() == this)
			sh.setParent(null);
		primRemoveSimpleHandler(sh);
	}
	
	/**
	 * A part already in the viewer's registry for this model is reused instead of a second one
	 * being made.
	 */
	protected SimpleHandlerEditPart createOrFindSimpleHandler(Object model) {
		SimpleHandlerEditPart part = (SimpleHandlerEditPart) getViewer()
				.getEditPartRegistry().get(model);
		if (part == null) {
			part = createSimpleHandler(model);
		}
		return part;
	}

	public SimpleHandlerEditPart createSimpleHandler(Object model) {
		return (SimpleHandlerEditPart) getViewer()
				.getEditPartFactory().createEditPart(this, model);
	}

	public void refresh() {
		super.refresh();
		refreshSimpleHandlers();
	}

	/**
	 * Works like GEF's child refresh, over the live shEditParts list, so each reorder or add
	 * shifts later entries. Example: parts [A, B, C] and models [B, D]: B moves to index 0 giving
	 * [B, A, C]; D is created at 1 giving [B, D, A, C]; the loop ends at 2, so A and C past that
	 * index are removed.
	 */
	public void refreshSimpleHandlers() {
		Map modelToEditPart = new HashMap();
		List editParts = shEditParts != null ? shEditParts : Collections.EMPTY_LIST;
		for (int i = 0; i < editParts.size(); i++) {
			SimpleHandlerEditPart editPart = (SimpleHandlerEditPart) editParts.get(i);
			modelToEditPart.put(editPart.getModel(), editPart);
		}

		List modelObjects = getSimpleHandlers();
		if (modelObjects == null)
			modelObjects = new ArrayList();
		int i;
		for (i = 0; i < modelObjects.size(); i++) {
			Object model = modelObjects.get(i);
			// A part already at the right index is left alone, so an unchanged list costs only
			// comparisons.
			if (i < editParts.size() && ((EditPart) editParts.get(i)).getModel() == model)
				continue;
			SimpleHandlerEditPart editPart = (SimpleHandlerEditPart) modelToEditPart
					.get(model);
			if (editPart != null)
				reorderSimpleHandler(editPart, i);
			else {

				editPart = createOrFindSimpleHandler(model);
				addSimpleHandler(editPart, i);
			}
		}
		// Leftovers are collected first and removed afterwards, because removal shrinks the list
		// being walked.
		List trash = new ArrayList();
		for (; i < editParts.size(); i++)
			trash.add(editParts.get(i));

		for (i = 0; i < trash.size(); i++)
			removeSimpleHandler((SimpleHandlerEditPart) trash.get(i));
	}

	public void changed(LJEvent event) {
		
		// The whole handler runs under the read lock, released in the finally block even if a
		// refresh throws.
		ModelManager.getLock().readLock().lock();
		try {
		// Only a ChangeEvent has a property name; evt is read only for one.
		ChangeEvent evt = event instanceof ChangeEvent ? (ChangeEvent) event : null;
		// A collection change on this diagram itself rebuilds the children and then refreshes each
		// child, so its connections are looked up again.
		if (event.getSource().equals(getModel())
				&& event instanceof CollectionChangeEvent) {
			refresh();
			// A shape put back (undo) may end a connector whose source part was drawn before it.
			for (Object child : getChildren())
				((EditPart) child).refresh();
		}
		
		
		if (event instanceof CollectionChangeEvent) {
			CollectionChangeEvent ccevt = (CollectionChangeEvent) event;
			// An added elision annotation can hide or show steps anywhere, so the whole diagram is
			// refreshed.
			if (ccevt.getAction().equals(CollectionChangeEvent.Action.ADD)
					&& ccevt.getPropertyName().equals("annotations")
					&& ccevt.getTarget() instanceof ElidedStateAnnotation) {
				refresh();
			}
		}

		
		// A connector's target change needs only the parts it touches refreshed; evt is non-null
		// here because the event is a ChangeEvent.
		if (event.getSource() instanceof Connector && event instanceof ChangeEvent) {
			Connector conn = (Connector) event.getSource();
			Step step = conn.getTarget();

			if (evt.getPropertyName().equals("target")) {

				if (step != null) {
					try {

						if (step instanceof laser.lj.ast.structure.StepDeclaration
								|| step instanceof laser.lj.ast.structure.StepReference) {
							laser.lj.ast.spatial.Step spstep;

							// The structural step is wrapped as its spatial node on this diagram,
							// the key that the edit part registry uses.
							spstep = (laser.lj.ast.spatial.Step) FactoryFactory
									.createASTNodeAdapterFactory()
									.wrapAsMutableSpatialNode(step, getModel());
							{
								ElideOMatic elide = new ElideOMatic();
								// A hidden step has no part to refresh, so a full refresh drops or
								// keeps it by visibility; a visible one refreshes only its own
								// part.
								if (!elide.isLocatableVisible(spstep)) {
									refresh();
								} else if (getViewer().getEditPartRegistry()
										.containsKey(spstep)) {
									// TODO: improve selective refreshing of
									// non-visible steps
									StepEditPart editpart = (StepEditPart) getViewer()
											.getEditPartRegistry().get(spstep);
									editpart.refresh();
								}
							}
						}
					} catch (NoSuchAdapterForNodeException e) {
					}
				} else {

					// With no new target, the connector part's old target part, if any, is
					// refreshed so it lets go of the connection.
					ConnectorEditPart editPart = ((ConnectorEditPart) getViewer()
							.getEditPartRegistry().get(conn));
					if (editPart != null && editPart.getTarget() != null) {
						editPart.getTarget().refresh();
					}
				}
			}
		}
		
		} finally {
			ModelManager.getLock().readLock().unlock();
		}
	}

	
	SpatialFactory spatialf = FactoryFactory.createSpatialFactory();
	StructureFactory structuref = FactoryFactory.createStructureFactory();
	
	public void activate() {
		// The diagram is checked against the structure before listeners are added, so later events
		// act on a checked model.
		SpatialStructuralConsistencyChecker checker = new SpatialStructuralConsistencyChecker();
		checker.checkDiagram(getModel());
		
		ModelManager.getLock().readLock().lock();
		// Listening on the enclosing module, not on the diagram, lets changes to steps and
		// connectors of the module reach changed().
		ChangeManager.getChangeManager().addChangeListener(getModel().getEnclosingModule(), this, true);
		CriticManager.getInstance().addCriticListener(this);
		
		ModelManager.getLock().readLock().unlock();
		
		if(shEditParts == null){
			refreshSimpleHandlers();
		}
		// Simple handler parts are not GEF children, so they are activated here, before the
		// diagram's own activation.
		for (SimpleHandlerEditPart p : shEditParts) {
			p.activate();
		}
		
		super.activate();
	}

	/**
	 * Listeners are removed before the parts go inactive, so no event arrives for a part being
	 * taken down.
	 */
	public void deactivate() {
		CriticManager.getInstance().removeCriticListener(this);
		ChangeManager.getChangeManager().removeChangeListener(getModel().getEnclosingModule(), this);
		if (shEditParts != null) {
			for (SimpleHandlerEditPart p : shEditParts) {
				p.deactivate();
			}
		}
		super.deactivate();
	}

	
	
	/**
	 * Refreshes each child without rebuilding the child list or the simple handlers.
	 */
	public void update() {
		for (Object child : this.getChildren()) {
			((EditPart) child).refresh();
		}
	}
	
	/**
	 * Widens getLayer to public, so code outside this part can fetch one of its layers.
	 */
	public IFigure getLayer(Object layer){
		return super.getLayer(layer);
	}
	
	public DragTracker getDragTracker(Request request){
			
		return super.getDragTracker(request);
		
		
		
	}
	
	
}
