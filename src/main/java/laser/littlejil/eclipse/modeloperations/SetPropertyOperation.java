package laser.littlejil.eclipse.modeloperations;

/**
 * Sets one property of a model node to a new value; undo sets back the value it had at execute.
 */
public abstract class SetPropertyOperation<V> extends LJModelOperation {

	protected final V newValue;
	private V oldValue;

	public SetPropertyOperation(String label, V newValue) {
		super(label);
		this.newValue = newValue;
	}

	protected abstract V get() throws Exception;

	protected abstract void set(V value) throws Exception;

	protected void doExecute() throws Exception {
		oldValue = get();
		set(newValue);
	}

	protected void doUndo() throws Exception {
		set(oldValue);
	}
}
