/*
 * Builds one diagram that holds each kind of model element and asks LJPartFactory for a part for
 * each one, with no context part. The test checks the exact part class and that the part's model
 * is the element itself. Tagged locations differ, because their part comes from the decorator in
 * the test registry. For that part the test checks the type and that the part knows its tagged
 * location and diagram.
 */
package laser.littlejil.eclipse.editor.parts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import laser.littlejil.eclipse.extensions.TestPluginRegistry;
import laser.littlejil.eclipse.extensions.spatialdecorator.StepDecorationEditPart;
import laser.lj.ast.spatial.PostIt;
import laser.lj.ast.spatial.SimpleHandlerConnector;
import laser.lj.ast.spatial.StepReference;
import laser.lj.ast.spatial.TaggedLocation;
import laser.lj.ast.structure.mutable.HandlerConnector;
import laser.lj.ast.structure.mutable.StepDeclaration;
import laser.lj.ast.structure.mutable.SubstepConnector;

import org.eclipse.gef.EditPart;
import org.junit.Test;

/**
 * Every model element of a diagram gets its own kind of edit part.
 */
public class LJPartFactoryTest {

	@Test
	public void eachDiagramModelGetsItsPart() throws Exception {
		// The decoration part can be built only once the test registry, which declares the stepdoc
		// decorator, is installed.
		TestPluginRegistry.install();
		DiagramFixture f = new DiagramFixture();
		StepDeclaration parent = f.fragment("Parent");
		laser.lj.ast.structure.mutable.StepReference target = f.structure.createNewStepReference();
		// The target names a step that is not in the module; a substep connector reaches it, so
		// the test also has a connector to map.
		target.setTargetStepName("Elsewhere");
		SubstepConnector substep = f.to(f.structure.createNewSubstepConnector(), target);
		parent.addSubstep(substep);
		HandlerConnector handler = f.structure.createNewHandlerConnector();
		parent.addHandler(handler);

		laser.lj.ast.spatial.StepDeclaration step = f.draw(parent, 100, 100);
		StepReference ref = f.draw(f.spatial.createNewStepReference(target), 100, 200);
		SimpleHandlerConnector simple = f.draw(f.spatial.createNewSimpleHandlerConnector(handler), 150, 150);
		PostIt note = f.draw(f.spatial.createNewPostIt("note"), 10, 10);
		TaggedLocation tag = f.draw(f.spatial.createNewTaggedLocation("spatialdecoration:stepdoc", parent), 20, 0);

		LJPartFactory factory = new LJPartFactory();
		// With a null context the factory picks the part from the model alone.
		assertModel(DiagramEditPart.class, f.diagram, factory.createEditPart(null, f.diagram));
		assertModel(StepEditPart.class, step, factory.createEditPart(null, step));
		// A spatial step reference gets the same part class as a step declaration.
		assertModel(StepEditPart.class, ref, factory.createEditPart(null, ref));
		// The structural substep connector, which is not a spatial shape, maps to a
		// ConnectorEditPart.
		assertModel(ConnectorEditPart.class, substep, factory.createEditPart(null, substep));
		assertModel(SimpleHandlerEditPart.class, simple, factory.createEditPart(null, simple));
		assertModel(PostItEditPart.class, note, factory.createEditPart(null, note));

		// The decoration is not checked through getModel; the part gives its tagged location and
		// diagram instead.
		EditPart decoration = factory.createEditPart(null, tag);
		assertTrue(decoration instanceof StepDecorationEditPart);
		assertSame(tag, ((StepDecorationEditPart) decoration).getTaggedLocation());
		assertSame(f.diagram, ((StepDecorationEditPart) decoration).getDiagram());
	}

	private void assertModel(Class<?> partType, Object model, EditPart part) {
		// Exact class equality, so a subclass of the expected part would fail.
		assertEquals(partType, part.getClass());
		assertSame(model, part.getModel());
	}
}
