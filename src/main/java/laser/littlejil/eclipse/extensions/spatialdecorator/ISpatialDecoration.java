package laser.littlejil.eclipse.extensions.spatialdecorator;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;

public interface ISpatialDecoration
{
	
	public void setModel(Object model);
	
	public Object getModel();

	/**
	 * Called from EditPart.activate(); should be used to register listeners.
	 */
	public void activate();
	
	/**
	 * Called from EditPart.deactivate(); should be used to remove listeners.
	 */
	public void deactivate();
	
	/**
	 * Gets the decoration's figure.
	 */
	IFigure getFigure();

	/**
	 * pt is the anchor in absolute coordinates and relPos is the offset from it, as
	 * DecorationEditPart supplies them.
	 */
	public abstract void updatePosition( Point pt, Point relPos );
}
