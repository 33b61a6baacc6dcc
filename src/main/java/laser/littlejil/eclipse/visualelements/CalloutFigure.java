/*
 * Callout figure: a label sits at one reference point, a line runs from the target point to that
 * reference point, and a short vertical edge is drawn beside the label. Each reference-point
 * setter calls reposition, which lays out the three children and sets this figure's bounds to
 * cover the label and the target line.
 */
package laser.littlejil.eclipse.visualelements;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public class CalloutFigure extends Figure {

	Point targetRef = new Point(-10, 0);
	Point labelRef = new Point(0, 0);
	
	Label callLabel = new Label("Test Callout");
	Polyline toTarget = new Polyline();
	Polyline labelEdge = new Polyline();
	
	public CalloutFigure(){
		callLabel.setOpaque(true);
		add(toTarget);
		add(labelEdge);
		add(callLabel);
		reposition();
	}
	
	public void reposition(){
		toTarget.setStart(targetRef);
		toTarget.setEnd(labelRef);
		
		// Once the figure has a parent, the label's text bounds give the size; before that, the
		// label's current bounds are used.
		Rectangle labelRect = (getParent() != null) ? 
				callLabel.getTextBounds() : callLabel.getBounds();
		
		// The label sits 3 pixels right of labelRef and is centred on it vertically; a height of
		// 16 at (0,0) places it at (3,-8).
		callLabel.setLocation(new Point(labelRef.x + 3, 
				labelRef.y - (labelRect.height / 2)));
		callLabel.setSize(new Dimension(labelRect.width, labelRect.height));
		
		Point e1 = new Point(labelRef.x, labelRef.y - (labelRect.height / 2));
		Point e2 = new Point(labelRef.x, labelRef.y + (labelRect.height / 2));
		labelEdge.setStart(e1);
		labelEdge.setEnd(e2);
		
		// update bounds
		Rectangle newbounds = callLabel.getBounds().getCopy()
			.union(toTarget.getBounds().getCopy());
		
		setBounds(newbounds);
	}

	public void setTargetRef(Point target){
		targetRef = target;
		reposition();
	}
	
	public void setLabelRef(Point labelref){
		labelRef = labelref;
		reposition();
	}
	
	/**
	 * Setting the text does not call reposition, so the label keeps its old size until a reference
	 * point is set again.
	 */
	public void setText(String text){
		callLabel.setText(text);
	}
	
	public String getText(){
		return callLabel.getText();
	}
	
	
}
