package laser.littlejil.eclipse.extensions.spatialdecorator.stepdoc;

import laser.littlejil.eclipse.extensions.spatialdecorator.AbstractSpatialDecoration;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;

public class StepDocumentationDecoration extends AbstractSpatialDecoration {

    @Override
    public IFigure createFigure() {
        Label lbl = new Label("Test Doc");
        lbl.setOpaque(true);
        return lbl;
    }

    @Override
    public void activate() {
        // do nothing
    }

    @Override
    public void deactivate() {
        // do nothing
    }

    @Override
    public void updatePosition(Point anchor, Point relPos) {
        // The cast holds because createFigure returns a Label. The size follows the text bounds
        // only.
        Dimension size = ((Label)getFigure()).getTextBounds().getSize();
        // Centers the label on anchor plus relPos: anchor (100,50), relPos (10,0) and text 40x20
        // give location (90,40).
        getFigure().setLocation(relPos.getCopy().translate(anchor).translate(size.getScaled(0.5).negate()));
        getFigure().setSize(size);
    }

}
