/*
 * Base decoration that stores its model and builds its figure lazily: getFigure calls the
 * subclass's createFigure on first use and hands back that same figure afterwards, so edit parts
 * share one cached figure.
 */
package laser.littlejil.eclipse.extensions.spatialdecorator;

import org.eclipse.draw2d.IFigure;

public abstract class AbstractSpatialDecoration implements ISpatialDecoration
{
	Object model = null;
	
	/* For caching  */
	IFigure figure = null;
	
	public void setModel( Object model )
	{
		this.model = model;
	}
	
	public Object getModel()
	{
		return model;
	}
	
	public abstract IFigure createFigure();
	
	public IFigure getFigure()
	{
		// A null result from createFigure is not cached, so createFigure runs again on the next
		// call.
		if( figure == null )
		{
			figure = createFigure();
		}
		return figure;
	}
}
