/*
 * Badge of two blue 18-pixel horizontal lines, 4 pixels apart. setCenter lays them out around the
 * given point and also records that point. The bounds are the union of the two lines, computed
 * each time they are asked for.
 */
package laser.littlejil.eclipse.visualelements;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

public class ParallelBadge extends Figure implements CenterPositionedElement {

	Point center = null;
	Polyline line1 = new Polyline();
	Polyline line2 = new Polyline();
	
	public ParallelBadge(){
		line1.setForegroundColor(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));
		line1.setLineWidth(2);
		add(line1);
		line2.setForegroundColor(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));
		line2.setLineWidth(2);
		add(line2);
	}
	
	public Rectangle getBounds(){
		return line1.getBounds().getUnion(line2.getBounds());
	}
	
	public void setCenter(Point center) {
		PointList line1pts = new PointList(); 
		// The lines run from x-9 to x+9 at y+2 and at y-2. Centre (10,10) gives (1,12)-(19,12) and
		// (1,8)-(19,8).
		line1pts.addPoint(-9,2);
		line1pts.addPoint(9,2);
		line1pts.translate(center);
		line1.setPoints(line1pts);
		PointList line2pts = new PointList(); 
		line2pts.addPoint(-9,-2);
		line2pts.addPoint(9,-2);
		line2pts.translate(center);
		line2.setPoints(line2pts);
		this.center = center;
	}
}
