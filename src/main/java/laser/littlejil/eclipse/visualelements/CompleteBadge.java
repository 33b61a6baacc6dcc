/*
 * Check-mark badge drawn as one three-point polyline. After each setCenter, the figure's bounds
 * are copied from the line. At centre (0,0) the stroke runs from (-4,2) down to (-1,5), then up to
 * (5,-6).
 */
package laser.littlejil.eclipse.visualelements;

import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;

public class CompleteBadge extends AbstractBadge {

	Polyline line = new Polyline();
	
	public CompleteBadge(){
		setCenter(new Point(0, 0));
		line.setLineWidth(2);
		add(line);
	}
	
	public void setCenter(Point center){
		PointList pts = new PointList();
		pts.addPoint(-4, 2);
		pts.addPoint(-1, 5);
		pts.addPoint(5, -6);
		
		pts.translate(center);
		line.setPoints(pts);
		setBounds(line.getBounds().getCopy());
	}
	
	
}
