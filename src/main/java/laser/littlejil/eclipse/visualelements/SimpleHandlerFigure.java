/*
 * Draws a handler as a small filled circle with a badge for its continuation action, joined by a
 * line to the parent step's handler anchor. setCenter does all the layout: it moves the line's
 * start to the anchor, ends the line on the circle's edge and sizes the bounds to cover both. The
 * figure listens to the anchor and redoes the layout whenever the anchor moves, until deactivate
 * is called.
 */
package laser.littlejil.eclipse.visualelements;

import laser.lj.ast.structure.HandlerConnector;

import org.eclipse.draw2d.AnchorListener;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.Ellipse;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Locator;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.RelativeLocator;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.handles.HandleBounds;

public class SimpleHandlerFigure extends Figure implements CenterPositionedElement, IDelegatedColorFigure, AnchorListener, SimpleHandlerColors, HandleBounds 
{

	
	private IColorProvider provider = new StandardSimpleHandlerColorProvider();
	private StepFigure stepFigure;
	private Polyline connToStep ;
	private Ellipse badgearea;
	private RelativeLocator centerLocator = null;
	private AbstractBadge contBadge = null;
	/**
	 * Holds the last center given to setCenter, which is reused when the badge is swapped or the
	 * anchor moves.
	 */
	private Point center;
	
	/**
	 * Hit-testing covers only the connector line and the circle, so points in the empty corners of
	 * the bounds do not hit this figure.
	 */
	public boolean containsPoint(int x, int y)
	{
		if(connToStep.containsPoint(x, y) || badgearea.containsPoint(x, y))
		{
			return true;
		}
		else
			return false;
	}
	
	public SimpleHandlerFigure(StepFigure parent) 
	{
		super();
		stepFigure = parent;
		
		stepFigure.getHandlerAnchor().addAnchorListener(this);
		
		badgearea = new Ellipse();
		add(badgearea);
		
		connToStep = new Polyline();
		add(connToStep);
		
	    
		contBadge = new CompleteBadge();
		add(contBadge);
		setCenter(new Point(0,0));
		refreshColors();
	}
	/**
	 * The old badge is removed first. If the action matches none of the four cases, the same badge
	 * is added back. setCenter runs again because a new badge starts centered at (0,0).
	 */
	public void setContinuationAction(HandlerConnector.ContinuationAction act)
	{
		remove(contBadge);
		if(act.equals(HandlerConnector.ContinuationAction.COMPLETE))
		{
			contBadge = new CompleteBadge();
		}
		else if(act.equals(HandlerConnector.ContinuationAction.RESTART))
		{
			contBadge = new RestartBadge();
		}
		else if(act.equals(HandlerConnector.ContinuationAction.CONTINUE))
		{
			contBadge  = new ContinueBadge();
		}
		else if(act.equals(HandlerConnector.ContinuationAction.RETHROW))
		{
			contBadge = new RethrowBadge();	
		}
		add(contBadge);
		this.setCenter(center);
		refreshColors();
	}


	public void setCenter(Point center) //center of the handler circle
	{
		this.center = center;
		// The anchor's location is absolute, so it is translated into the step's parent
		// coordinates to share a space with center.
		Point handlerloc = stepFigure.getHandlerAnchor().getLocation(stepFigure.getHandlerAnchor().getReferencePoint()).getCopy();
		stepFigure.getParent().translateToRelative(handlerloc);
		connToStep.setStart(handlerloc);
		
		// The line ends on the circle's edge, radius 8, rather than at its center.
		Point circPt = getCircleIntersectionPoint(handlerloc,center, 8);//8 is the radius
		
		this.connToStep.setEnd(circPt);
		Rectangle connrect = connToStep.getBounds().getCopy();
		
		// This is a 16x16 square around center; for example, center (50,40) gives (42,32,16,16),
		// which is then widened to cover the line.
		Rectangle rect = new Rectangle(center.x-8, center.y-8, 16, 16);
		rect.union(connrect);
		setBounds(rect);
		
		contBadge.setCenter(center);
		center = center.getCopy();
		
		this.badgearea.setLocation(center.getTranslated(-8, -8));
		this.badgearea.setSize(16, 16);
	}
	
	public void refreshColors() 
	{
		badgearea.setFill(true);
		badgearea.setBackgroundColor(provider.getColor(SimpleHandlerColors.CIRCLE_COLOR));
		contBadge.setForegroundColor(provider.getColor(SimpleHandlerColors.CONTINUATION_BADGE_COLOR));
		connToStep.setForegroundColor(provider.getColor(SimpleHandlerColors.SIMPLE_HANDLER_CONNECTOR_COLOR));
	}

	public void setColorProvider(IColorProvider provider) 
	{
		this.provider = provider;
		this.refreshColors();
	}
	
	/**
	 * Moves from p2 toward p1 by radius units by scaling the difference p1-p2 by radius/distance.
	 * For example, p1 (0,0), p2 (0,40) and radius 8 give distance 40 and difference (0,-40),
	 * scaled by 0.2 to (0,-8), so the result is (0,32).
	 */
	private Point getCircleIntersectionPoint(Point p1,Point p2, int radius)
	{
		Dimension d = p1.getDifference(p2);
		d.performScale(radius/p1.getDistance(p2));
		Point p = p2.getCopy();
		p.translate(d);
		return p;
	}
	
	public IColorProvider getColorProvider()
	{
		return this.provider;
	}
	/**
	 * Redoes the layout from the stored center so that the line follows the moved anchor.
	 */
	public void anchorMoved(ConnectionAnchor anchor) 
	{
		this.setCenter(this.center);
	}
	
	/**
	 * Removes the listener added in the constructor; until then, anchor moves keep re-laying out
	 * this figure.
	 */
	public void deactivate()
	{
		stepFigure.getHandlerAnchor().removeAnchorListener(this);
	}
	/**
	 * Created lazily and then cached; it places a target figure centered on the circle.
	 */
	public Locator getCenterLocator() {
		if(centerLocator == null)
			centerLocator = new RelativeLocator(badgearea, PositionConstants.CENTER);
		return centerLocator;
	}

	/**
	 * Selection handles surround only the circle, not the connector line.
	 */
	public Rectangle getHandleBounds() 
	{
		return badgearea.getBounds();
	}
 
}
