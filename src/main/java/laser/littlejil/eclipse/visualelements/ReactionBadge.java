/*
 * Filled six-point zigzag badge spanning x-10..x+10 and y-5..y+5 around the centre. setCenter
 * rebuilds the polygon and copies its bounds to the figure. Only the background color, which fills
 * the shape, is forwarded to the polygon.
 */
package laser.littlejil.eclipse.visualelements;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Polygon;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.swt.graphics.Color;

public class ReactionBadge extends Figure implements CenterPositionedElement {
	Polygon badge;

	public ReactionBadge(){
		badge = new Polygon();
		setCenter(new Point(0, 0));
		badge.setFill(true);
		add(badge);
	}

	public void setCenter(Point center) {
		PointList pts = new PointList();
		
		pts.addPoint(-10, 1);
		pts.addPoint(3, -5);
		pts.addPoint(1, -1);
		pts.addPoint(10, -1);
		pts.addPoint(-3, 5);
		pts.addPoint(-1, 1);
		
		pts.translate(center);
		badge.setPoints(pts);
		setBounds(badge.getBounds());
	}
	
	public void setBackgroundColor(Color bg){
		super.setBackgroundColor(bg);
		badge.setBackgroundColor(bg);
	}
	
}
