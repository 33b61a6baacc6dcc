package laser.littlejil.eclipse.modeloperations;

import java.util.Collection;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.SimpleHandlerConnector;
import laser.lj.ast.spatial.Step;
import laser.lj.ast.spatial.TaggedLocation;
import laser.lj.ast.structure.Module;

/**
 * A composite whose parts are chosen from the model when it first executes; undo and redo replay
 * those same parts on the same objects.
 */
abstract class LazyCompositeOperation extends CompositeModelOperation {

	private boolean built;

	LazyCompositeOperation(String label) {
		super(label);
	}

	/** Adds the parts, in the order they run. */
	protected abstract void build() throws Exception;

	protected void doExecute() throws Exception {
		if (!built) {
			build();
			built = true;
		}
		super.doExecute();
	}

	/**
	 * Adds parts that take off their diagrams all the shapes of the module that draw or tag one of
	 * the given structure nodes.
	 */
	protected void removeShapes(Module module, Collection<?> nodes) throws Exception {
		laser.lj.ast.spatial.Module spatial = (laser.lj.ast.spatial.Module) FactoryFactory
				.createASTNodeAdapterFactory().wrapAsSpatialNode(module);
		for (Diagram d : spatial.getDiagrams())
			for (Locatable l : d.getLocatables())
				if (nodes.contains(drawn(l)))
					addOp(new RemoveSpatialFromDiagramOperation(l));
	}

	private static Object drawn(Locatable l) {
		if (l instanceof Step)
			return ((Step) l).getStructuralStep();
		if (l instanceof SimpleHandlerConnector)
			return ((SimpleHandlerConnector) l).getHandlerConnector();
		if (l instanceof TaggedLocation)
			return ((TaggedLocation) l).getTaggedNode();
		return null;
	}
}
