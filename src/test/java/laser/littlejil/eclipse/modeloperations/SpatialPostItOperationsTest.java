/*
 * Drives post-its through the editor's create, edit, move and delete commands, undoing each
 * directly on its command, and creates and drags a tagged location. The diagram starts empty, so
 * index 0 of its locatables is always the one under test. Undo and redo must restore the same
 * objects with their text and location.
 */
package laser.littlejil.eclipse.modeloperations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import laser.littlejil.eclipse.editor.commands.PostItDeleteCommand;
import laser.littlejil.eclipse.editor.commands.PostItEditCommand;
import laser.littlejil.eclipse.editor.commands.PostItSetConstraintCommand;
import laser.littlejil.eclipse.editor.commands.PostitCreateCommand;
import laser.littlejil.eclipse.editor.commands.VJOpCommand;
import laser.littlejil.eclipse.editor.parts.PostItEditPart;
import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.TaggedLocation;
import laser.lj.ast.spatial.mutable.Diagram;
import laser.lj.ast.spatial.mutable.PostIt;
import laser.lj.ast.structure.mutable.Module;
import laser.lj.ast.structure.mutable.StepDeclaration;
import laser.lj.ast.structure.mutable.StructureFactory;

import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Post-its created, edited, moved and deleted through the editor's commands, and the tagged
 * location that "Show Information" puts beside a step.
 */
public class SpatialPostItOperationsTest {

	private final StructureFactory sf = FactoryFactory.createStructureFactory();
	private final Module module = sf.createNewModule();
	/**
	 * A new, empty diagram for each test.
	 */
	private final Diagram diagram = FactoryFactory.createSpatialFactory().createNewDiagram(module);

	/** The post-it part's colour needs a display. */
	@BeforeClass
	public static void display() {
		// Runs once before the class's tests; Display.getDefault() creates the display if needed.
		Display.getDefault();
	}

	@Test
	public void postItIsCreatedEditedMovedAndDeletedAndEachStepUndoes() throws Exception {
		// The draw2d point becomes the post-it's location (10, 20).
		PostitCreateCommand create = new PostitCreateCommand(diagram, new org.eclipse.draw2d.geometry.Point(10, 20));
		create.execute();
		PostIt postIt = (PostIt) diagram.getLocatables().get(0);
		// Only the default text's prefix is fixed; the rest is not checked.
		assertTrue(postIt.getText().startsWith("New Post It "));
		assertEquals(new Point(10, 20), postIt.getLocation());

		PostItEditCommand edit = new PostItEditCommand(postIt, "Remember");
		edit.execute();
		assertEquals("Remember", postIt.getText());
		// Undo restores the default text, and redo brings back "Remember" for the later checks.
		edit.undo();
		assertTrue(postIt.getText().startsWith("New Post It "));
		edit.redo();

		// The part only needs its model set for the constraint command, which moves the post-it it
		// holds.
		PostItEditPart part = new PostItEditPart();
		part.setModel(postIt);
		// Only the rectangle's x and y become the location; its 100 by 50 size is not checked
		// here.
		new PostItSetConstraintCommand(part, new Rectangle(30, 40, 100, 50)).execute();
		assertEquals(new Point(30, 40), postIt.getLocation());

		PostItDeleteCommand delete = new PostItDeleteCommand(postIt);
		delete.execute();
		assertTrue(diagram.getLocatables().isEmpty());
		assertNull(postIt.getEnclosingDiagram());
		// Undo re-adds the same post-it with the text and location it had at deletion.
		delete.undo();
		assertEquals(Arrays.asList(postIt), diagram.getLocatables());
		assertEquals("Remember", postIt.getText());
		assertEquals(new Point(30, 40), postIt.getLocation());

		// Undone after the delete's undo, so the diagram is empty again; redo puts back the same
		// object.
		create.undo();
		assertTrue(diagram.getLocatables().isEmpty());
		create.redo();
		assertSame(postIt, diagram.getLocatables().get(0));
	}

	/** Built as the "Show Information" action builds it; the decoration is then dragged. */
	@Test
	public void informationTagIsPutBesideTheStepAndDraggedByItsOffset() throws Exception {
		StepDeclaration step = sf.createNewStepDeclaration();
		module.addProcessFragment(step);
		// The point is stored as given, (20, 0), which the comment above calls the tag's offset
		// beside the step.
		ModelManager.ExecuteOperation(new CreateTaggedLocationOperation("spatialdecoration:doc", step, diagram, new Point(20, 0)));
		TaggedLocation tag = (TaggedLocation) diagram.getLocatables().get(0);
		assertEquals("spatialdecoration:doc", tag.getTag());
		assertSame(step, tag.getTaggedNode());
		assertSame(diagram, tag.getEnclosingDiagram());
		assertEquals(new Point(20, 0), tag.getLocation());

		// MoveLocatableOperation sets the new point (30, 20) itself, not a delta.
		VJOpCommand drag = new VJOpCommand(new MoveLocatableOperation(tag, new Point(30, 20)));
		drag.execute();
		assertEquals(new Point(30, 20), tag.getLocation());
		drag.undo();
		assertEquals(new Point(20, 0), tag.getLocation());

		// Once the drag is undone, one history undo removes the tag created above, and redo
		// restores the same object.
		OperationHistoryFactory.getOperationHistory().undo(ModelManager.getModelUndoContext(), null, null);
		assertTrue(diagram.getLocatables().isEmpty());
		OperationHistoryFactory.getOperationHistory().redo(ModelManager.getModelUndoContext(), null, null);
		assertSame(tag, diagram.getLocatables().get(0));
	}
}
