/*
 * Gets the property source for the edit part of a step drawn at (40,50). It checks that X and Y
 * sit among other properties, that X is reported as the string "40", and that setting X and Y as
 * strings moves the drawn step to (120,75).
 */
package laser.littlejil.eclipse.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import laser.littlejil.eclipse.editor.parts.StepEditPart;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.StepDeclaration;
import laser.lj.ast.spatial.mutable.MutableLocatable;
import laser.lj.ast.structure.mutable.Module;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.junit.Test;

/**
 * A step selected in the diagram shows its X and Y beside its structural properties, and
 * editing them moves the step.
 */
public class SpatialEditorPropertySourceProviderTest {

	@Test
	public void editingXAndYMovesTheStep() throws Exception {
		Display.getDefault();
		Module module = FactoryFactory.createStructureFactory().createNewModule();
		laser.lj.ast.structure.mutable.StepDeclaration step = FactoryFactory.createStructureFactory().createNewStepDeclaration();
		step.setStepName("Step");
		module.addProcessFragment(step);
		StepDeclaration drawn = FactoryFactory.createSpatialFactory().createNewStepDeclaration(step);
		((MutableLocatable) drawn).setLocation(new Point(40, 50));
		FactoryFactory.createSpatialFactory().createNewDiagram(module).addLocatable(drawn);

		IPropertySource source = new SpatialEditorPropertySourceProvider().getPropertySource(new StepEditPart(drawn));
		// Descriptors are keyed by display name so that the ids for "X" and "Y" can be looked up.
		// If two descriptors share a display name, the later one's id is kept.
		Map<String, Object> ids = new HashMap<String, Object>();
		for (IPropertyDescriptor descriptor : source.getPropertyDescriptors())
			ids.put(descriptor.getDisplayName(), descriptor.getId());
		// More than two descriptors means properties besides X and Y are present.
		assertTrue(ids.size() > 2);
		assertEquals("40", source.getPropertyValue(ids.get("X")));
		// Values go in as strings; "120" must end up as the integer x coordinate 120.
		source.setPropertyValue(ids.get("X"), "120");
		source.setPropertyValue(ids.get("Y"), "75");
		assertEquals(120, drawn.getLocation().getX());
		assertEquals(75, drawn.getLocation().getY());
	}
}
