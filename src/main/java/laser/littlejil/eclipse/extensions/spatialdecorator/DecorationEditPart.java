/*
 * GEF edit part that shows an ISpatialDecoration in a diagram at a TaggedLocation. Its figure is
 * the decoration's own figure, and its model is forwarded to the decoration. activate registers a
 * listener on the tagged location so that a "location" change repositions the decoration from the
 * subclass's absolute anchor point plus the stored relative offset; deactivate removes that
 * listener. The diagram is set separately by the creator after construction.
 */
package laser.littlejil.eclipse.extensions.spatialdecorator;

import java.util.List;

import laser.littlejil.eclipse.LJUtils;
import laser.lj.ast.observer.ChangeListener;
import laser.lj.ast.observer.ChangeManager;
import laser.lj.ast.observer.LJEvent;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.TaggedLocation;
import laser.lj.ast.structure.ChangeEvent;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

public abstract class DecorationEditPart extends AbstractGraphicalEditPart {
	public final ISpatialDecoration decoration;
	private laser.lj.ast.spatial.Diagram diagram = null;
	private TaggedLocation loc;

	/**
	 * Only ChangeEvents whose property is "location" trigger a reposition; other events are
	 * ignored.
	 */
	ChangeListener decorationListener = new ChangeListener() {
		public void changed(LJEvent event) {
			if (event instanceof ChangeEvent) {
				if (((ChangeEvent) event).getPropertyName().equals("location")) {
					decoration.updatePosition(getAnchorPoint(), getRelPos());
				}
			}
		}
	};

	public DecorationEditPart(ISpatialDecoration decoration, TaggedLocation loc) {
		this.decoration = decoration;
		this.loc = loc;
	}

	@Override
	public void activate() {
		super.activate();
		decoration.activate();

		// The listener is keyed on the tagged location, so it must be removed with the same loc
		// object in deactivate.
		ChangeManager.getChangeManager().addChangeListener(loc, decorationListener);
	}

	@Override
	public void deactivate() {
		super.deactivate();
		decoration.deactivate();

		ChangeManager.getChangeManager().removeChangeListener(loc, decorationListener);
	}

	@Override
	protected void createEditPolicies() {
		// Do nothing; decorations have no edit policies.

	}

	@Override
	protected IFigure createFigure() {
		return decoration.getFigure();
	}

	public void setModel(Object model) {
		super.setModel(model);
		// The decoration keeps its own copy of the model reference, so both must be set together.
		decoration.setModel(model);
	}

	public void setDiagram(Diagram diag) {
		diagram = diag;
	}

	public Diagram getDiagram() {
		return diagram;
	}

	/**
	 * Base behaviour always moves the decoration with any selection; subclasses narrow this.
	 */
	public boolean shouldMoveWith(List<EditPart> parts) {
		// Move regardless...
		return true;
	}

	/**
	 * Gets the point in absolute coordinates relative to which the decoration
	 * should be anchored.
	 */
	public abstract Point getAnchorPoint();

	/**
	 * Gets the current offset from anchor point relative to the canvas.
	 */
	public Point getRelPos() {
		// The tagged location's stored point, converted to a draw2d Point, is the offset added to
		// the anchor point.
		return LJUtils.ljPtToD2DPt(loc.getLocation());
	}

	public TaggedLocation getTaggedLocation() {
		return loc;
	}

}
