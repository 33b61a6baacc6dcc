/*
 * Runs a critic, or takes a feedback list built by hand, and puts the result on a step figure the
 * way the step's edit part does. It then reads back the underline colour and the tooltip. The
 * first test puts the copy annotation on a reference, critiques it, then removes the annotation
 * and critiques again. The second test mixes three severities. underline finds the highlight child
 * and reads the foreground colour of that child's first child.
 */
package laser.littlejil.eclipse.extensions.critics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import laser.littlejil.eclipse.annotations.CopiedReferenceAnnotation;
import laser.littlejil.eclipse.visualelements.StepFigure;
import laser.littlejil.eclipse.visualelements.StepLabelHighlight;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.annotation.mutable.MutableAnnotator;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.mutable.StepReference;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;

/**
 * A critic's finding reaches the step figure as a coloured underline and a tooltip,
 * the worst finding sets the colour, and clearing the copy flag clears both.
 */
public class CriticFeedbackTest {

	/**
	 * Display.getDefault makes a display on this thread, needed for system colours and for
	 * building figures.
	 */
	Display display = Display.getDefault();

	@Test
	public void copiedReferenceIsFlaggedOnItsFigure() throws Exception {
		StepReference ref = FactoryFactory.createStructureFactory().createNewStepReference();
		MutableAnnotator annotator = FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableAnnotator(ref);
		// The expected message below shows that the critic finds the annotation stored under this
		// key.
		annotator.putAnnotation("visualjil.copy", new CopiedReferenceAnnotation());
		StepFigure figure = new StepFigure(true);

		show(critique(ref), figure);
		assertEquals(display.getSystemColor(SWT.COLOR_BLUE), underline(figure));
		IFigure tooltip = figure.getToolTip();
		assertEquals("Reference is a copy, and may not refer to the correct step",
				((Label) tooltip.getChildren().get(0)).getText());

		// With the annotation gone the critic reports nothing, so the underline goes back to white
		// and the tooltip is removed.
		annotator.removeAnnotation("visualjil.copy");
		show(critique(ref), figure);
		assertEquals(display.getSystemColor(SWT.COLOR_WHITE), underline(figure));
		assertNull(figure.getToolTip());
	}

	@Test
	public void worstFindingSetsTheColour() {
		FeedbackList feedback = new FeedbackList();
		feedback.addFeedback(new Feedback(Feedback.Severity.INFO, "info"));
		feedback.addFeedback(new Feedback(Feedback.Severity.ERROR, "error"));
		feedback.addFeedback(new Feedback(Feedback.Severity.WARNING, "warning"));
		StepFigure figure = new StepFigure();
		show(feedback, figure);
		// ERROR ranks above WARNING and INFO, so red wins whatever the order of addition, and the
		// tooltip keeps all three messages.
		assertEquals(display.getSystemColor(SWT.COLOR_RED), underline(figure));
		assertEquals(3, figure.getToolTip().getChildren().size());
	}

	private FeedbackList critique(StepReference ref) {
		FeedbackList feedback = new FeedbackList();
		// No modules are passed; the copy annotation alone produces the finding.
		feedback.addFeedback(new CopiedReferenceCritic().critique(ref, Collections.<Module> emptyList()));
		return feedback;
	}

	/**
	 * What StepEditPart.refreshVisuals does with the critics' findings.
	 */
	private void show(FeedbackList feedback, StepFigure figure) {
		figure.setHighlight(feedback.getSeverity());
		figure.setFeedback(feedback.getMessages());
	}

	private Color underline(StepFigure figure) {
		// Returns null when there is no highlight child, so a missing highlight fails the colour
		// assertion instead of throwing.
		for (Object child : figure.getChildren())
			if (child instanceof StepLabelHighlight)
				return ((IFigure) ((IFigure) child).getChildren().get(0)).getForegroundColor();
		return null;
	}
}
