/*
 * Green filled triangle badge. Foreground and background colors are forwarded to its single
 * Polygon child, and that polygon's bounds are reported as the figure's own. The constructor draws
 * the triangle pointing down around the origin; setCenter redraws it pointing up around the
 * centre.
 */
package laser.littlejil.eclipse.visualelements;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Polygon;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class PostRequisiteBadge extends Figure implements CenterPositionedElement {
	Polygon triangle = new Polygon();

	public PostRequisiteBadge(){
		// The triangle field is already initialised here, so the overridden setter colors the
		// triangle even though it has not yet been added.
		setBackgroundColor(Display.getCurrent().getSystemColor(SWT.COLOR_GREEN));
		PointList points = new PointList();
		points.addPoint(new Point(-10, -8));
		points.addPoint(new Point(10, -8));
		points.addPoint(new Point(0, 8));
		triangle.setPoints(points);
		add(triangle);
		triangle.setFill(true);
	}

	public void setCenter(Point center) {
		PointList points = new PointList();
		points.addPoint(new Point(-10, 8));
		points.addPoint(new Point(10, 8));
		points.addPoint(new Point(0, -8));
		
		points.translate(center);
		triangle.setPoints(points);
		// getBounds returns the triangle's bounds, so this call makes the figure's stored bounds
		// match the triangle.
		setBounds(getBounds());
	}
	
	public Rectangle getBounds(){
		return triangle.getBounds();
	}
	
	public void setForegroundColor(Color fg){
		super.setForegroundColor(fg);
		triangle.setForegroundColor(fg);
	}
	
	public void setBackgroundColor(Color bg){
		super.setBackgroundColor(bg);
		triangle.setBackgroundColor(bg);
	}
}
