package laser.littlejil.eclipse.visualelements;

import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

/** the badge in the badge bar of the step that marks
 * it as a try step.
 */
public class TryBadge extends Figure
	implements CenterPositionedElement {

	/**
	 * The badge is an arrow: ang is its head, bodyline its shaft, and x1 and x2 cross to form an X
	 * over the tail half.
	 */
	private Polyline bodyline;
	private Polyline ang = new Polyline();
	private Polyline x1;
	private Polyline x2;
	
	
	/** construct a try badge 
	 * 
	 */
	public TryBadge() {
		super();
		ang.setLineWidth(2);
		ang.setForegroundColor(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));
		this.add(ang);
		bodyline = new Polyline();
		bodyline.setForegroundColor(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));
		bodyline.setLineWidth(3);
		this.add(bodyline);
		x1 = new Polyline();
		x1.setForegroundColor(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));
		x1.setLineWidth(2);
		this.add(x1);
		x2 = new Polyline();
		x2.setForegroundColor(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));
		x2.setLineWidth(2);
		this.add(x2);
	}

	/** calculate the bounds as the union of the bounds of all the component
	 * polylines
	 */
	@Override
	public Rectangle getBounds() {
		// The bounds come from the four polylines, so they move with setCenter. The constructor
		// always adds those four children, so the result is never null.
		List children = this.getChildren();
		Rectangle bounds = null;
		for(Object obj : children ) {
			if(bounds == null )
				bounds = ((IFigure) obj).getBounds().getCopy();
			else
				bounds.union(((IFigure)obj).getBounds());
		}
		return bounds;
	}

	/** sets the center of this badge
	 * @param center the new center
	 */
	public void setCenter(Point center) {		

		// Offsets are relative to the center. The head tips at +9, the shaft runs from -9 to +9,
		// and the X spans -9 to 0 across and -5 to +5 down, giving roughly an 18 x 10 shape. For
		// example, center (173, 60) puts the tip at (182, 60).
		PointList angles = new PointList();
		angles.addPoint(new Point(4, -5));
		angles.addPoint(new Point(9, 0));
		angles.addPoint(new Point(4, 5));
		
		angles.translate(center);
		ang.setPoints(angles);

		PointList body = new PointList();
		body.addPoint(new Point(9, 0));
		body.addPoint(new Point(-9, 0));

		body.translate(center);
		bodyline.setPoints(body);
		
		PointList x1pts = new PointList();
		x1pts.addPoint(new Point(-9, 5));
		x1pts.addPoint(new Point( 0, -5));
		x1pts.translate(center);
		x1.setPoints(x1pts);
		
		PointList x2pts = new PointList();
		x2pts.addPoint(new Point(-9, -5));
		x2pts.addPoint(new Point(0, 5));
		x2pts.translate(center);
		x2.setPoints(x2pts);
		
	}
}
