/*
 * Supplies spatial decorations: a Step target gets a new StepDocumentationDecoration with that
 * step as its model, and any other target gets none.
 */
package laser.littlejil.eclipse.extensions.spatialdecorator.stepdoc;

import laser.littlejil.eclipse.extensions.spatialdecorator.ISpatialDecoration;
import laser.littlejil.eclipse.extensions.spatialdecorator.SpatialDecoratorFactory;
import laser.lj.ast.structure.Step;

public class DocPartFactory implements SpatialDecoratorFactory {

    @Override
    public ISpatialDecoration createDecoration(Object target) {
        if (target instanceof Step) {
            StepDocumentationDecoration decoration = new StepDocumentationDecoration();
            decoration.setModel(target);
            return decoration;
        }
        else {
            // Null means no decoration applies to this target.
            return null;
        }
    }

}
