/*
 * Wraps a Diagram as an editor input so that an editor can open it. The name and the tooltip both
 * come from the diagram's name, and equals compares the wrapped diagrams. No image, persistable
 * element or adapter is supplied, and exists always reports true.
 */
package laser.littlejil.eclipse.persistence;

import laser.lj.ast.spatial.Diagram;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class DiagramEditorInput implements IEditorInput {

	private Diagram diag=null;
	public DiagramEditorInput(Diagram diag) {
		this.diag=diag;
	}
	@Override
	public boolean exists() {
		return true;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public String getName() {
		// Falls back to a fixed name, or to "" for an unnamed diagram, so the tab and tooltip never
		// show null.
		if (diag == null) return "NoInput";
		return (diag.getDiagramName() == null ? "" : diag.getDiagramName()); 
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return getName();
	}

	@Override
	public Object getAdapter(Class adapter) {
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		// Two inputs are equal only when the other input holds a non-null diagram equal to this
		// one, so two inputs that both wrap null are not equal.
		if (obj instanceof DiagramEditorInput) {
			if (((DiagramEditorInput)obj).diag != null && ((DiagramEditorInput)obj).diag.equals(diag)) {
				return true;
			}
			return false;
		}
		else {
			return false;
		}
	}

	public Diagram getDiagram() {
		return diag;
	}

}
