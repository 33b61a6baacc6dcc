/*
 * Base polyline connection, drawn 2 pixels wide; subclasses supply the color-provider methods.
 */
package laser.littlejil.eclipse.visualelements;

import org.eclipse.draw2d.PolylineConnection;

public abstract class LJConnection extends PolylineConnection implements IDelegatedColorFigure, ConnectorColors{
	
	public LJConnection() {
		super();
		setLineWidth(2);
	}
};
