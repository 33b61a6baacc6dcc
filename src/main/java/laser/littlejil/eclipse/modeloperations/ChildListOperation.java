package laser.littlejil.eclipse.modeloperations;

import java.util.List;

/**
 * Adds an element to an ordered collection of a model node, or removes one; undo reverses it at
 * the same position. Adding an element already present, or removing an absent one, changes
 * nothing.
 */
abstract class ChildListOperation<T> extends LJModelOperation {

	protected final T element;
	private final boolean add;
	private int index;
	private boolean done;

	/**
	 * An index of -1 adds at the end.
	 */
	ChildListOperation(String label, T element, boolean add, int index) {
		super(label);
		this.element = element;
		this.add = add;
		this.index = index;
	}

	/** The collection as it is now. */
	protected abstract List<?> list();

	protected abstract void insert(int index) throws Exception;

	protected abstract void remove() throws Exception;

	protected void doExecute() throws Exception {
		done = list().contains(element) != add;
		if (done)
			change(add);
	}

	protected void doUndo() throws Exception {
		if (done)
			change(!add);
	}

	private void change(boolean put) throws Exception {
		if (put) {
			insert(index < 0 ? list().size() : index);
		} else {
			index = list().indexOf(element);
			remove();
		}
	}
}
