/*
 * Records each run of small logging operations in a shared list, and checks that list after
 * composites, proxies and ModelManager have run them. Step checks in doExecute that the running
 * thread holds the model write lock, and it can be told to fail. The composites are executed,
 * undone and redone directly, with a null monitor and null info. The last test instead goes
 * through the platform operation history and the model undo context.
 */
package laser.littlejil.eclipse.modeloperations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import laser.littlejil.eclipse.project.ModelManager;

import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IStatus;
import org.junit.Test;

/**
 * The operation framework: composites run their parts in order and undo them in reverse, a failed
 * part leaves the model as it was, proxies build their operation only when they run, and
 * operations run through ModelManager are undone on the model undo context under the write lock.
 */
public class FrameworkOperationsTest {

	/**
	 * Shared by every Step and proxy in a test; JUnit 4 makes a new instance for each test, so the
	 * log starts empty each time.
	 */
	private final List<String> log = new ArrayList<String>();

	/** Logs its runs; fails on execute if asked to. */
	private class Step extends LJModelOperation {
		private final String name;
		private final boolean fail;

		Step(String name, boolean fail) {
			super(name);
			this.name = name;
			this.fail = fail;
		}

		protected void doExecute() {
			// Checked on each execute and redo, so any path that runs a part without the write
			// lock fails the test.
			assertTrue(ModelManager.getLock().isWriteLockedByCurrentThread());
			// The throw comes before the log entry, so a failed step leaves no "do" line.
			if (fail)
				throw new IllegalArgumentException("refused");
			log.add("do " + name);
		}

		protected void doUndo() {
			log.add("undo " + name);
		}
	}

	@Test
	public void compositeRunsPartsInOrderAndUndoesThemInReverse() {
		CompositeModelOperation op = new CompositeModelOperation("Both");
		op.addOp(new Step("a", false));
		op.addOp(new Step("b", false));

		assertTrue(op.execute(null, null).isOK());
		assertTrue(op.undo(null, null).isOK());
		assertTrue(op.redo(null, null).isOK());
		// Undo runs b before a, and redo repeats the forward order.
		assertEquals(Arrays.asList("do a", "do b", "undo b", "undo a", "do a", "do b"), log);
	}

	@Test
	public void failedPartUndoesTheEarlierOnesAndReportsAnError() {
		CompositeModelOperation op = new CompositeModelOperation("Broken");
		op.addOp(new Step("a", false));
		op.addOp(new Step("b", true));
		op.addOp(new Step("c", false));

		IStatus status = op.execute(null, null);
		assertEquals(IStatus.ERROR, status.getSeverity());
		// The exception's message reaches the returned status.
		assertTrue(status.getMessage().contains("refused"));
		// a ran and was rolled back, and c never ran.
		assertEquals(Arrays.asList("do a", "undo a"), log);
		// The lock is released even though a part threw.
		assertFalse(ModelManager.getLock().isWriteLocked());
	}

	@Test
	public void proxyBuildsItsOperationAfterTheEarlierPartsRanAndKeepsIt() {
		CompositeModelOperation op = new CompositeModelOperation("Dependent");
		op.addOp(new Step("first", false));
		op.addOp(new DependentProxyOperation() {
			public LJModelOperation createConcreteOp() {
				// Logs the entry before it, to show that creation happens during execute, after
				// first has run.
				log.add("create after " + log.get(log.size() - 1));
				return new Step("second", false);
			}
		});

		op.execute(null, null);
		op.undo(null, null);
		op.redo(null, null);
		// Only one create line appears, so redo reuses the operation the proxy built instead of
		// creating it again.
		assertEquals(Arrays.asList("do first", "create after do first", "do second", "undo second", "undo first",
				"do first", "do second"), log);
	}

	@Test
	public void operationRunThroughModelManagerIsUndoneOnTheModelContext() throws Exception {
		ModelManager.ExecuteOperation(new Step("x", false));
		// Undo and redo by context find the operation that ExecuteOperation added to the history.
		OperationHistoryFactory.getOperationHistory().undo(ModelManager.getModelUndoContext(), null, null);
		OperationHistoryFactory.getOperationHistory().redo(ModelManager.getModelUndoContext(), null, null);
		assertEquals(Arrays.asList("do x", "undo x", "do x"), log);
	}
}
