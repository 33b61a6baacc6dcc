/*
 * Renames a diagram undoably: at execute SetPropertyOperation saves the name get returns, then
 * sets the new one; undo sets the saved name back.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.spatial.Diagram;

/**
 * Renames a diagram.
 */
public class RenameDiagramOperation extends SetPropertyOperation<String> {

	private Diagram diagram;

	public RenameDiagramOperation(Diagram diagram, String name) {
		super("Rename Diagram", name);
		this.diagram = diagram;
	}

	protected String get() {
		return diagram.getDiagramName();
	}

	protected void set(String name) {
		((laser.lj.ast.spatial.mutable.Diagram) diagram).setDiagramName(name);
	}
}
