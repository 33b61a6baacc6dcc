/*
 * Arrow badge pointing up and to the right: a diagonal stem from (-6,6) to (8,-8) and two 8-pixel
 * strokes, one along the top and one down the right side, meeting at the stem's tip. setCenter
 * rebuilds all three strokes around the centre and sets the bounds to their union. The constructor
 * calls it after the strokes are added.
 */
package laser.littlejil.eclipse.visualelements;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;

public class ExportedBadge extends Figure implements CenterPositionedElement {

	Polyline stem, top, right;
	
	public ExportedBadge(){
		stem = new Polyline();
		stem.setLineWidth(2);
		add(stem);
		top = new Polyline();
		top.setLineWidth(2);
		add(top);
		right = new Polyline();
		right.setLineWidth(2);
		add(right);
		setCenter(new Point(0, 0));
	}
	
	public void setCenter(Point center) {
		PointList pl = new PointList();
		pl.addPoint(0, -8);
		pl.addPoint(8, -8);
		pl.translate(center);
		top.setPoints(pl);
		pl = new PointList();
		pl.addPoint(8, 0);
		pl.addPoint(8, -8);
		pl.translate(center);
		right.setPoints(pl);
		pl = new PointList();
		pl.addPoint(-6, 6);
		pl.addPoint(8, -8);
		pl.translate(center);
		stem.setPoints(pl);

		// Copies are unioned so that the strokes' own bounds rectangles stay unchanged.
		setBounds(top.getBounds().getCopy().union(
				right.getBounds().getCopy().union(stem.getBounds())));
	}

}
