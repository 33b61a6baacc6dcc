/*
 * Checks that ModelManager records operations in the shared operation history under its model undo
 * context and runs post-operation callbacks. CountOperation queues its callback twice on every
 * execute and once on every undo, so the run counts show how often a queued callback actually
 * runs.
 */
package laser.littlejil.eclipse.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import laser.littlejil.eclipse.modeloperations.LJModelOperation;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.junit.Test;

public class ModelManagerTest {

	/**
	 * The platform's global history, which the tests query for the model context's undo and redo
	 * operations.
	 */
	private final IOperationHistory history = OperationHistoryFactory.getOperationHistory();

	/** Counts up when executed or redone, down when undone, and queues the given callback each time. */
	private static class CountOperation extends LJModelOperation {
		int count;
		final Runnable callback;

		CountOperation(Runnable callback) {
			super("Count");
			this.callback = callback;
		}

		protected void doExecute() {
			count++;
			// Queuing the same callback twice still gives one run after execute, as the test
			// expects.
			ModelManager.addPostOpCallback(callback);
			ModelManager.addPostOpCallback(callback);
		}

		protected void doUndo() {
			count--;
			ModelManager.addPostOpCallback(callback);
		}
	}

	@Test
	public void operationIsUndoneAndRedoneOnTheModelUndoContext() {
		CountOperation op = new CountOperation(() -> {});
		ModelManager.ExecuteOperation(op);
		assertEquals(1, op.count);
		assertSame(op, history.getUndoOperation(ModelManager.getModelUndoContext()));
		ModelManager.UndoOperation(op);
		assertEquals(0, op.count);
		assertSame(op, history.getRedoOperation(ModelManager.getModelUndoContext()));
		ModelManager.RedoOperation(op);
		assertEquals(1, op.count);
		assertSame(op, history.getUndoOperation(ModelManager.getModelUndoContext()));
	}

	@Test
	public void postOpCallbacksRunOnceAfterTheOperationAlsoWhenTheHistoryUndoesIt() throws Exception {
		// One-element arrays, so the callback lambda can update them.
		final int[] runs = {0};
		final boolean[] locked = {false};
		CountOperation op = new CountOperation(() -> {
			runs[0]++;
			// Records whether the callback ever ran while ModelManager's write lock was held. The
			// test expects that it never did.
			locked[0] |= ModelManager.getLock().isWriteLocked();
		});
		ModelManager.ExecuteOperation(op);
		assertEquals(1, runs[0]);
		// The Edit menu undoes through the history, not through ModelManager.
		history.undo(ModelManager.getModelUndoContext(), null, null);
		// Undoing through the history still decrements the count and runs the callback once more,
		// which makes two runs in all.
		assertEquals(0, op.count);
		assertEquals(2, runs[0]);
		assertFalse(locked[0]);
	}
}
