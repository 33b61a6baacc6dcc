/*
 * Contract for figures that are placed by giving the point at their centre.
 */
package laser.littlejil.eclipse.visualelements;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;

public interface CenterPositionedElement extends IFigure {
	
	public void setCenter(Point center);

}
