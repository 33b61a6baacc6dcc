/*
 * Holds three independent flags recording whether a step's substeps, reactions and handlers are
 * hidden. The toggle actions copy an instance, change one flag and store the copy back.
 */
package laser.littlejil.eclipse.annotations;

import java.io.Serializable;

/**
 * Annotation on project elements for those elements whose visibility can change.
 *
 */
public class ElidedStateAnnotation implements Serializable {
	/**
	 * Kept fixed so that serialized instances stay readable after recompiles that leave the fields
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private boolean substepsElided;
	private boolean reactionsElided;
	private boolean handlersElided;
	
	public boolean isSubstepsElided() {
		return substepsElided;
	}
	public void setSubstepsElided(boolean elided) {
		this.substepsElided = elided;
	}
	
	public boolean isHandlersElided() {
		return handlersElided;
	}
	public void setHandlersElided(boolean handlersElided) {
		this.handlersElided = handlersElided;
	}
	public boolean isReactionsElided() {
		return reactionsElided;
	}
	public void setReactionsElided(boolean reactionsElided) {
		this.reactionsElided = reactionsElided;
	}
	
	/**
	 * There is no no-argument constructor, so every instance gets all three flags explicitly or
	 * from another instance.
	 */
	public ElidedStateAnnotation(boolean substepsElided,
			boolean reactionsElided, boolean handlersElided) {
		super();
		this.substepsElided = substepsElided;
		this.reactionsElided = reactionsElided;
		this.handlersElided = handlersElided;
	}
	/**
	 * Copies all three flags so a caller can change one without touching the source instance; a
	 * null argument throws NullPointerException.
	 */
	public ElidedStateAnnotation( ElidedStateAnnotation ann )
	{
		this.substepsElided = ann.substepsElided;
		this.reactionsElided = ann.reactionsElided;
		this.handlersElided = ann.handlersElided;
	}
}
