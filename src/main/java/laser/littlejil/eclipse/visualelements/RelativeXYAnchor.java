/*
 * A draw2d connection anchor pinned to a point given in the owner figure's local coordinates,
 * whatever reference point callers pass. Changing that point notifies listeners so attached
 * connections can re-route.
 */
package laser.littlejil.eclipse.visualelements;

import org.eclipse.draw2d.ConnectionAnchorBase;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;

public class RelativeXYAnchor extends ConnectionAnchorBase{

    IFigure parent;
    Point relpt;
    
    public RelativeXYAnchor(IFigure parent, Point relpt)
    {
        this.parent = parent;
        this.relpt = relpt;
    }
        
    public Point getLocation(Point reference) 
    {
        // Copying is required because translateToAbsolute changes its argument in place, and the
        // stored relative point must stay unchanged.
        Point pt = relpt.getCopy();
        parent.translateToAbsolute(pt);
        return pt;
    }

    public IFigure getOwner() 
    {
        return parent;
    }
    
    public Point getReferencePoint()
    {
        return relpt;     
    }
    
    public void setReferencePoint(Point p)
    {
        relpt = p;
        fireAnchorMoved();
    }

}
