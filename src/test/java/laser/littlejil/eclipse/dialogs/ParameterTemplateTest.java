/*
 * Edits a cell through ArtifactViewer's cell modifier, as an edit in its table would. It then
 * checks that the value shows in the table's second column and reaches the
 * AggregateInstanceDescriptor built from the viewer's ArtifactTypeModel input.
 */
package laser.littlejil.eclipse.dialogs;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import laser.littlejil.eclipse.extensions.artifactmodels.ArtifactTypeModel;
import laser.littlejil.eclipse.extensions.artifactmodels.ArtifactViewer;
import laser.lj.template.AggregateInstanceDescriptor;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class ParameterTemplateTest {

	/**
	 * A value typed in the initializer table ends in the descriptor the parameter dialog
	 * stores; fields left empty are not part of it.
	 */
	@Test
	public void typedInitializerBecomesTemplate() {
		Shell shell = new Shell(Display.getDefault());
		try {
			ArtifactViewer viewer = new ArtifactViewer(shell, null);
			viewer.setInput(new ArtifactTypeModel("p.Point", Arrays.asList("x", "y")));
			// Row 0 is field "x" because rows follow the list order ["x","y"]. Field "y" is never
			// given a value, so the descriptor's fields come out as just {x=3}.
			viewer.getCellModifier().modify(viewer.getTable().getItem(0), "VALUE", "3");
			assertEquals("3", viewer.getTable().getItem(0).getText(1));
			AggregateInstanceDescriptor template = ((ArtifactTypeModel)viewer.getInput()).getInstanceDescriptor();
			assertEquals("p.Point", template.getObjectType());
			assertEquals(Collections.singletonMap("x", "3"), template.fields());
		} finally {
			shell.dispose();
		}
	}
}
