/*
 * Exercises the diagram editor's step and reference commands and the related ModelManager
 * operations. The fixture is one module with Root, Child and Grandchild linked by substep
 * connectors and a handler connector on Root, all four drawn on one diagram. Tests call execute,
 * undo and redo, then check the structure, the diagram's locatables and the property names
 * gathered by this class's own change listener. Most undo checks use assertSame, so the operations
 * must restore the very nodes and shapes rather than equal copies.
 */
package laser.littlejil.eclipse.modeloperations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import laser.littlejil.eclipse.editor.commands.ReferenceChangeTargetCommand;
import laser.littlejil.eclipse.editor.commands.ReferenceCreateCommand;
import laser.littlejil.eclipse.editor.commands.StepCreateCommand;
import laser.littlejil.eclipse.editor.commands.StepDeleteCommand;
import laser.littlejil.eclipse.editor.commands.StepRenameCommand;
import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.observer.ChangeListener;
import laser.lj.ast.observer.ChangeManager;
import laser.lj.ast.observer.LJEvent;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.mutable.Diagram;
import laser.lj.ast.spatial.mutable.MutableLocatable;
import laser.lj.ast.spatial.mutable.SpatialFactory;
import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.StepDeclaration.StepKind;
import laser.lj.ast.structure.mutable.HandlerConnector;
import laser.lj.ast.structure.mutable.Module;
import laser.lj.ast.structure.mutable.StepDeclaration;
import laser.lj.ast.structure.mutable.StepReference;
import laser.lj.ast.structure.mutable.StructureFactory;
import laser.lj.ast.structure.mutable.SubstepConnector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Creating, renaming and deleting steps and references from the diagram editor, and moving a step
 * under a new reference: each change reaches the structure and the diagram, fires its events, and
 * undo brings back the very same nodes.
 */
public class StructuralStepOperationsTest implements ChangeListener {

	private final StructureFactory sf = FactoryFactory.createStructureFactory();
	private final SpatialFactory pf = FactoryFactory.createSpatialFactory();
	private final Module module = sf.createNewModule();
	private final Diagram diagram = pf.createNewDiagram(module);
	/**
	 * Property names of the events fired after setup, in arrival order.
	 */
	private final List<String> events = new ArrayList<String>();

	/**
	 * Rebuilt by buildTree before every test. The tests below compare against these objects by
	 * identity.
	 */
	private StepDeclaration root, child, grandchild;
	private SubstepConnector toChild;
	private HandlerConnector handler;
	private Locatable rootShape, childShape, grandchildShape, handlerShape;

	public void changed(LJEvent event) {
		events.add(((ChangeEvent) event).getPropertyName());
	}

	/** root -substep-> child -substep-> grandchild, and a simple handler on root; all drawn. */
	@Before
	public void buildTree() throws Exception {
		root = step("Root");
		child = step("Child");
		grandchild = step("Grandchild");
		module.addProcessFragment(root);
		toChild = connect(root, child);
		connect(child, grandchild);
		// The handler connector is given no target here. It only receives a shape.
		handler = sf.createNewHandlerConnector();
		root.addHandler(handler);
		// Four shapes are drawn, so a shape that a test adds lands at index 4 of the diagram's
		// locatables.
		rootShape = draw(pf.createNewStepDeclaration(root));
		childShape = draw(pf.createNewStepDeclaration(child));
		grandchildShape = draw(pf.createNewStepDeclaration(grandchild));
		handlerShape = draw(pf.createNewSimpleHandlerConnector(handler));
		// Registered after the fixture is built, so setup fires nothing into events.
		ChangeManager.getChangeManager().addChangeListener(module, this, true);
	}

	@After
	public void stopListening() {
		ChangeManager.getChangeManager().removeChangeListener(module, this);
	}

	private StepDeclaration step(String name) {
		StepDeclaration s = sf.createNewStepDeclaration();
		s.setStepName(name);
		return s;
	}

	/**
	 * Sets the target before attaching the connector to its parent.
	 */
	private SubstepConnector connect(StepDeclaration parent, Step target) throws Exception {
		SubstepConnector conn = sf.createNewSubstepConnector();
		conn.setTarget(target);
		parent.addSubstep(conn);
		return conn;
	}

	/**
	 * Places each shape 50 units right of the previous one by using the current shape count: the
	 * first gets x 0 and the fourth gets x 150.
	 */
	private Locatable draw(Locatable shape) throws Exception {
		((MutableLocatable) shape).setLocation(new Point(diagram.getLocatables().size() * 50, 0));
		diagram.addLocatable(shape);
		return shape;
	}

	/**
	 * A set copy, so comparisons ignore the order that locatables come back in after an undo.
	 */
	private HashSet<Locatable> shapes() {
		return new HashSet<Locatable>(diagram.getLocatables());
	}

	@Test
	public void stepCreatedOnTheDiagramIsAFragmentDrawnWhereDropped() {
		// The draw2d point is the drop location, and the created shape's model location must equal
		// it, (10, 20).
		StepCreateCommand cmd = new StepCreateCommand(StepKind.PARALLEL, diagram, new org.eclipse.draw2d.geometry.Point(10, 20));
		cmd.execute();
		// Root is fragment 0, so the new step is fragment 1. The new shape follows the four from
		// setup at index 4.
		StepDeclaration created = (StepDeclaration) module.getProcessFragments().get(1);
		Locatable shape = diagram.getLocatables().get(4);
		assertTrue(created.getStepName().startsWith("New Step #"));
		assertEquals(StepKind.PARALLEL, created.getStepKind());
		assertSame(created, ((laser.lj.ast.spatial.StepDeclaration) shape).getStructuralStepDeclaration());
		assertEquals(new Point(10, 20), shape.getLocation());
		assertTrue(events.containsAll(Arrays.asList("processFragments", "locatables")));

		// Undo removes both the fragment and its shape. Redo must add back the same two objects,
		// which is checked by identity.
		cmd.undo();
		assertEquals(Arrays.asList(root), module.getProcessFragments());
		assertEquals(4, diagram.getLocatables().size());

		cmd.redo();
		assertSame(created, module.getProcessFragments().get(1));
		assertSame(shape, diagram.getLocatables().get(4));
	}

	/** Add Step in the navigator: the dialog's parent and connector interface give the new child. */
	@Test
	public void stepAddedUnderAParentBecomesItsLastChildOfTheChosenKind() {
		// The connector interface picks the list of root that receives the new child: index 0 is
		// substeps, 1 is reactions and 2 is handlers, as the ternaries below repeat.
		Class<?>[] kinds = { laser.lj.ast.structure.SubstepConnector.class, laser.lj.ast.structure.ReactionConnector.class,
				laser.lj.ast.structure.HandlerConnector.class };
		for (int i = 0; i < kinds.length; i++) {
			// Each pass creates a leaf named "Added" under root. It must not also become a process
			// fragment of its own.
			CreateStepDeclarationOperation op = new CreateStepDeclarationOperation("Added", StepKind.LEAF, module, root, kinds[i]);
			ModelManager.ExecuteOperation(op);
			List<?> children = i == 0 ? root.getSubsteps() : i == 1 ? root.getReactions() : root.getHandlers();
			Connector last = (Connector) children.get(children.size() - 1);
			assertTrue(kinds[i].isInstance(last));
			assertEquals("Added", ((StepDeclaration) last.getTarget()).getStepName());
			assertEquals(Arrays.asList(root), module.getProcessFragments());

			// Undo removes the connector from the list that was chosen, which leaves root as the
			// only fragment.
			ModelManager.UndoOperation(op);
			children = i == 0 ? root.getSubsteps() : i == 1 ? root.getReactions() : root.getHandlers();
			assertFalse(children.contains(last));
			assertEquals(Arrays.asList(root), module.getProcessFragments());
		}
	}

	@Test
	public void deletingOnlyTheDeclarationKeepsItsChildrenAsFragments() {
		HashSet<Locatable> before = shapes();
		// Deleting child's shape removes child and its connector from root. Grandchild, however,
		// becomes a top-level fragment and keeps its shape on the diagram.
		StepDeleteCommand cmd = new StepDeleteCommand((laser.lj.ast.spatial.Step) childShape);
		cmd.execute();
		assertTrue(root.getSubsteps().isEmpty());
		assertEquals(Arrays.asList(root, grandchild), module.getProcessFragments());
		assertNull(childShape.getEnclosingDiagram());
		assertSame(diagram, grandchildShape.getEnclosingDiagram());
		assertTrue(events.contains("substeps"));

		// Undo must restore toChild itself, its target child, child's link to grandchild and the
		// original set of shapes, and it must drop grandchild from the fragments again.
		cmd.undo();
		assertEquals(Arrays.asList(toChild), root.getSubsteps());
		assertSame(child, toChild.getTarget());
		assertSame(grandchild, child.getSubsteps().get(0).getTarget());
		assertEquals(Arrays.asList(root), module.getProcessFragments());
		assertEquals(before, shapes());

		// Redo repeats the promotion of grandchild to a fragment.
		cmd.redo();
		assertEquals(Arrays.asList(root, grandchild), module.getProcessFragments());
	}

	@Test
	public void deletingTheTreeRemovesEveryDescendantAndItsShapes() {
		HashSet<Locatable> before = shapes();
		// Unlike the single delete, the tree delete drops root together with child, grandchild and
		// the handler, and it clears all four shapes.
		DeleteStepTree op = new DeleteStepTree(root);
		ModelManager.ExecuteOperation(op);
		assertTrue(module.getProcessFragments().isEmpty());
		assertTrue(diagram.getLocatables().isEmpty());

		// Undo restores root's handler list and puts the handler's shape back on the same diagram.
		ModelManager.UndoOperation(op);
		assertEquals(Arrays.asList(root), module.getProcessFragments());
		assertEquals(Arrays.asList(handler), root.getHandlers());
		assertEquals(before, shapes());
		assertSame(diagram, handlerShape.getEnclosingDiagram());
	}

	@Test
	public void renameSurvivesBeingExecutedAgainAfterUndo() {
		// Execute fires exactly one stepName event. Redo must reapply the new name after undo.
		StepRenameCommand cmd = new StepRenameCommand(child, "Renamed");
		cmd.execute();
		assertEquals("Renamed", child.getStepName());
		assertEquals(Arrays.asList("stepName"), events);
		cmd.undo();
		assertEquals("Child", child.getStepName());
		cmd.redo();
		assertEquals("Renamed", child.getStepName());
	}

	@Test
	public void stepKindOutsideTheChoicesIsNotApplied() {
		// A null kind makes canExecute false. Executing it anyway leaves child at SEQUENTIAL, the
		// kind it had since creation.
		SetStepKindOperation op = new SetStepKindOperation(child, null);
		assertFalse(op.canExecute());
		ModelManager.ExecuteOperation(op);
		assertEquals(StepKind.SEQUENTIAL, child.getStepKind());
	}

	@Test
	public void referenceIsCreatedRetargetedAndDeleted() {
		// The new reference becomes fragment 1 and its shape becomes locatable 4, with a generated
		// target name beginning "New Reference ".
		ReferenceCreateCommand create = new ReferenceCreateCommand(diagram, new org.eclipse.draw2d.geometry.Point(5, 5));
		create.execute();
		StepReference ref = (StepReference) module.getProcessFragments().get(1);
		Locatable refShape = diagram.getLocatables().get(4);
		assertTrue(ref.getTargetStepName().startsWith("New Reference "));

		// Retargets only by name. "Child" is the name that child was given in setup.
		new ReferenceChangeTargetCommand(ref, "Child").execute();
		assertEquals("Child", ref.getTargetStepName());
		assertTrue(events.contains("targetStepName"));

		// Given a reference's shape, the delete command removes the reference fragment and the
		// shape. Undo puts back both of the same objects.
		StepDeleteCommand delete = new StepDeleteCommand((laser.lj.ast.spatial.Step) refShape);
		delete.execute();
		assertEquals(Arrays.asList(root), module.getProcessFragments());
		assertNull(refShape.getEnclosingDiagram());
		delete.undo();
		assertSame(ref, module.getProcessFragments().get(1));
		assertSame(diagram, refShape.getEnclosingDiagram());
	}

	/** As MoveToNewDiagram builds it: a reference takes the step's place under its connector. */
	@Test
	public void newReferenceReplacesAStepUnderItsConnector() {
		// The composite runs its operations in the order they were added. The proxy's
		// createConcreteOp reads refOp.getCreatedReference(), so it depends on running after
		// refOp.
		CompositeModelOperation op = new CompositeModelOperation("Move");
		// The reference is placed at the location of child's shape.
		final CreateStepReferenceOperation refOp = new CreateStepReferenceOperation("Child", diagram, childShape.getLocation());
		op.addOp(refOp);
		op.addOp(new DependentProxyOperation() {
			public LJModelOperation createConcreteOp() {
				return new SetConnectorTargetOperation(toChild, refOp.getCreatedReference());
			}
		});
		ModelManager.ExecuteOperation(op);
		laser.lj.ast.structure.StepReference ref = refOp.getCreatedReference();
		// Child leaves toChild but stays in the module as a fragment after root.
		assertSame(ref, toChild.getTarget());
		assertEquals(Arrays.asList(root, child), module.getProcessFragments());
		assertTrue(events.contains("target"));

		// Undoing the composite reverses both parts: toChild targets child again, child's
		// enclosing connector is toChild, and the reference is left with no parent.
		ModelManager.UndoOperation(op);
		assertSame(child, toChild.getTarget());
		assertSame(toChild, child.getEnclosingConnector());
		assertEquals(Arrays.asList(root), module.getProcessFragments());
		assertNull(ref.getParentNode());
	}
}
