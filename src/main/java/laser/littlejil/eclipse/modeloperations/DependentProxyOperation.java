package laser.littlejil.eclipse.modeloperations;

/**
 * Stands for an operation that can only be built once the operations before it have run: the
 * concrete operation is created on the first execute, and undo and redo go to that same operation.
 */
public abstract class DependentProxyOperation extends LJModelOperation {

	private LJModelOperation concrete;

	public DependentProxyOperation() {
		super("");
	}

	public abstract LJModelOperation createConcreteOp();

	protected void doExecute() throws Exception {
		if (concrete == null)
			concrete = createConcreteOp();
		check(concrete.execute(null, null));
	}

	protected void doUndo() throws Exception {
		check(concrete.undo(null, null));
	}

	protected void doRedo() throws Exception {
		check(concrete.redo(null, null));
	}
}
