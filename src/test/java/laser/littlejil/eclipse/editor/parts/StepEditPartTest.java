package laser.littlejil.eclipse.editor.parts;

import laser.lj.ast.structure.mutable.StepDeclaration;

import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * A step's part follows its module (exported names) while on the canvas, and lets go of it when
 * the step is deleted.
 */
public class StepEditPartTest {

	/** The figures take their colors from the display. */
	Shell shell = new Shell();

	@Test
	public void deletedStepLeavesTheModuleListenersAndAnExportWorks() throws Exception {
		DiagramFixture f = new DiagramFixture();
		StepDeclaration gone = f.fragment("Gone");
		f.fragment("Kept");
		laser.lj.ast.spatial.StepDeclaration shape = f.draw(gone, 100, 100);
		StepEditPart part = new StepEditPart(shape);
		part.activate();
		part.deactivate();
		f.diagram.removeLocatable(shape);
		// The deleted step's part no longer hears the module, so it cannot fail the export.
		f.module.addExportedProcessFragment("Kept");
	}
}
