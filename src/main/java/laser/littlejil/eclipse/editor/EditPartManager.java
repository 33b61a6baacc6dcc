/*
 * Keeps a set of child edit parts in step with the objects a ModelSource supplies, hanging each
 * child on a given parent edit part and putting its figure in a given container figure. refresh
 * compares the source's current objects with the held parts, adds parts for new objects and
 * removes parts whose object has gone. Children are never reparented to this manager, so the
 * standard child-visual hooks are left empty and figure placement happens in addPart and
 * removePart.
 */
package laser.littlejil.eclipse.editor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.editparts.AbstractEditPart;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;

public class EditPartManager<T extends GraphicalEditPart> extends AbstractEditPart {
	public interface ModelSource {
		public List<Object> getModelObjects();
	}
	
	List<T> parts = new ArrayList<T>(); 
	GraphicalEditPart parent;
	IFigure container;
	ModelSource source;
	XYLayoutEditPolicy policy;
	
	public EditPartManager(ModelSource source, GraphicalEditPart parent, IFigure container, XYLayoutEditPolicy policy) {
		this.parent = parent;
		this.container = container;
		this.source = source;
		this.policy = policy;
		setParent(parent);
		addNotify();
	}
	
	/**
	 * The child's parent is the shared parent edit part, not this manager, while this manager
	 * still owns the list entry; the part is activated only if that parent already is.
	 */
	private void addPart(T part) {
		parts.add(part);
		part.setParent(parent);
		container.add(part.getFigure());
		part.addNotify();
		if (parent.isActive()) {
			part.activate();
		}
		fireChildAdded(part, parts.size() - 1);
	}
	
	private void removePart(T part) {
		fireRemovingChild(part, parts.indexOf(part));
		// Detach only when the part still points at this parent, but its figure and list entry are
		// dropped either way.
		if (part.getParent() == parent) {
			part.deactivate();
			part.removeNotify();
			part.setParent(null);
		}
		container.remove(part.getFigure());
		parts.remove(part);
	}
	
	/**
	 * Reuses an edit part the viewer has already registered for the model object and creates one
	 * through the viewer's factory only when none is found.
	 */
	private T createOrFindPart(Object model) {
		T part = (T)parent.getViewer().getEditPartRegistry().get(model);
		if (part == null) {
			part = createPart(model);
		}
		return part;
	}
	
	private T createPart(Object model) {
		return (T)parent.getViewer().getEditPartFactory().createEditPart(parent, model);
	}
	
	public void activate() {
		super.activate();
	}
	
	public void deactivate() {
		super.deactivate();
	}
	
	/**
	 * Example: with parts for A and B and a source returning B and C, B's part is kept, a part for
	 * C is added and A's part is removed.
	 */
	public void refresh() {
		List<T> trash = new ArrayList<T>();
		trash.addAll(parts);
		Map<Object, T> modelToEditPart = new HashMap<Object, T>();
		for (T part : parts) {
			modelToEditPart.put(part.getModel(), part);
		}
		
		for (Object obj : source.getModelObjects()) {
			if (modelToEditPart.containsKey(obj)) {
				trash.remove(modelToEditPart.get(obj));
			} else {
				addPart(createOrFindPart(obj));
			}
		}
		
		for (T part : trash) {
			removePart(part);
		}
	}
	
	@SuppressWarnings("unchecked")
	private List<T> getParts() {
		return Collections.unmodifiableList(parts);
	}
	
	/**
	 * Empty because addPart and removePart add and remove figures in the container themselves.
	 */
	protected void addChildVisual(EditPart child, int index) {
	}

	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.LAYOUT_ROLE, policy);
	}

	/**
	 * Empty because refresh does the whole reconciliation.
	 */
	protected void refreshChildren() {
	}

	@SuppressWarnings("unchecked")
	public List getChildren() {
		return getParts();
	}

	protected void removeChildVisual(EditPart child) {
	}
	
	public DragTracker getDragTracker(Request request) {return null;}
	public RootEditPart getRoot() {return parent.getRoot();}
}
