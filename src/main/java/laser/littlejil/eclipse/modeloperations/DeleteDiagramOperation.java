package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.mutable.Module;

/**
 * Takes a diagram, with all its shapes, off its module; the structural steps stay. Undo puts the
 * same diagram back at its old place among the module's diagrams.
 */
public class DeleteDiagramOperation extends LJModelOperation {

	private Diagram diagram;
	private Module module;
	private int index;

	public DeleteDiagramOperation(Diagram diagram) {
		super("Delete Diagram");
		this.diagram = diagram;
	}

	protected void doExecute() throws Exception {
		module = (Module) diagram.getEnclosingModule();
		index = module.getDiagrams().indexOf(diagram);
		module.removeDiagram(diagram);
	}

	protected void doUndo() throws Exception {
		module.addDiagram(index, diagram);
	}
}
