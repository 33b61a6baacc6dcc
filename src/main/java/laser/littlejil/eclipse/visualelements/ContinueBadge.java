/*
 * Arrow badge: a horizontal shaft from x-6 to x+6 plus a three-point head whose tip is the shaft's
 * right end at (6,0). setCenter rebuilds both polylines around the centre and sets the figure's
 * bounds to their union. The constructor calls it before adding either child.
 */
package laser.littlejil.eclipse.visualelements;

import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;

public class ContinueBadge extends AbstractBadge implements CenterPositionedElement {

	Polyline bodyline = new Polyline();
	Polyline ang = new Polyline();
	
	public ContinueBadge(){
		setCenter(new Point(0, 0));
		add(ang);
		add(bodyline);
	}

	public void setCenter(Point center){
		PointList angles = new PointList();
		angles.addPoint(new Point(2, -3));
		angles.addPoint(new Point(6, 0));
		angles.addPoint(new Point(2, 3));
		angles.translate(center);
		ang.setPoints(angles);
		PointList body = new PointList();
		body.addPoint(new Point(6, 0));
		body.addPoint(new Point(-6, 0));
		body.translate(center);
		bodyline.setPoints(body);
		setBounds(ang.getBounds().getUnion(bodyline.getBounds()));
	}
}
