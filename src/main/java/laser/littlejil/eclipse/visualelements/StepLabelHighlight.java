package laser.littlejil.eclipse.visualelements;

import laser.littlejil.eclipse.extensions.critics.Feedback;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/** a wavy line under the step label to highlight
 * errors, warnings, etc.
 */
public class StepLabelHighlight extends Figure {

	Polyline line = null;
	
	Color color = null;
	
	/**
	 * Display.getCurrent() is null off the UI thread, so this class must first be loaded on the UI
	 * thread.
	 */
	private static Color AMBER = new Color(Display.getCurrent(), 0xd8, 0xa3, 0);
	
	public StepLabelHighlight() {
		// The color is chosen before the first line is built so that line picks it up.
		this.setHighlightLevel(Feedback.Severity.NONE);
		this.setLength(0);
	}
	
	@Override
	public void setBounds(Rectangle bounds) {
		super.setBounds(bounds);
		this.setLength( bounds.width);
	}
	
	/** set the length of the drawn line
	 * @param length	the new length
	 */
	private void setLength( int length ) {
		PointList points = new PointList();
		
		// Lengths below 5, including the 0 from the constructor, still draw a short stub.
		if(length < 5) {
			length = 5;
		}
		for( int i = 0; i < length; i +=2) {
			// Points fall every 2 px with y = (i + 1) % 3. For i = 0 to 10 that gives heights 1,
			// 0, 2, 1, 0, 2, a zigzag up to 2 px tall.
			points.addPoint(new Point( i, ( i + 1) % 3 ));
		}
		if(line != null) {
			// Only one line is kept; the previous one is replaced.
			this.remove( line );
		}
		points.translate(new Point(this.getBounds().x, this.getBounds().y));
		line = new Polyline();
		line.setPoints( points );
		line.setForegroundColor(color);
		this.add(line);
	}

	/** sets the color of the line from the severity of the feedback
	 * @param level the severity to show
	 */
	public void setHighlightLevel( Feedback.Severity level ) {
		
		switch( level ) {
		case NONE:
			color = Display.getCurrent().getSystemColor(SWT.COLOR_WHITE);
			break;
		case INFO:
			color = Display.getCurrent().getSystemColor(SWT.COLOR_BLUE);
			break;
		case ERROR:
			color = Display.getCurrent().getSystemColor(SWT.COLOR_RED);
			break;
		case WARNING:
			color = AMBER;
			break;	
		// Unlisted levels keep the previous color.
		default:
			break;
		}
		if(line != null)
			line.setForegroundColor(color);
	}
	
	
	
	
	
	
}
