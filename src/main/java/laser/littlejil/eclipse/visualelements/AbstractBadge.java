/*
 * Base class for badges: setting a foreground color applies it to the badge first and then to each
 * direct child figure, so every stroke takes the badge's color.
 */
package laser.littlejil.eclipse.visualelements;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.swt.graphics.Color;

public abstract class AbstractBadge extends Figure implements CenterPositionedElement {

	public void setForegroundColor(Color fg){
		super.setForegroundColor(fg);
		for(Object c: getChildren())
			((IFigure)c).setForegroundColor(fg);
	}

}
