/*
 * Square badge, 18 by 18, with a black background, centred by moving its top-left corner 9 pixels
 * up and 9 pixels left of the centre.
 */
package laser.littlejil.eclipse.visualelements;

import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class LeafBadge extends RectangleFigure implements CenterPositionedElement {

	public LeafBadge(){
		Color black = Display.getCurrent().getSystemColor(SWT.COLOR_BLACK);
		setBackgroundColor(black);
		setSize(18, 18);
	}

	public void setCenter(Point center) {
		// Centre (20,20) puts the corner at (11,11).
		setLocation(new Point(center.x - 9, center.y - 9));
		setSize(18, 18);
	}

	
}
