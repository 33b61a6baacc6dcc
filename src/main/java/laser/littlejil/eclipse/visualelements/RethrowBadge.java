package laser.littlejil.eclipse.visualelements;

import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;

public class RethrowBadge extends AbstractBadge
{
	Polyline bodyline = new Polyline(); 
	Polyline ang = new Polyline();
	public RethrowBadge()
	{
		this.setCenter(new Point(0, 0));
		add(this.ang);
		add(this.bodyline);
	}
	
	/**
	 * Offsets are relative to center; for example, center (0,0) gives a line from (0,6) up to
	 * (0,-6), with the arrowhead's tip at (0,-6). The bounds become the union of both lines.
	 */
	public void setCenter(Point center)
	{
		PointList angles = new PointList();
		angles.addPoint(new Point(-3,-2));
		angles.addPoint(new Point(0,-6));
		angles.addPoint(new Point(3,-2));
		angles.translate(center);
		ang.setPoints(angles);
		
		PointList body = new PointList();
		body.addPoint(new Point(0,6));
		body.addPoint(new Point(0,-6));
		body.translate(center);
		bodyline.setPoints(body);
		
		setBounds(ang.getBounds().getUnion(bodyline.getBounds()));
	}
}
