/*
 * Blue badge made of a short line, a 10-pixel unfilled circle and a second short line, laid out
 * left to right around the point passed to setCenter. Its bounds are worked out from its children
 * each time they are asked for, not stored.
 */
package laser.littlejil.eclipse.visualelements;

import java.util.List;

import org.eclipse.draw2d.Ellipse;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

public class ChoiceBadge extends Figure implements CenterPositionedElement {
	private Polyline p1;
	private Ellipse e;
	private Polyline p2;
	
	public ChoiceBadge() {
		p1 = new Polyline();
		p1.setForegroundColor(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));
		p1.setLineWidth(2);
		add(p1);
		e = new Ellipse();
		e.setFill(false);
		e.setForegroundColor(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));
		e.setSize(10, 10);
		e.setLineWidth(2);
		add(e);
		p2 = new Polyline();
		p2.setForegroundColor(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));
		p2.setLineWidth(2);
		add(p2);
	}	

	/**
	 * Bounds are the union of all child bounds. The union starts from a copy of the first child's
	 * rectangle so that no child's own rectangle is changed. With no children the result is null;
	 * the constructor adds three.
	 */
	public Rectangle getBounds(){
		List children = getChildren();
		Rectangle bounds = null;		
		for(Object child: children){
			if(bounds == null){
				bounds = ((IFigure)child).getBounds().getCopy();
			}
			else bounds.union(((IFigure)child).getBounds());
		}
		return bounds;
	}
	
	/**
	 * Offsets span x from -9 to 9: the lines cover -9..-5 and 5..9, and the circle covers -5..5.
	 * At centre (20,30) the circle's top-left corner is (15,25).
	 */
	public void setCenter(Point center) {
		PointList p1pts = new PointList(); 
		p1pts.addPoint(-9,0);
		p1pts.addPoint(-5,0);
		p1pts.translate(center);
		p1.setPoints(p1pts);		
		// position ellipse
		e.setLocation(new Point(-5,-5).translate(center));
		// position second polyline
		PointList p2pts = new PointList(); 
		p2pts.addPoint(5,0);
		p2pts.addPoint(9,0);
		p2pts.translate(center);
		p2.setPoints(p2pts);
	}
}
