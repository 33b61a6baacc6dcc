package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.ASTNode;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.StepDeclaration;

/**
 * Connects a step to a child through a new connector, placed at an index among the source's
 * connectors of its kind (-1: last); the child stops being a process fragment.
 */
abstract class CreateConnectorOperation extends LazyCompositeOperation {

	private StepDeclaration source;
	private Step target;
	private int index;

	CreateConnectorOperation(String label, StepDeclaration source, Step target, int index) {
		super(label);
		this.source = source;
		this.target = target;
		this.index = index;
	}

	/** The new, detached connector. */
	protected abstract Connector createConnector();

	protected void build() throws Exception {
		for (ASTNode n = source; n != null; n = n.getParentNode())
			if (n == target)
				throw new IllegalArgumentException("A step cannot become a child of its own descendant.");
		Connector conn = createConnector();
		addOp(new ConnectorListOperation(source, conn, index, true));
		addOp(new SetConnectorTargetOperation(conn, target));
	}
}
