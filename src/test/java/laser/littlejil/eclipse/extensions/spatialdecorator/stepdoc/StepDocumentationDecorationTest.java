/*
 * Sets documentation annotations on a step through ModelManager operations and reads back the
 * label of the decoration that DocPartFactory makes for the step. The decoration is activated
 * before the first read and deactivated at the end. The second annotation is set while it is
 * active, so the label's change shows that the decoration follows the model.
 */
package laser.littlejil.eclipse.extensions.spatialdecorator.stepdoc;

import static org.junit.Assert.assertEquals;

import laser.littlejil.eclipse.extensions.spatialdecorator.ISpatialDecoration;
import laser.littlejil.eclipse.modeloperations.SetAnnotationOperation;
import laser.littlejil.eclipse.project.ModelManager;
import laser.littlejil.eclipse.views.annotations.documentation.DocumentationView;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.mutable.StepDeclaration;
import laser.lj.core.Documentation;

import org.eclipse.draw2d.Label;
import org.junit.Test;

/**
 * The step documentation decoration shows the step's documentation as the Documentation view
 * writes it: the full documentation, or else the extended name, and follows its changes.
 */
public class StepDocumentationDecorationTest {

	private static void document(StepDeclaration step, String key, String text) {
		Documentation doc = new Documentation();
		doc.setText(text);
		// Runs through ModelManager, so the change is an undoable model operation rather than a
		// direct write of the annotation.
		ModelManager.ExecuteOperation(new SetAnnotationOperation(step, key, doc));
	}

	@Test
	public void showsTheStepsDocumentation() throws Exception {
		StepDeclaration step = FactoryFactory.createStructureFactory().createNewStepDeclaration();
		document(step, DocumentationView.EXTNAME_DOC, "Review");
		ISpatialDecoration decoration = new DocPartFactory().createDecoration(step);
		decoration.activate();
		// Only the extended name is set, so that is what the label shows.
		assertEquals("Review", ((Label) decoration.getFigure()).getText());

		document(step, DocumentationView.FULLDOC_DOC, "Reads the draft twice");
		// Once full documentation exists, it is shown in place of the extended name.
		assertEquals("Reads the draft twice", ((Label) decoration.getFigure()).getText());
		decoration.deactivate();
	}
}
