package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.structure.StructureNode;

/**
 * Puts a tagged location for a structure node on a diagram, at an offset from the node's shape;
 * the tag names the decoration drawn there.
 */
public class CreateTaggedLocationOperation extends AddSpatialToDiagramOperation {

	private String tag;
	private StructureNode node;

	public CreateTaggedLocationOperation(String tag, StructureNode node, Diagram diagram, Point offset) {
		super("Show Information", diagram, offset);
		this.tag = tag;
		this.node = node;
	}

	protected Locatable createLocatable() {
		return FactoryFactory.createSpatialFactory().createNewTaggedLocation(tag, node);
	}
}
