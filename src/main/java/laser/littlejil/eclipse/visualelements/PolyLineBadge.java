/*
 * Base for polyline badges: a subclass gives its shape around the origin in getGraphicDesc. The
 * constructor translates that shape by the centre and installs the points. This runs during
 * construction, before the subclass's own fields are initialised.
 */
package laser.littlejil.eclipse.visualelements;

import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;

public abstract class PolyLineBadge extends Polyline {
	Point center = null;
	
	public PolyLineBadge(Point center){
		this.center = center;
		PositionPoints();
	}
	
	private void PositionPoints() {
		PointList points = getGraphicDesc();
		points.translate(center);
		setPoints(points);
	}
	
	abstract protected PointList getGraphicDesc();
	
}
