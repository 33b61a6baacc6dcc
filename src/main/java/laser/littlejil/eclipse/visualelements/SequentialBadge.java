/*
 * Draws a thick blue right-pointing arrow, made of a horizontal shaft and an arrowhead, that can
 * be placed by its center. It extends Figure directly, and its reported bounds are always computed
 * from the two child polylines rather than read from a stored rectangle.
 */
package laser.littlejil.eclipse.visualelements;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

public class SequentialBadge extends Figure implements CenterPositionedElement
{
	Polyline bodyline = new Polyline(); 
	Polyline ang = new Polyline();
	
	public SequentialBadge()
	{
		// Lays out the arrow around (0,0) with the same offsets setCenter uses. Colors come from
		// the current display's system blue, so the badge must be built on the UI thread.
		PointList angles = new PointList();
		angles.addPoint(new Point(4,-5));
		angles.addPoint(new Point(9,0));
		angles.addPoint(new Point(4,5));
		
		this.ang.setLineWidth(3);
	    this.ang.setForegroundColor(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));
	    
		this.ang.setPoints(angles);
		this.add(ang);
	    
		PointList body = new PointList();
		body.addPoint(new Point(9,0));
		body.addPoint(new Point(-9,0));
		bodyline.setPoints(body);
		bodyline.setForegroundColor(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));
		bodyline.setLineWidth(3);
		this.add(bodyline);

	}
	
	
	/**
	 * Computed from the children on every call, so the result tracks the polylines even when
	 * setBounds stored a different rectangle.
	 */
	@Override
	public Rectangle getBounds() {
		return ang.getBounds().getUnion(bodyline.getBounds());
	}


	/**
	 * For example, center (20,10) places the shaft from (11,10) to (29,10), with the arrowhead's
	 * tip at (29,10).
	 */
	public void setCenter(Point center) 
	{
		PointList angles = new PointList();
		angles.addPoint(new Point(4,-5));
		angles.addPoint(new Point(9,0));
		angles.addPoint(new Point(4,5));
		angles.translate(center.x, center.y);
		ang.setPoints(angles);
		
		PointList body = new PointList();
		body.addPoint(new Point(9,0));
		body.addPoint(new Point(-9,0));
		body.translate(center.x, center.y);
		bodyline.setPoints(body);
		
		ang.invalidate();
		
		setBounds(ang.getBounds().getUnion(bodyline.getBounds()));
	}

}
