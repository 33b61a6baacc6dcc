package laser.littlejil.eclipse.visualelements;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MidpointLocator;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;

public class ConnectionCalloutLocator extends MidpointLocator {

	Connection c;
	private final int dist = 40;
		
	public ConnectionCalloutLocator(Connection c, int index){
		super(c, index);
		this.c = c;
	}
	
	
	@Override
	public void relocate(IFigure target) {
		// Only callouts are offset sideways. Other figures keep the midpoint placement.
		if(target instanceof CalloutFigure){
			CalloutFigure callout = (CalloutFigure) target;
			
			Point ref = getReferencePoint();
			
			Point p1 = c.getPoints().getFirstPoint().getCopy();
			Point p2 = c.getPoints().getLastPoint().getCopy(); 
					
			
			
			Dimension d = p1.getDifference(p2);
			
			// The negated width/height ratio is the slope perpendicular to the connection.
			double s = 0 - ((double)d.width / (double)d.height);
			// x^2 + y^2 = dist^2
			// y = s*x
			// y^2 = s^2 * x^2
			// x^2 + s^2x^2 = dist^2;
			// x = sqrt(dist^2 / (1+s2));
			
			double x = Math.sqrt(dist * dist / (1.0 + (s*s)));
			// A horizontal connection has an infinite slope: the label goes straight up.
			double y = d.height == 0 ? -dist : x * s;
			
			callout.setTargetRef(ref);
			callout.setLabelRef(new Point((int)(ref.x + x), (int)(ref.y + y)));
		}
		else super.relocate(target);
	}

}
