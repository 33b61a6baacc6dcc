/*
 * Badge of three 2-pixel white dots in a row, drawn just below the point passed to setCenter. The
 * constructor does not place the dots or set bounds; that waits for setCenter.
 */
package laser.littlejil.eclipse.visualelements;

import org.eclipse.draw2d.Ellipse;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class ElidedBadge extends Figure implements CenterPositionedElement {

	Ellipse d1;
	Ellipse d2;
	Ellipse d3;
	
	public ElidedBadge(){
		// Fill and outline both use the system white, so each dot appears solid white.
		Color white = Display.getCurrent().getSystemColor(SWT.COLOR_WHITE);
		
		// Setup dot 1
		d1 = new Ellipse();
		d1.setFill(true);
		d1.setBackgroundColor(white);
		d1.setForegroundColor(white);
		d1.setSize(2, 2);
		add(d1);
		
		// Setup dot 2
		d2 = new Ellipse();
		d2.setFill(true);
		d2.setBackgroundColor(white);
		d2.setForegroundColor(white);
		d2.setSize(2, 2);
		add(d2);
		
		// Setup dot 3
		d3 = new Ellipse();
		d3.setFill(true);
		d3.setBackgroundColor(white);
		d3.setForegroundColor(white);
		d3.setSize(2, 2);
		add(d3);
	}

	public void setCenter(Point center) {
		// The dots are 4 pixels apart with top-left corners at y+7. Centre (10,10) gives (6,17),
		// (10,17) and (14,17), so the bounds span x 6..16 and y 17..19.
		d1.setLocation(new Point(-4, 7).translate(center));
		d2.setLocation(new Point(0, 7).translate(center));
		d3.setLocation(new Point(4, 7).translate(center));
		setBounds(d1.getBounds().getUnion(d2.getBounds().getUnion(d3.getBounds())));
	}
	
}
