/*
 * The two 12-pixel diagonal strokes cross at the point passed to setCenter, and the figure's
 * bounds are the union of the strokes' bounds. The constructor places the strokes at the origin
 * before widening them and adding them.
 */
package laser.littlejil.eclipse.visualelements;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.swt.graphics.Color;

// X-shaped badge made of two crossing strokes.
public class HandlerBadge extends Figure implements CenterPositionedElement {

		
	Polyline stroke1 = new Polyline();
	Polyline stroke2 = new Polyline();
	
	public HandlerBadge(){
		setCenter(new Point(0, 0));	
		stroke1.setLineWidth(2);
		stroke2.setLineWidth(2);
		add(stroke1);
		add(stroke2);
	}
	
	public void setCenter(Point center){
		PointList s1pts = new PointList();
		// Centre (10,10) gives strokes (4,4)-(16,16) and (4,16)-(16,4).
		s1pts.addPoint(-6, -6);
		s1pts.addPoint(6, 6);
		s1pts.translate(center);
		stroke1.setPoints(s1pts);
		PointList s2pts = new PointList();
		s2pts.addPoint(-6, 6);
		s2pts.addPoint(6, -6);
		s2pts.translate(center);
		stroke2.setPoints(s2pts);
		setBounds(stroke1.getBounds().getUnion(stroke2.getBounds()));
	}
	
	/**
	 * Each child stroke is recolored first, then the figure itself, so the whole cross is drawn in
	 * the given color.
	 */
	public void setForegroundColor(Color fg){
		for(Object c: getChildren())
		((Figure)c).setForegroundColor(fg);
		super.setForegroundColor(fg);
	}

}
