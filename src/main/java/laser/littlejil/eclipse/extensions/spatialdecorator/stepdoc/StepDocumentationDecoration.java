/*
 * Shows a step's documentation as an opaque draw2d label centred on a point. createFigure fills
 * the label from the step's annotations. activate and deactivate add and remove one listener on
 * the model node, and that listener resets the text and recentres the label whenever the step's
 * annotations collection changes.
 */
package laser.littlejil.eclipse.extensions.spatialdecorator.stepdoc;

import java.util.Map;

import laser.littlejil.eclipse.extensions.spatialdecorator.AbstractSpatialDecoration;
import laser.littlejil.eclipse.views.annotations.documentation.DocumentationView;
import laser.lj.ast.ASTNode;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.observer.ChangeListener;
import laser.lj.ast.observer.ChangeManager;
import laser.lj.ast.observer.LJEvent;
import laser.lj.ast.structure.CollectionChangeEvent;
import laser.lj.core.Documentation;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;

public class StepDocumentationDecoration extends AbstractSpatialDecoration {

    /**
     * Relabels the figure when the step's annotations change, keeping it centred where it was.
     */
    private ChangeListener docListener = new ChangeListener() {
        public void changed(LJEvent event) {
            if (event instanceof CollectionChangeEvent
                    && ((CollectionChangeEvent) event).getPropertyName().equals("annotations")) {
                ((Label) getFigure()).setText(getDocumentation());
                // The old centre as anchor with a zero offset holds the centre fixed while the
                // text resizes: bounds at (100,50) sized 40x10 have centre (120,55), so new 60x10
                // text lands at (90,50).
                updatePosition(getFigure().getBounds().getCenter(), new Point(0, 0));
            }
        }
    };

    @Override
    public IFigure createFigure() {
        Label lbl = new Label(getDocumentation());
        lbl.setOpaque(true);
        return lbl;
    }

    /**
     * The step's full documentation as the Documentation view writes it or, while that is empty,
     * its extended name; empty when the step has neither.
     */
    private String getDocumentation() {
        try {
            Map<String, Object> anns = FactoryFactory.createASTNodeAdapterFactory()
                    .wrapAsAnnotator((ASTNode) getModel()).getAnnotations();
            Object doc = anns.get(DocumentationView.FULLDOC_DOC);
            // An empty full text counts as missing, so the extended name is shown instead.
            if (!(doc instanceof Documentation) || ((Documentation) doc).getText().length() == 0)
                doc = anns.get(DocumentationView.EXTNAME_DOC);
            if (doc instanceof Documentation)
                return ((Documentation) doc).getText();
        } catch (NoSuchAdapterForNodeException e) {
            // A node without annotations has no documentation.
        }
        return "";
    }

    @Override
    public void activate() {
        // The listener is a field, so deactivate removes the very instance added here.
        ChangeManager.getChangeManager().addChangeListener((ASTNode) getModel(), docListener);
    }

    @Override
    public void deactivate() {
        ChangeManager.getChangeManager().removeChangeListener((ASTNode) getModel(), docListener);
    }

    @Override
    public void updatePosition(Point anchor, Point relPos) {
        Dimension size = ((Label)getFigure()).getTextBounds().getSize();
        // getCopy keeps translate from moving the caller's relPos, and half the text size is
        // subtracted to centre it: anchor (200,100), offset (10,0) and text 40x12 give location
        // (190,94).
        getFigure().setLocation(relPos.getCopy().translate(anchor).translate(size.getScaled(0.5).negate()));
        getFigure().setSize(size);
    }

}
