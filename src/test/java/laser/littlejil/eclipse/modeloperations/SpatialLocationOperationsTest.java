/*
 * Drags step shapes and checks that the parent's connector order follows the new positions, as
 * computed by a StepRelativeOrdering built from the parent's connectors before the move. Each test
 * draws the parent at (300, 100) and its children 150 below it at y 250. For example, children at
 * x 100, 250 and 400, with the first dragged to x 500, give the order second, third, first. Undo
 * and redo restore both location and order. A property-source edit of one coordinate keeps the
 * other.
 */
package laser.littlejil.eclipse.modeloperations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import laser.littlejil.eclipse.editor.SpatialStructuralConsistencyChecker;
import laser.littlejil.eclipse.editor.StepRelativeOrdering;
import laser.littlejil.eclipse.editor.StepRelativeOrdering.OrderingConnectionType;
import laser.littlejil.eclipse.editor.commands.VJOpCommand;
import laser.littlejil.eclipse.project.ModelManager;
import laser.littlejil.eclipse.propertysources.SpatialPropertySource;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.Step;
import laser.lj.ast.spatial.mutable.Diagram;
import laser.lj.ast.spatial.mutable.MutableLocatable;
import laser.lj.ast.spatial.mutable.SpatialFactory;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.mutable.HandlerConnector;
import laser.lj.ast.structure.mutable.Module;
import laser.lj.ast.structure.mutable.StepDeclaration;
import laser.lj.ast.structure.mutable.StructureFactory;
import laser.lj.ast.structure.mutable.SubstepConnector;

import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.junit.Test;

/**
 * Moving shapes: a dragged step also takes its place among its siblings as the editor's ordering
 * gives it, and the other moves change the location alone.
 */
public class SpatialLocationOperationsTest {

	private final StructureFactory sf = FactoryFactory.createStructureFactory();
	private final SpatialFactory pf = FactoryFactory.createSpatialFactory();
	private final Module module = sf.createNewModule();
	private final Diagram diagram = pf.createNewDiagram(module);
	private final StepDeclaration parent = sf.createNewStepDeclaration();
	/**
	 * Set only by drawParent(), so it is null until a test calls that.
	 */
	private laser.lj.ast.spatial.StepDeclaration parentShape;

	/**
	 * Adds the shape directly to the diagram, outside the history.
	 */
	private Locatable draw(Locatable shape, int x, int y) throws Exception {
		((MutableLocatable) shape).setLocation(new Point(x, y));
		diagram.addLocatable(shape);
		return shape;
	}

	/** A child drawn below the parent (drawn at (300, 100)) at the given x. */
	private Step child(Connector conn, int x) throws Exception {
		// The caller must already have attached conn to its parent; this only sets the connector's
		// target and draws that target.
		StepDeclaration child = sf.createNewStepDeclaration();
		((laser.lj.ast.structure.mutable.Connector) conn).setTarget(child);
		return (Step) draw(pf.createNewStepDeclaration(child), x, 250);
	}

	private void drawParent() throws Exception {
		// The parent is added as a fragment before its shape is drawn.
		module.addProcessFragment(parent);
		parentShape = (laser.lj.ast.spatial.StepDeclaration) draw(pf.createNewStepDeclaration(parent), 300, 100);
	}

	/**
	 * A copy, so a snapshot such as before keeps its order after the move reorders the parent's
	 * list.
	 */
	private List<Connector> substeps() {
		return new ArrayList<Connector>(parent.getSubsteps());
	}

	@Test
	public void draggedSubstepTakesThePlaceItsNewPositionGivesAndUndoPutsItBack() throws Exception {
		drawParent();
		List<Step> shapes = new ArrayList<Step>();
		// Connectors are added in the same left-to-right order as the x values, so the layout
		// starts valid.
		for (int x : new int[] { 100, 250, 400 }) {
			SubstepConnector conn = sf.createNewSubstepConnector();
			parent.addSubstep(conn);
			shapes.add(child(conn, x));
		}
		List<Connector> before = substeps();
		SpatialStructuralConsistencyChecker checker = new SpatialStructuralConsistencyChecker();
		assertTrue(checker.substepLayoutValid(parentShape));

		// As the step part's substep ordering is built for the drag.
		StepRelativeOrdering ordering = new StepRelativeOrdering(parentShape, OrderingConnectionType.SUBSTEPS);
		ordering.addAllChildren(parent.getSubsteps());
		VJOpCommand move = new VJOpCommand(new MoveStepOperation(shapes.get(0), 500, 250, ordering));
		move.execute();
		assertEquals(new Point(500, 250), shapes.get(0).getLocation());
		// x 500 is right of 400, so the dragged first child moves to the end: indices 1, 2, 0.
		assertEquals(Arrays.asList(before.get(1), before.get(2), before.get(0)), substeps());
		assertTrue(checker.substepLayoutValid(parentShape));

		// Undo restores the old location (100, 250) and the original connector order.
		move.undo();
		assertEquals(new Point(100, 250), shapes.get(0).getLocation());
		assertEquals(before, substeps());
		assertTrue(checker.substepLayoutValid(parentShape));

		// Redo reapplies the same reorder as the first execute.
		move.redo();
		assertEquals(Arrays.asList(before.get(1), before.get(2), before.get(0)), substeps());
	}

	/** Two substeps straight below the parent's badge, one further down: both are ordered. */
	@Test
	public void substepsAtTheSameAngleAreBothOrdered() throws Exception {
		// Both children share x 269, the same angle per the comment above; only their y differs,
		// so the ordering must keep both, with near before far.
		drawParent();
		SubstepConnector near = sf.createNewSubstepConnector();
		parent.addSubstep(near);
		child(near, 269);
		SubstepConnector far = sf.createNewSubstepConnector();
		parent.addSubstep(far);
		((MutableLocatable) child(far, 269)).setLocation(new Point(269, 400));

		// Built after both children are placed, so it sees the far child at (269, 400).
		StepRelativeOrdering ordering = new StepRelativeOrdering(parentShape, OrderingConnectionType.SUBSTEPS);
		ordering.addAllChildren(parent.getSubsteps());
		assertEquals(Arrays.<Connector>asList(near, far), ordering.getOrderedConnectors());
		assertTrue(new SpatialStructuralConsistencyChecker().substepLayoutValid(parentShape));
	}

	/** Handlers without target are not drawn as steps and keep their place before the others. */
	@Test
	public void draggedHandlerIsPlacedAmongTheHandlersWithTargets() throws Exception {
		// Handler order is simple, first, second; only first and second get shapes, at x 250 and
		// 400.
		drawParent();
		HandlerConnector simple = sf.createNewHandlerConnector();
		parent.addHandler(simple);
		HandlerConnector first = sf.createNewHandlerConnector();
		parent.addHandler(first);
		child(first, 250);
		HandlerConnector second = sf.createNewHandlerConnector();
		parent.addHandler(second);
		Step secondShape = child(second, 400);

		StepRelativeOrdering ordering = new StepRelativeOrdering(parentShape, OrderingConnectionType.HANDLERS);
		ordering.addAllChildren(parent.getHandlers());
		// Dragging second to x 100 puts it left of first, so it goes before first, while simple
		// stays at the front: simple, second, first.
		new VJOpCommand(new MoveStepOperation(secondShape, 100, 250, ordering)).execute();
		assertEquals(Arrays.asList(simple, second, first), parent.getHandlers());
	}

	@Test
	public void editedCoordinateKeepsTheOtherOne() throws Exception {
		// Descriptor 0 edits x and descriptor 1 edits y, and values are given as strings.
		drawParent();
		SpatialPropertySource source = new SpatialPropertySource(null, parentShape);
		IPropertyDescriptor[] descriptors = source.getPropertyDescriptors();
		source.setPropertyValue(descriptors[0].getId(), "40");
		assertEquals(new Point(40, 100), parentShape.getLocation());
		source.setPropertyValue(descriptors[1].getId(), "60");
		assertEquals(new Point(40, 60), parentShape.getLocation());
		// One history undo reverts only the last edit, y back to 100, so each property edit is its
		// own history entry.
		OperationHistoryFactory.getOperationHistory().undo(ModelManager.getModelUndoContext(), null, null);
		assertEquals(new Point(40, 100), parentShape.getLocation());
	}
}
