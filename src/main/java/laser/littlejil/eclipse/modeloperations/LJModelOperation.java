package laser.littlejil.eclipse.modeloperations;

import java.util.concurrent.locks.Lock;

import laser.littlejil.eclipse.editor.EditorPlugin;
import laser.littlejil.eclipse.project.ModelManager;

import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Base of every undoable change to the process model. Subclasses make the change in doExecute and
 * reverse it in doUndo, under the model's write lock; any exception becomes an error status.
 * Every operation belongs to the model undo context.
 */
public abstract class LJModelOperation extends AbstractOperation {

	private static final int EXECUTE = 0, UNDO = 1, REDO = 2;

	public LJModelOperation(String label) {
		super(label);
		addContext(ModelManager.getModelUndoContext());
	}

	protected abstract void doExecute() throws Exception;

	protected abstract void doUndo() throws Exception;

	protected void doRedo() throws Exception {
		doExecute();
	}

	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
		return run(EXECUTE);
	}

	public IStatus undo(IProgressMonitor monitor, IAdaptable info) {
		return run(UNDO);
	}

	public IStatus redo(IProgressMonitor monitor, IAdaptable info) {
		return run(REDO);
	}

	/**
	 * Turns the status of a part operation that failed into an exception.
	 */
	protected static void check(IStatus status) throws Exception {
		if (!status.isOK())
			throw new Exception(status.getMessage(), status.getException());
	}

	private IStatus run(int what) {
		Lock lock = ModelManager.getLock().writeLock();
		lock.lock();
		try {
			if (what == EXECUTE)
				doExecute();
			else if (what == UNDO)
				doUndo();
			else
				doRedo();
			return Status.OK_STATUS;
		} catch (Exception e) {
			return new Status(IStatus.ERROR, EditorPlugin.PLUGIN_ID, getLabel() + ": " + e.getMessage(), e);
		} finally {
			lock.unlock();
		}
	}
}
