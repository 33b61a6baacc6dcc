package laser.littlejil.eclipse.modeloperations;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;

/**
 * An operation made of other operations: they run in the order they were added and are undone in
 * reverse. If one fails, those already run are undone and its status is returned.
 */
public class CompositeModelOperation extends LJModelOperation {

	private List<LJModelOperation> ops = new ArrayList<LJModelOperation>();

	public CompositeModelOperation(String label) {
		super(label);
	}

	public void addOp(LJModelOperation op) {
		ops.add(op);
	}

	protected void doExecute() throws Exception {
		forward(false);
	}

	protected void doRedo() throws Exception {
		forward(true);
	}

	private void forward(boolean redo) throws Exception {
		for (int i = 0; i < ops.size(); i++) {
			IStatus status = redo ? ops.get(i).redo(null, null) : ops.get(i).execute(null, null);
			if (!status.isOK()) {
				for (int j = i - 1; j >= 0; j--)
					ops.get(j).undo(null, null);
				check(status);
			}
		}
	}

	protected void doUndo() throws Exception {
		for (int i = ops.size() - 1; i >= 0; i--)
			check(ops.get(i).undo(null, null));
	}
}
