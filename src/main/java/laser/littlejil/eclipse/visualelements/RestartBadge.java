/*
 * Draws a restart badge from two polylines around a center point: a left-pointing arrowhead and a
 * body line that rises and then runs left to the arrow tip.
 */
package laser.littlejil.eclipse.visualelements;

import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;

public class RestartBadge extends AbstractBadge
{
	Polyline bodyline = new Polyline(); 
	Polyline ang = new Polyline();

	public RestartBadge()
	{
		this.setCenter(new Point(0, 0));
		add(this.ang);
		add(this.bodyline);
	}

	/**
	 * Both point lists are rebuilt at fixed offsets from center; for example, center (10,10) puts
	 * the arrow tip at (4,10). The bounds are then set to the union of both lines.
	 */
	public void setCenter(Point center)
	{
		PointList angles = new PointList();
		angles.addPoint(new Point(-2,-3));
		angles.addPoint(new Point(-6,0));
		angles.addPoint(new Point(-2,3));
		angles.translate(center);
		ang.setPoints(angles);
		
		PointList body = new PointList();
		body.addPoint(new Point(4,-5));
		body.addPoint(new Point(4,0));
		body.addPoint(new Point(-6,0));
		body.translate(center);
		bodyline.setPoints(body);
		
		setBounds(ang.getBounds().getUnion(bodyline.getBounds()));
	}
	
}
