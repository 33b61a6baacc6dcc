/*
 * Runs diagram operations through ModelManager and checks the module's diagram list after execute,
 * undo and redo, including whether the same diagram and shape objects come back. Each test builds
 * its own module from the instance fields and drives undo and redo through the shared operation
 * history in ModelManager's model undo context. Helpers read the module's diagrams through the
 * spatial adapter and place shapes directly on a diagram, outside the history. As a result, an
 * undo reverses only the operation a test itself executed. The last test chains a diagram
 * creation, a rename and shape moves into one composite, so one undo or redo covers the whole
 * move.
 */
package laser.littlejil.eclipse.modeloperations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.mutable.MutableLocatable;
import laser.lj.ast.spatial.mutable.SpatialFactory;
import laser.lj.ast.structure.mutable.Module;
import laser.lj.ast.structure.mutable.StepDeclaration;
import laser.lj.ast.structure.mutable.StructureFactory;
import laser.lj.ast.structure.mutable.SubstepConnector;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.junit.Test;

/**
 * Diagrams: adding one to a module, deleting one, and moving a step's shapes onto a new, renamed
 * diagram, each undone and redone through the model history.
 */
public class SpatialDiagramOperationsTest {

	/**
	 * The global platform history is shared by every test; undo() and redo() act on its most
	 * recent entry in the model context, so each test should undo only after executing its own
	 * operation.
	 */
	private final IOperationHistory history = OperationHistoryFactory.getOperationHistory();
	private final StructureFactory sf = FactoryFactory.createStructureFactory();
	private final SpatialFactory pf = FactoryFactory.createSpatialFactory();
	private final Module module = sf.createNewModule();

	/**
	 * The structural module has no diagram list of its own, so it is wrapped as a spatial node and
	 * cast to the spatial Module to read its diagrams.
	 */
	private List<Diagram> diagrams() throws Exception {
		return ((laser.lj.ast.spatial.Module) FactoryFactory.createASTNodeAdapterFactory().wrapAsSpatialNode(module)).getDiagrams();
	}

	/**
	 * Sets the location before adding and returns the same shape, so callers can draw and keep a
	 * reference in one step; this is not recorded in the history.
	 */
	private Locatable draw(Diagram d, Locatable shape) throws Exception {
		((MutableLocatable) shape).setLocation(new Point(100, 100));
		((laser.lj.ast.spatial.mutable.Diagram) d).addLocatable(shape);
		return shape;
	}

	private void undo() throws Exception {
		history.undo(ModelManager.getModelUndoContext(), null, null);
	}

	private void redo() throws Exception {
		history.redo(ModelManager.getModelUndoContext(), null, null);
	}

	@Test
	public void addedDiagramGoesAwayOnUndoAndTheSameOneComesBackOnRedo() throws Exception {
		// The created diagram is only known after execution, via getCreatedDiagram().
		CreateDiagramOperation op = new CreateDiagramOperation(module);
		ModelManager.ExecuteOperation(op);
		Diagram created = op.getCreatedDiagram();
		assertEquals(Arrays.asList(created), diagrams());
		undo();
		assertTrue(diagrams().isEmpty());
		redo();
		assertEquals(Arrays.asList(created), diagrams());
		// Redo must put back the very diagram object created first, not a fresh one.
		assertSame(created, op.getCreatedDiagram());
	}

	@Test
	public void deletedDiagramComesBackAtItsPlaceWithItsShapes() throws Exception {
		// Two diagrams let undo be checked for reinserting the deleted one before the other, not
		// appending it.
		Diagram first = pf.createNewDiagram(module);
		Diagram second = pf.createNewDiagram(module);
		StepDeclaration step = sf.createNewStepDeclaration();
		module.addProcessFragment(step);
		// A shape on the deleted diagram checks that undo restores the diagram's contents too.
		Locatable shape = draw(first, pf.createNewStepDeclaration(step));

		ModelManager.ExecuteOperation(new DeleteDiagramOperation(first));
		assertEquals(Arrays.asList(second), diagrams());
		// Deleting a diagram leaves the structural step in the module.
		assertSame(module, step.getParentNode());
		undo();
		assertEquals(Arrays.asList(first, second), diagrams());
		assertEquals(Arrays.asList(shape), first.getLocatables());
		redo();
		assertEquals(Arrays.asList(second), diagrams());
	}

	/** Built as the "move to new diagram" action builds it, without the reference left behind. */
	@Test
	public void movingShapesToANewDiagramIsOneOperationThatUndoesAndRedoesWithTheSameObjects() throws Exception {
		Diagram old = pf.createNewDiagram(module);
		StepDeclaration parent = sf.createNewStepDeclaration();
		StepDeclaration child = sf.createNewStepDeclaration();
		module.addProcessFragment(parent);
		SubstepConnector conn = sf.createNewSubstepConnector();
		conn.setTarget(child);
		parent.addSubstep(conn);
		final Locatable parentShape = draw(old, pf.createNewStepDeclaration(parent));
		final Locatable childShape = draw(old, pf.createNewStepDeclaration(child));

		// All sub-operations form one history entry, so the single undo at the end reverses all of
		// them.
		CompositeModelOperation op = new CompositeModelOperation("Move tree to new diagram.");
		final CreateDiagramOperation diagOp = new CreateDiagramOperation(module);
		op.addOp(diagOp);
		// The proxy's createConcreteOp reads diagOp.getCreatedDiagram() only when it is called,
		// which lets the rename target the diagram diagOp creates when the composite runs.
		op.addOp(new DependentProxyOperation() {
			public LJModelOperation createConcreteOp() {
				return new RenameDiagramOperation(diagOp.getCreatedDiagram(), "Moved");
			}
		});
		// Child before parent; the new diagram's locatables end up in this same order, as checked
		// below.
		for (final Locatable l : Arrays.asList(childShape, parentShape)) {
			op.addOp(new RemoveSpatialFromDiagramOperation(l));
			op.addOp(new DependentProxyOperation() {
				public LJModelOperation createConcreteOp() {
					return new AddSpatialToDiagramOperation(l, diagOp.getCreatedDiagram());
				}
			});
		}
		ModelManager.ExecuteOperation(op);
		Diagram created = diagOp.getCreatedDiagram();
		assertEquals("Moved", created.getDiagramName());
		assertEquals(Arrays.asList(childShape, parentShape), created.getLocatables());
		assertTrue(old.getLocatables().isEmpty());
		// Looking up the child on the new diagram returns the moved shape itself.
		assertSame(childShape, FactoryFactory.createASTNodeAdapterFactory().wrapAsSpatialNode(child, created));

		// One undo drops the new diagram from the module, returns both shapes to old and clears
		// the name back to null.
		undo();
		assertEquals(Arrays.asList(old), diagrams());
		assertTrue(old.getLocatables().containsAll(Arrays.asList(parentShape, childShape)));
		assertFalse(created.getLocatables().contains(parentShape));
		assertNull(created.getDiagramName());

		// Redo appends the same created diagram after old and moves the shapes to it again.
		redo();
		assertEquals(Arrays.asList(old, created), diagrams());
		assertEquals("Moved", created.getDiagramName());
		assertSame(created, parentShape.getEnclosingDiagram());
		assertTrue(old.getLocatables().isEmpty());
	}
}
