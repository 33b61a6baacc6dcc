/*
 * Checks two ways of giving shapes to a step tree on a diagram: the structural paste and the
 * diagram repair. The tree is root with a substep to a declared child, a substep to a reference
 * named "Elsewhere", and a handler without a target. Tests draw some shapes directly, outside the
 * history, and run the paste or repair. They then find shapes by structural node through the
 * adapter factory. Each paste or repair is undone and redone as a single history entry, and redo
 * must bring back the same shape objects.
 */
package laser.littlejil.eclipse.modeloperations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import laser.littlejil.eclipse.editor.DiagramRepairer;
import laser.littlejil.eclipse.editor.StructuralPasteBuilder;
import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.ASTNode;
import laser.lj.ast.ASTNodeAdapterFactory;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.SimpleHandlerConnector;
import laser.lj.ast.spatial.StepReference;
import laser.lj.ast.spatial.mutable.Diagram;
import laser.lj.ast.spatial.mutable.MutableLocatable;
import laser.lj.ast.spatial.mutable.SpatialFactory;
import laser.lj.ast.structure.mutable.HandlerConnector;
import laser.lj.ast.structure.mutable.Module;
import laser.lj.ast.structure.mutable.StepDeclaration;
import laser.lj.ast.structure.mutable.StructureFactory;
import laser.lj.ast.structure.mutable.SubstepConnector;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.swt.widgets.Display;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drawing structural steps on a diagram: the structural paste (a dropped tree gets shapes for the
 * steps not yet drawn) and the diagram repair (shapes moved or created), each one undoable
 * operation.
 */
public class SpatialPlacementOperationsTest {

	/**
	 * Shared platform history, used to undo and redo the paste or repair in the model undo
	 * context.
	 */
	private final IOperationHistory history = OperationHistoryFactory.getOperationHistory();
	private final ASTNodeAdapterFactory adapters = FactoryFactory.createASTNodeAdapterFactory();
	private final StructureFactory sf = FactoryFactory.createStructureFactory();
	private final SpatialFactory pf = FactoryFactory.createSpatialFactory();
	private final Module module = sf.createNewModule();
	private final Diagram diagram = pf.createNewDiagram(module);

	/**
	 * Not final, but each test gets its own instance, so these are fresh per test.
	 */
	private StepDeclaration root = sf.createNewStepDeclaration();
	private StepDeclaration child = sf.createNewStepDeclaration();
	private laser.lj.ast.structure.mutable.StepReference reference = sf.createNewStepReference();
	private HandlerConnector simpleHandler = sf.createNewHandlerConnector();

	/** The step layout measures step names with the default font. */
	@BeforeClass
	public static void display() {
		// Display.getDefault() creates the SWT display if none exists yet; the static @BeforeClass
		// does this once, before any test in the class.
		Display.getDefault();
	}

	/** root with a declared substep, a referenced substep and a handler without target. */
	private void buildTree() throws Exception {
		// Names are set because the layout measures them.
		root.setStepName("Root");
		child.setStepName("Child");
		reference.setTargetStepName("Elsewhere");
		module.addProcessFragment(root);
		// Child comes first, so root's substeps are in the order child, reference.
		for (laser.lj.ast.structure.Step target : Arrays.<laser.lj.ast.structure.Step>asList(child, reference)) {
			SubstepConnector conn = sf.createNewSubstepConnector();
			conn.setTarget(target);
			root.addSubstep(conn);
		}
		root.addHandler(simpleHandler);
	}

	private Locatable draw(Locatable shape, int x, int y) throws Exception {
		((MutableLocatable) shape).setLocation(new Point(x, y));
		diagram.addLocatable(shape);
		return shape;
	}

	/**
	 * Results follow the argument order; a node without a shape on this diagram makes the lookup
	 * throw, failing the test.
	 */
	private List<Locatable> shapesOf(ASTNode... nodes) throws Exception {
		List<Locatable> shapes = new ArrayList<Locatable>();
		for (ASTNode n : nodes)
			shapes.add((Locatable) adapters.wrapAsSpatialNode(n, diagram));
		return shapes;
	}

	/**
	 * Passes only when the lookup throws NoSuchAdapterForNodeException, so the empty catch is the
	 * success path.
	 */
	private void assertNotDrawn(ASTNode n) {
		try {
			adapters.wrapAsSpatialNode(n, diagram);
			fail(n + " is still drawn");
		} catch (NoSuchAdapterForNodeException e) {
		}
	}

	@Test
	public void pastedTreeGetsShapesForTheStepsNotDrawnYet() throws Exception {
		buildTree();
		// Root is already drawn at the paste point, so only its descendants should get new shapes.
		Locatable rootShape = draw(pf.createNewStepDeclaration(root), 200, 50);

		new StructuralPasteBuilder(diagram).createSpatialRep(root, new org.eclipse.draw2d.geometry.Point(200, 50), diagram);
		List<Locatable> shapes = shapesOf(child, reference, simpleHandler);
		// 4 = the existing root shape plus new shapes for child, reference and handler; root is
		// not drawn twice.
		assertEquals(4, diagram.getLocatables().size());
		assertSame(child, ((laser.lj.ast.spatial.StepDeclaration) shapes.get(0)).getStructuralStepDeclaration());
		assertSame(reference, ((StepReference) shapes.get(1)).getStructuralStepReference());
		assertSame(simpleHandler, ((SimpleHandlerConnector) shapes.get(2)).getHandlerConnector());
		// The pasted child is placed lower than the root, with a greater y.
		assertTrue(shapes.get(0).getLocation().getY() > rootShape.getLocation().getY());

		// Undo removes only the pasted shapes; the root shape stays because draw() added it
		// outside the history.
		history.undo(ModelManager.getModelUndoContext(), null, null);
		assertEquals(Arrays.asList(rootShape), diagram.getLocatables());
		// Removed shapes are detached, with no enclosing diagram.
		assertNull(shapes.get(0).getEnclosingDiagram());

		history.redo(ModelManager.getModelUndoContext(), null, null);
		// Redo reattaches the very same shape objects.
		assertEquals(shapes, shapesOf(child, reference, simpleHandler));
	}

	@Test
	public void pastedTreeKeepsTheSimpleHandlerAlreadyDrawn() throws Exception {
		buildTree();
		draw(pf.createNewStepDeclaration(root), 200, 50);
		// The handler already has a shape, so the paste must reuse it, and the count stays at 4.
		Locatable handlerShape = draw(pf.createNewSimpleHandlerConnector(simpleHandler), 260, 90);

		new StructuralPasteBuilder(diagram).createSpatialRep(root, new org.eclipse.draw2d.geometry.Point(200, 50), diagram);
		assertEquals(4, diagram.getLocatables().size());
		assertSame(handlerShape, shapesOf(child, reference, simpleHandler).get(2));
	}

	@Test
	public void repairMovesTheDrawnChildrenAndDrawsTheMissingOnes() throws Exception {
		buildTree();
		// Child and handler are drawn at the origin; reference has no shape yet.
		laser.lj.ast.spatial.StepDeclaration rootShape = (laser.lj.ast.spatial.StepDeclaration) draw(pf.createNewStepDeclaration(root), 200, 50);
		Locatable childShape = draw(pf.createNewStepDeclaration(child), 0, 0);
		Locatable handlerShape = draw(pf.createNewSimpleHandlerConnector(simpleHandler), 0, 0);

		// fix() moves the drawn child and handler away from (0, 0), draws the reference and leaves
		// root at (200, 50).
		new DiagramRepairer(rootShape).fix();
		Point childPlace = childShape.getLocation();
		Point handlerPlace = handlerShape.getLocation();
		assertNotEquals(new Point(0, 0), childPlace);
		assertNotEquals(new Point(0, 0), handlerPlace);
		Locatable referenceShape = shapesOf(reference).get(0);
		// The reference lands right of the child, matching the substep order.
		assertTrue(referenceShape.getLocation().getX() > childPlace.getX());
		assertEquals(new Point(200, 50), rootShape.getLocation());

		// One undo reverts both moves and removes the created reference shape, so fix() is a
		// single history entry.
		history.undo(ModelManager.getModelUndoContext(), null, null);
		assertEquals(new Point(0, 0), childShape.getLocation());
		assertEquals(new Point(0, 0), handlerShape.getLocation());
		assertNotDrawn(reference);

		history.redo(ModelManager.getModelUndoContext(), null, null);
		assertEquals(childPlace, childShape.getLocation());
		assertEquals(handlerPlace, handlerShape.getLocation());
		// Redo restores the same reference shape object.
		assertSame(referenceShape, shapesOf(reference).get(0));
	}
}
