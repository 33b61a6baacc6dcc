/*
 * Runs connector operations on a module of fragments root, loose and other, where root has
 * substeps to a and b. The test instance listens to the module's change events, recording each
 * property name in events. Changes are made mostly through ModelManager, then undone and redone.
 * The checks cover connector positions, fragment order, connector identity and the events fired. A
 * released target is appended to the end of the fragments, and a step that becomes a child leaves
 * them, so fragment order shows what each operation did.
 */
package laser.littlejil.eclipse.modeloperations;

import static laser.littlejil.eclipse.modeloperations.CreateRequisiteConnectorOperation.POST;
import static laser.littlejil.eclipse.modeloperations.CreateRequisiteConnectorOperation.PRE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.editor.commands.SimpleHandlerCreateCommand;
import laser.littlejil.eclipse.editor.commands.SimpleHandlerDeleteCommand;
import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.observer.ChangeListener;
import laser.lj.ast.observer.ChangeManager;
import laser.lj.ast.observer.LJEvent;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.SimpleHandlerConnector;
import laser.lj.ast.spatial.mutable.Diagram;
import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.HandlerConnector.ContinuationAction;
import laser.lj.ast.structure.RequisiteConnector;
import laser.lj.ast.structure.SimpleRequisiteConnector;
import laser.lj.ast.structure.StepReference;
import laser.lj.ast.structure.mutable.Cardinality;
import laser.lj.ast.structure.mutable.HandlerConnector;
import laser.lj.ast.structure.mutable.Module;
import laser.lj.ast.structure.mutable.StepDeclaration;
import laser.lj.ast.structure.mutable.StructureFactory;
import laser.lj.ast.structure.mutable.SubstepConnector;

import org.eclipse.core.runtime.IStatus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Connecting steps, deleting connectors, simple handlers, requisites and connector properties:
 * each change fires its event and undo restores the same connectors at the same positions.
 */
public class StructuralConnectorOperationsTest implements ChangeListener {

	private final StructureFactory sf = FactoryFactory.createStructureFactory();
	private final Module module = sf.createNewModule();
	private final Diagram diagram = FactoryFactory.createSpatialFactory().createNewDiagram(module);
	/**
	 * Property names of the ChangeEvents received, in arrival order.
	 */
	private final List<String> events = new ArrayList<String>();
	private StepDeclaration root, a, b, loose, other;

	/**
	 * Casts every event to ChangeEvent; an event of another type would throw ClassCastException.
	 */
	public void changed(LJEvent event) {
		events.add(((ChangeEvent) event).getPropertyName());
	}

	/** Fragments root (substeps a, b), loose and other. */
	@Before
	public void buildModule() throws Exception {
		root = step("Root");
		a = step("A");
		b = step("B");
		loose = step("Loose");
		other = step("Other");
		// Fragment order starts as root, loose, other; a and b are never fragments.
		for (StepDeclaration s : Arrays.asList(root, loose, other))
			module.addProcessFragment(s);
		for (StepDeclaration s : Arrays.asList(a, b)) {
			SubstepConnector conn = sf.createNewSubstepConnector();
			conn.setTarget(s);
			root.addSubstep(conn);
		}
		// Registered after the module is built, so setup changes are not recorded in events.
		ChangeManager.getChangeManager().addChangeListener(module, this, true);
	}

	@After
	public void stopListening() {
		// Removes the listener after each test.
		ChangeManager.getChangeManager().removeChangeListener(module, this);
	}

	private StepDeclaration step(String name) {
		StepDeclaration s = sf.createNewStepDeclaration();
		s.setStepName(name);
		return s;
	}

	/**
	 * Targets in substep order, so connector positions can be compared by step.
	 */
	private List<Object> substepTargets() {
		List<Object> targets = new ArrayList<Object>();
		for (Connector c : root.getSubsteps())
			targets.add(c.getTarget());
		return targets;
	}

	@Test
	public void substepIsInsertedAtTheOrderingIndexAndLeavesTheFragments() {
		// Index 1 puts loose between a and b, and loose stops being a fragment.
		CreateSubstepConnectorOperation op = new CreateSubstepConnectorOperation(root, loose, 1);
		ModelManager.ExecuteOperation(op);
		assertEquals(Arrays.asList(a, loose, b), substepTargets());
		assertEquals(Arrays.asList(root, other), module.getProcessFragments());
		assertTrue(events.contains("substeps"));
		Connector created = root.getSubsteps().get(1);

		// Undo makes loose a fragment again, but at the end: root, other, loose.
		ModelManager.UndoOperation(op);
		assertEquals(Arrays.asList(a, b), substepTargets());
		assertEquals(Arrays.asList(root, other, loose), module.getProcessFragments());

		ModelManager.RedoOperation(op);
		// Redo reinserts the same connector object at index 1.
		assertSame(created, root.getSubsteps().get(1));
	}

	@Test
	public void stepCannotBecomeAChildOfItsDescendant() {
		// Root is a's parent, so making root a handler of a is refused: execute() returns ERROR
		// and changes nothing. It is called directly, outside ModelManager.
		IStatus status = new CreateHandlerConnectorOperation(a, root).execute(null, null);
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertTrue(a.getHandlers().isEmpty());
		assertEquals(Arrays.asList(root, loose, other), module.getProcessFragments());
	}

	@Test
	public void deletedConnectorLeavesItsTargetAsAFragmentAndComesBackInPlace() {
		// Deleting a's connector appends a to the fragments; undo puts the same connector back at
		// index 0, still targeting a, and a leaves the fragments.
		Connector first = root.getSubsteps().get(0);
		DeleteConnectorOperation op = new DeleteConnectorOperation(first);
		ModelManager.ExecuteOperation(op);
		assertEquals(Arrays.asList(b), substepTargets());
		assertEquals(Arrays.asList(root, loose, other, a), module.getProcessFragments());

		ModelManager.UndoOperation(op);
		assertSame(first, root.getSubsteps().get(0));
		assertSame(a, first.getTarget());
		assertEquals(Arrays.asList(root, loose, other), module.getProcessFragments());
	}

	/** The diagram critiques a released child while the change is told: it must be in the module. */
	@Test
	public void childrenStayInTheModuleWhileConnectorsAndParentsGo() {
		// Records any of a, b or loose that is not in this module at the moment some event is
		// delivered.
		final List<Object> outside = new ArrayList<Object>();
		ChangeListener check = new ChangeListener() {
			public void changed(LJEvent event) {
				for (Object s : Arrays.asList(a, b, loose))
					if (LJUtils.getModule((StepDeclaration) s) != module)
						outside.add(s);
			}
		};
		ChangeManager.getChangeManager().addChangeListener(module, check, true);
		ModelManager.ExecuteOperation(new DeleteConnectorOperation(root.getSubsteps().get(0)));
		CreateReactionConnectorOperation react = new CreateReactionConnectorOperation(root, loose);
		// Executing and undoing the same operation object twice checks that it can be rerun.
		for (int i = 0; i < 2; i++) {
			ModelManager.ExecuteOperation(react);
			ModelManager.UndoOperation(react);
		}
		// Fragments trace as root, loose, other, then root, loose, other, a after the delete, then
		// root, other, a, loose after the reaction rounds. Deleting root then appends b, giving
		// other, a, loose, b.
		ModelManager.ExecuteOperation(new DeleteStepDeclarationOperation(root));
		ChangeManager.getChangeManager().removeChangeListener(module, check);
		assertTrue(outside.isEmpty());
		assertTrue(root.getReactions().isEmpty());
		assertEquals(Arrays.asList(other, a, loose, b), module.getProcessFragments());
	}

	@Test
	public void reactionAndHandlerAreAppendedToTheirLists() {
		// Both are appended to root's empty lists and fire "reactions" and "handlers".
		ModelManager.ExecuteOperation(new CreateReactionConnectorOperation(root, loose));
		ModelManager.ExecuteOperation(new CreateHandlerConnectorOperation(root, other));
		assertSame(loose, root.getReactions().get(0).getTarget());
		assertSame(other, root.getHandlers().get(0).getTarget());
		assertTrue(events.containsAll(Arrays.asList("reactions", "handlers")));
	}

	@Test
	public void simpleHandlerIsAddedWithItsShapeAndDeletedWithIt() {
		// The command adds a target-less handler to root together with its shape at (30, 40).
		SimpleHandlerCreateCommand create = new SimpleHandlerCreateCommand(root, new org.eclipse.draw2d.geometry.Point(30, 40), diagram);
		create.execute();
		HandlerConnector handler = (HandlerConnector) root.getHandlers().get(0);
		SimpleHandlerConnector shape = (SimpleHandlerConnector) diagram.getLocatables().get(0);
		assertNull(handler.getTarget());
		assertSame(handler, shape.getHandlerConnector());
		assertEquals(new Point(30, 40), shape.getLocation());

		SimpleHandlerDeleteCommand delete = new SimpleHandlerDeleteCommand(shape);
		delete.execute();
		assertTrue(root.getHandlers().isEmpty());
		assertTrue(diagram.getLocatables().isEmpty());
		// Undo restores the same handler and the same shape objects.
		delete.undo();
		assertSame(handler, root.getHandlers().get(0));
		assertSame(shape, diagram.getLocatables().get(0));
	}

	@Test
	public void requisiteHelpersBuildWhatTheDialogReadsBack() {
		// A null second argument leaves the exception template's object type null.
		SimpleRequisiteConnector simple = (SimpleRequisiteConnector) CreateRequisiteConnectorOperation
				.createSimpleRequisite("x > 0", null);
		assertEquals("x > 0", simple.getPredicateExpression());
		assertNull(simple.getExceptionTemplate().getObjectType());
		// createRequisite targets a step reference by name; createNullRequisite returns null,
		// which the clear below uses.
		RequisiteConnector stepReq = CreateRequisiteConnectorOperation.createRequisite("Check");
		assertEquals("Check", ((StepReference) stepReq.getTarget()).getTargetStepName());
		assertNull(CreateRequisiteConnectorOperation.createNullRequisite());
	}

	@Test
	public void requisiteIsSetReplacedAndClearedWithUndo() {
		RequisiteConnector first = CreateRequisiteConnectorOperation.createSimpleRequisite("ok", "Failed");
		ModelManager.ExecuteOperation(new CreateRequisiteConnectorOperation(a, PRE, first));
		ModelManager.ExecuteOperation(new CreateRequisiteConnectorOperation(a, POST, CreateRequisiteConnectorOperation.createRequisite("Check")));
		// Setting PRE to the null requisite clears it and leaves POST untouched.
		CreateRequisiteConnectorOperation clear = new CreateRequisiteConnectorOperation(a, PRE, CreateRequisiteConnectorOperation.createNullRequisite());
		ModelManager.ExecuteOperation(clear);
		assertNull(a.getPrerequisite());
		assertEquals("Check", ((StepReference) a.getPostrequisite().getTarget()).getTargetStepName());

		// Undoing the clear puts the first requisite back, reparented to a.
		ModelManager.UndoOperation(clear);
		assertSame(first, a.getPrerequisite());
		assertSame(a, first.getParentNode());
	}

	@Test
	public void connectorPropertiesChangeAndUndo() throws Exception {
		SubstepConnector conn = (SubstepConnector) root.getSubsteps().get(0);
		Cardinality card = sf.createNewCardinality();
		// Upper bound Integer.MAX_VALUE; the connector has no cardinality before this, as the undo
		// below shows.
		card.setUpperBound(Integer.MAX_VALUE);
		SetNewCardinalityOperation setCard = new SetNewCardinalityOperation(conn, card);
		ModelManager.ExecuteOperation(setCard);
		assertSame(card, conn.getCardinality());

		HandlerConnector handler = sf.createNewHandlerConnector();
		a.addHandler(handler);
		ModelManager.ExecuteOperation(new SetHandlerContinuationActionOperation(handler, ContinuationAction.RESTART));
		assertEquals(ContinuationAction.RESTART, handler.getContinuationAction());
		// Both changes fire their property events: "cardinality" and "continuationAction".
		assertTrue(events.containsAll(Arrays.asList("cardinality", "continuationAction")));

		// UndoOperation targets setCard itself even though the continuation change came later, and
		// restores the null cardinality.
		ModelManager.UndoOperation(setCard);
		assertNull(conn.getCardinality());
	}
}
