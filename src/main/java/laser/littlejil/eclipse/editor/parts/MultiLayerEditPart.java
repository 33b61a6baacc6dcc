package laser.littlejil.eclipse.editor.parts;

import java.util.ArrayList;
import java.util.List;

import laser.littlejil.eclipse.editor.EditPartManager;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.tools.MarqueeDragTracker;

/**
 * Content part whose children live on several layers: its own children go in its figure, and
 * each EditPartManager keeps the parts of one other layer. Refresh, activation and removal are
 * handed on to the managers.
 */
public abstract class MultiLayerEditPart extends AbstractGraphicalEditPart {

	private List<EditPartManager<?>> managers = new ArrayList<EditPartManager<?>>();

	public void addEditPartManager(EditPartManager<?> manager) {
		managers.add(manager);
	}

	/**
	 * A layer the root does not have (a stock root, as when printing) falls back to the content
	 * pane, so the managed parts are still drawn.
	 */
	public IFigure getLayer(Object layer) {
		IFigure figure = super.getLayer(layer);
		return figure != null ? figure : getContentPane();
	}

	public void refresh() {
		super.refresh();
		for (EditPartManager<?> manager : managers)
			manager.refresh();
	}

	public void activate() {
		super.activate();
		for (EditPartManager<?> manager : managers)
			manager.activate();
	}

	public void deactivate() {
		for (EditPartManager<?> manager : managers)
			manager.deactivate();
		super.deactivate();
	}

	public void removeNotify() {
		for (EditPartManager<?> manager : managers)
			manager.removeNotify();
		super.removeNotify();
	}

	/**
	 * Dragging on the empty canvas draws a selection marquee.
	 */
	public DragTracker getDragTracker(Request request) {
		return new MarqueeDragTracker();
	}
}
