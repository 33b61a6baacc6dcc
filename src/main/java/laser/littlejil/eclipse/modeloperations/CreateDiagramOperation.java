package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.structure.Module;

/**
 * Adds a new, unnamed diagram to a module; undo takes it off again and redo puts the same diagram
 * back.
 */
public class CreateDiagramOperation extends LJModelOperation {

	private Module module;
	private Diagram diagram;

	public CreateDiagramOperation(Module module) {
		super("Create Diagram");
		this.module = module;
	}

	/**
	 * The diagram made by the first execute; null before it.
	 */
	public Diagram getCreatedDiagram() {
		return diagram;
	}

	protected void doExecute() throws Exception {
		if (diagram == null)
			diagram = FactoryFactory.createSpatialFactory().createNewDiagram(module);
		else
			spatialModule().addDiagram(diagram);
	}

	protected void doUndo() throws Exception {
		spatialModule().removeDiagram(diagram);
	}

	private laser.lj.ast.spatial.mutable.Module spatialModule() throws Exception {
		return (laser.lj.ast.spatial.mutable.Module) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode(module);
	}
}
