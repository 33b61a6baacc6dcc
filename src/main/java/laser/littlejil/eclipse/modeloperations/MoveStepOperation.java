package laser.littlejil.eclipse.modeloperations;

import java.util.List;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.Step;
import laser.lj.ast.structure.Connector;

/**
 * Moves the shape of a step to a new centre. Given the ordering of the step's siblings, it also
 * moves the step's connector among its parent's substeps, reactions or handlers, so that the
 * structural order follows the left-to-right order of the diagram; undo restores both.
 */
public class MoveStepOperation extends MoveLocatableOperation {

	private ISpatialStepOrderingProvider ordering;
	private ConnectorListOperation removal;
	private ConnectorListOperation insertion;

	public MoveStepOperation(Step step, int x, int y) {
		this(step, x, y, null);
	}

	public MoveStepOperation(Step step, int x, int y, ISpatialStepOrderingProvider ordering) {
		super("Move Step", step, new Point(x, y));
		this.ordering = ordering;
	}

	protected void doExecute() throws Exception {
		super.doExecute();
		removal = null;
		if (ordering == null)
			return;
		Connector connector = ((laser.lj.ast.structure.Step) FactoryFactory.createASTNodeAdapterFactory()
				.wrapAsStructureNode(locatable)).getEnclosingConnector();
		ConnectorListOperation remove = new ConnectorListOperation(connector.getSource(), connector, -1, false);
		List<?> siblings = remove.list();
		// The ordering counts only the siblings drawn with a target, the moved one left out; the
		// connector goes before the sibling with a target that the count reaches.
		int count = ordering.indexForStepMove((Step) locatable, newValue.getX(), newValue.getY());
		int index = 0;
		for (Object sibling : siblings) {
			if (sibling == connector)
				continue;
			if (((Connector) sibling).getTarget() != null && count-- == 0)
				break;
			index++;
		}
		if (index == siblings.indexOf(connector))
			return;
		removal = remove;
		insertion = new ConnectorListOperation(connector.getSource(), connector, index, true);
		check(removal.execute(null, null));
		check(insertion.execute(null, null));
	}

	protected void doUndo() throws Exception {
		super.doUndo();
		if (removal != null) {
			check(insertion.undo(null, null));
			check(removal.undo(null, null));
		}
	}
}
