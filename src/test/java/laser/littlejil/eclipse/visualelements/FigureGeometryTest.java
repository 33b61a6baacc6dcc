package laser.littlejil.eclipse.visualelements;

import static org.junit.Assert.assertEquals;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * A choice badge reports the bounds of its parts without changing them; a connection's callout
 * label stands off a horizontal connection.
 */
public class FigureGeometryTest {

	/** The badges take their colors from the display. */
	Shell shell = new Shell();

	@Test
	public void choiceBadgeBoundsLeaveItsPartsAlone() {
		ChoiceBadge badge = new ChoiceBadge();
		badge.setCenter(new Point(50, 50));
		IFigure first = (IFigure) badge.getChildren().get(0);
		Rectangle before = first.getBounds().getCopy();
		Rectangle all = badge.getBounds().getCopy();
		assertEquals(before, first.getBounds());
		assertEquals(all, badge.getBounds());
	}

	@Test
	public void calloutStandsOffAHorizontalConnection() {
		PolylineConnection connection = new PolylineConnection();
		connection.setPoints(new org.eclipse.draw2d.geometry.PointList(new int[] { 0, 50, 100, 50 }));
		CalloutFigure callout = new CalloutFigure();
		new ConnectionCalloutLocator(connection, 0).relocate(callout);
		assertEquals(new Point(50, 50), callout.targetRef);
		assertEquals(new Point(50, 10), callout.labelRef);
	}
}
